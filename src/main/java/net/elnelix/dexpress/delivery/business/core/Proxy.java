/*
 * REST client for the delivery backend, built on a Retrofit 1 RestAdapter that creates a Service
 * implementation. Each public method makes one Service call, reads the body as a string, parses it
 * with the shared Gson into its response type and logs the raw JSON. On any exception,
 * getCurrentAppVersion and getLivraisons return a default-constructed object, while login, follow,
 * validate, undeliver and reject return null. An interceptor adds the auth and content headers to
 * every request.
 */
package net.elnelix.dexpress.delivery.business.core;

import android.util.Log;

import com.google.gson.Gson;

import dev.yvessoro_toolkit.Utility.Utilities;

import net.elnelix.dexpress.delivery.business.interfaces.IProxy;
import net.elnelix.dexpress.delivery.business.utilities.Constants;
import net.elnelix.dexpress.delivery.data.ResponseAppVersion;
import net.elnelix.dexpress.delivery.data.ResponseLivraisons;
import net.elnelix.dexpress.delivery.data.ResponseMessage;
import net.elnelix.dexpress.delivery.data.ResponseUser;
import net.elnelix.dexpress.delivery.service.Service;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class Proxy implements IProxy {

    private Service service;
    /**
     * One Gson instance, reused by every method of this proxy.
     */
    private Gson gson = new Gson();

    public Proxy() {
        RequestInterceptor requestInterceptor = new RequestInterceptor() {

            // Called for each request, so Constants.api_key is read at send time. A key set after
            // the Proxy is built is therefore still sent.
            @Override
            public void intercept(RequestFacade request) {

                // When api_key is empty, no Authorization header is added.
                if (!Constants.api_key.equalsIgnoreCase("")) {
                    request.addHeader("Authorization", Constants.api_key);
                }
                request.addHeader("Accept-Language", "fr-FR,fr");
                request.addHeader("Accept", "application/json");
            }
        };

        // The endpoint is read once, here. BASIC logging reports request and response lines, which
        // go to Logcat under the "Proxy" tag.
        this.service = new RestAdapter.Builder()
                .setEndpoint(Constants.api_url)
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        Log.i("Proxy", message);
                    }
                })
                .build()
                .create(Service.class);
    }

    @Override
    public ResponseAppVersion getCurrentAppVersion() {
        // Stays as this empty object if the call or the parsing throws. The caller then tests it
        // with isError and the version list.
        ResponseAppVersion responseAppVersion = new ResponseAppVersion();
        String reponse = null;

        try {

            reponse = Utilities.getBodyString(service.getCurrentAppVersion());
            responseAppVersion = gson.fromJson(reponse, ResponseAppVersion.class);

        } catch (Exception e) {

        }
        // reponse is still null here when the network call itself threw.
        Log.i("response", "Response json--------------->" + reponse);
        return responseAppVersion;
    }


    @Override
    public ResponseUser login(String email, String password) {
        // Same shape as getCurrentAppVersion, except that a failed call returns null, as an empty
        // body does, so the caller can tell it from wrong credentials.
        ResponseUser responseUser = new ResponseUser();
        String reponse = null;

        try {

            reponse = Utilities.getBodyString(service.login(email, password));
            responseUser = gson.fromJson(reponse, ResponseUser.class);

        } catch (Exception e) {
            responseUser = null;
        }
        Log.i("response", "Response json--------------->" + reponse);
        return responseUser;
    }

    @Override
    public ResponseLivraisons getLivraisons(String token) {
        // The token is passed straight to the service. On failure the caller gets an empty
        // ResponseLivraisons rather than null.
        ResponseLivraisons responseLivraisons = new ResponseLivraisons();
        String reponse = null;

        try {

            reponse = Utilities.getBodyString(service.getLivraisons(token));
            responseLivraisons = gson.fromJson(reponse, ResponseLivraisons.class);

        } catch (Exception e) {

        }
        Log.i("response", "Response json--------------->" + reponse);
        return responseLivraisons;
    }

    @Override
    public ResponseMessage follow(String id) {
        // follow, validate, undeliver and reject share this shape. The id is passed through, the
        // body is parsed into a ResponseMessage, and null is returned on failure.
        ResponseMessage responseMessage = new ResponseMessage();
        String reponse = null;

        try {

            reponse = Utilities.getBodyString(service.follow(id));
            responseMessage = gson.fromJson(reponse, ResponseMessage.class);

        } catch (Exception e) {
            responseMessage = null;
        }
        Log.i("response", "Response json--------------->" + reponse);
        return responseMessage;
    }

    @Override
    public ResponseMessage validate(String id) {
        ResponseMessage responseMessage = new ResponseMessage();
        String reponse = null;

        try {

            reponse = Utilities.getBodyString(service.validate(id));
            responseMessage = gson.fromJson(reponse, ResponseMessage.class);

        } catch (Exception e) {
            responseMessage = null;
        }
        Log.i("response", "Response json--------------->" + reponse);
        return responseMessage;
    }

    @Override
    public ResponseMessage undeliver(String id) {
        ResponseMessage responseMessage = new ResponseMessage();
        String reponse = null;

        try {

            reponse = Utilities.getBodyString(service.undeliver(id));
            responseMessage = gson.fromJson(reponse, ResponseMessage.class);

        } catch (Exception e) {
            responseMessage = null;
        }
        Log.i("response", "Response json--------------->" + reponse);
        return responseMessage;
    }

    @Override
    public ResponseMessage reject(String id) {
        ResponseMessage responseMessage = new ResponseMessage();
        String reponse = null;

        try {

            reponse = Utilities.getBodyString(service.reject(id));
            responseMessage = gson.fromJson(reponse, ResponseMessage.class);

        } catch (Exception e) {
            responseMessage = null;
        }
        Log.i("response", "Response json--------------->" + reponse);
        return responseMessage;
    }

}
