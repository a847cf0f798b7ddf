/*
 * Checks the login screen and the API client against the local server. A good login replaces the
 * stored courier and starts the main screen. A wrong pair, no reply or no network each show their
 * own message and keep the form. Blank fields are flagged, and the update dialog follows the
 * version that the server reports. Following a course changes the status that the next list
 * returns. The server's JSON data is edited between requests to produce each case.
 */
package net.elnelix.dexpress.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import istat.android.data.access.sqlite.SQLite;

import java.util.List;

import net.elnelix.dexpress.delivery.business.core.ApplicationDefault;
import net.elnelix.dexpress.delivery.business.core.Proxy;
import net.elnelix.dexpress.delivery.data.Livraison;
import net.elnelix.dexpress.delivery.data.ResponseUser;
import net.elnelix.dexpress.delivery.views.activities.LoginActivity;
import net.elnelix.dexpress.delivery.views.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    @Test
    public void loginReplacesTheStoredUserAndOpensTheMainScreen() throws Exception {
        SQLite.SQL sql = SQLite.fromConnection(ApplicationDefault.EXTRA_DB_NAME);
        // Stores another courier first, so a single row after login shows that the table was
        // emptied and refilled rather than appended to.
        sql.insert(new Gson().fromJson("{\"id\":\"OLD\",\"nom\":\"Ancien\",\"prenom\":\"Livreur\"}", ResponseUser.class)).execute();
        LoginActivity login = openLogin();
        submitLogin(login, "L001", "0707070707");
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        List<ResponseUser> users = sql.select(ResponseUser.class).execute();
        assertEquals(1, users.size());
        assertEquals("L001", users.get(0).getId());
        // The surname comes from the server's answer, not from the form.
        assertEquals("Kouassi", users.get(0).getNom());
    }

    @Test
    public void wrongPairNoReplyOrOfflineShowsItsErrorAndKeepsTheForm() throws Exception {
        LoginActivity login = openLogin();
        TextView message = login.findViewById(R.id.error_message);
        // A known ID with the wrong phone brings the credentials message, shows the form again and
        // hides the loader.
        submitLogin(login, "L001", "0000000000");
        waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.error_credentials), message.getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_content).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loader).getVisibility());

        // Stopping the server makes the request fail; settle waits for the task and for the result
        // it posts.
        api.stop();
        submitLogin(login, "L001", "0707070707");
        settle();
        assertEquals(login.getString(R.string.error_connexion_unsuccessful), message.getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_content).getVisibility());

        // Offline, the message is set during the click itself, with no wait, and no screen has
        // been started after any of the three failures.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submitLogin(login, "L001", "0707070707");
        assertEquals(login.getString(R.string.error_connectivity), message.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreFlagged() {
        LoginActivity login = openLogin();
        // An ID made of one space is flagged just like the empty phone, and the shared message
        // asks for both.
        submitLogin(login, " ", "");
        String required = login.getString(R.string.error_no_data_entered);
        assertEquals(required, ((EditText) login.findViewById(R.id.userID)).getError().toString());
        assertEquals(required, ((EditText) login.findViewById(R.id.userPhone)).getError().toString());
        assertEquals("Renseignez vos identifiants svp", ((TextView) login.findViewById(R.id.error_message)).getText().toString());
    }

    @Test
    public void updateDialogFollowsTheServerVersion() throws Exception {
        openLogin();
        // The dialog depends on the version request, so the test settles before looking for it.
        settle();
        assertNull("same code as the app: no dialog", ShadowDialog.getLatestDialog());

        JsonObject version = api.data.getAsJsonArray("appVersions").get(0).getAsJsonObject();
        // A server code that differs from the installed version name brings the dialog; with the
        // version's first type the negative button stays shown, so the user may postpone.
        version.addProperty("code", "1.1");
        LoginActivity login = openLogin();
        settle();
        AlertDialog minor = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(minor.isShowing());
        assertEquals(View.VISIBLE, minor.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(((TextView) minor.findViewById(android.R.id.message)).getText().toString().startsWith("Première version"));
        // The positive button opens the app's page through the store app's scheme.
        minor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("market://details?id=net.elnelix.dexpress.delivery",
                shadowOf(login).getNextStartedActivity().getDataString());

        // Type "majeure" hides the negative button, so the update can't be put off; each newly
        // opened screen builds its own dialog.
        version.addProperty("type", "majeure");
        openLogin();
        settle();
        AlertDialog major = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(major != minor && major.isShowing());
        assertEquals(View.GONE, major.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void followSetsTheStatusThatTheNextListReturns() {
        // The calls run on the test thread and their results are used at once, with no wait.
        Proxy proxy = new Proxy();
        proxy.follow("102");
        for (Livraison livraison : proxy.getLivraisons("L001").getLivraisons()) {
            if (livraison.getIdcourse().equals("102")) {
                // Status 3, in progress, is what following a course sets.
                assertEquals(3, livraison.getCourse().getStatut());
                return;
            }
        }
        // Reached only when the list holds no course 102.
        throw new AssertionError("course 102 not listed");
    }
}
