/*
 * Declares the server operations the app calls: read the current app version, sign in with email
 * and password, fetch ResponseLivraisons for a user id, and run id-based actions.
 */
package net.elnelix.dexpress.delivery.business.interfaces;

import net.elnelix.dexpress.delivery.data.ResponseAppVersion;
import net.elnelix.dexpress.delivery.data.ResponseLivraisons;
import net.elnelix.dexpress.delivery.data.ResponseMessage;
import net.elnelix.dexpress.delivery.data.ResponseUser;

public interface IProxy {
    ResponseAppVersion getCurrentAppVersion();
    ResponseUser login(String email, String password);
    ResponseLivraisons getLivraisons(String user_id);
    /**
     * Each of the four id-based actions returns a ResponseMessage result.
     */
    ResponseMessage validate(String id);
    ResponseMessage undeliver(String id);
    ResponseMessage reject(String id);
    ResponseMessage follow(String id);
}
