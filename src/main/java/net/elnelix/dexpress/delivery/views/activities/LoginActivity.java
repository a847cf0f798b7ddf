/*
 * Collects a driver's ID and phone number, checks that both are filled in and that the device is
 * online, then runs the login request on a background AsyncTask. The task passes its outcome
 * through the shared static Constants.responseUser rather than through its return value: null
 * means the call threw, and an error flag means the server refused the credentials. On success,
 * the stored users are cleared, the new user is saved, the main activity is launched and the login
 * screen is closed. On any failure, the form comes back with a message.
 */
package net.elnelix.dexpress.delivery.views.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import dev.yvessoro_toolkit.Utility.Utilities;

import net.elnelix.dexpress.delivery.R;
import net.elnelix.dexpress.delivery.business.core.ApplicationActivity;
import net.elnelix.dexpress.delivery.business.utilities.Constants;
import net.elnelix.dexpress.delivery.custom.CustomEditText;
import net.elnelix.dexpress.delivery.custom.CustomTextViewRegular;

public class LoginActivity extends ApplicationActivity {

    /** COMPOSANTS DE FENETRES */
    LinearLayout content;
    /**
     * Filled by login() just before the task starts; the background thread reads these fields
     * rather than task parameters.
     */
    String strID = "";
    String strPhone = "";

    /** COMPOSANTS DE BOITES DE DIALOGUE */
    ProgressDialog pDialog;

    /** COMPOSANTS TEXTVIEW */
    CustomTextViewRegular error_message;

    /** COMPOSANTS LOADERS */
    CrystalPreloader loader;

    /** AUTRES */
    CustomEditText editID;
    CustomEditText editPhone;
    CardView btnAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must follow setContentView, or findViewById would find no views and the listener setup
        // would fail.
        initializeComponents();

        context = this;

        checkUpdates();

        getPreferenceManager(context);
    }

    /*  Fonction d'initialisation des composants     */
    void initializeComponents(){
        loader = findViewById(R.id.loader);

        content = findViewById(R.id.login_content);

        error_message = findViewById(R.id.error_message);

        editID = findViewById(R.id.userID);

        editPhone = findViewById(R.id.userPhone);

        btnAuth = findViewById(R.id.Btn_auth);

        btnAuth.setOnClickListener(view -> {
            login();
        });
    }

    void login(){
        // Trimming makes a whitespace-only entry such as "  " become "" and fail the emptiness
        // checks below.
        strID = editID.getText().toString().trim();
        strPhone = editPhone.getText().toString().trim();
        if(!Utilities.IsCredentialsEntered(strID,strPhone)){
            // Both fields are checked on their own, so an empty ID and an empty phone are flagged
            // together.
            if(strID.isEmpty()) {
                editID.setError(getResources().getString(R.string.error_no_data_entered));
            }

            if(strPhone.isEmpty()) {
                editPhone.setError(getResources().getString(R.string.error_no_data_entered));
            }
            error_message.setVisibility(View.VISIBLE);
            error_message.setText("Renseignez vos identifiants svp");
        } else {
            if(Utilities.isOnline(this)){
                // Swaps the form for the loader; the failure branches of onPostExecute reverse
                // this swap so the user can try again.
                loader.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                hideKeyboard(LoginActivity.this, content);
                new LoginThread().execute();
            } else {
                error_message.setVisibility(View.VISIBLE);
                error_message.setText(getResources().getString(R.string.error_connectivity));
            }
        }
    }

    /**
     * Thread de vérification des identifiants
     */
    class LoginThread extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                getProxy();
                // Any exception, network or otherwise, sets responseUser to null, which is later
                // reported as a connection failure rather than bad credentials.
                Constants.responseUser = proxy.login(strID, strPhone);
            } catch (Exception e) {
                Constants.responseUser = null;
            }
            // The return value is unused; onPostExecute reads Constants.responseUser instead.
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            LoginActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    if (Constants.responseUser!= null) {
                        if (!Constants.responseUser.isError()) {
                            //  Nous sauvegardons le nouvel utilisateur authentifié.
                            if (getUsers().size() > 0){
                                //  On écarte les utilisateurs conservés d'une session précédente
                                for (int i = 0; i< getUsers().size(); i++){
                                    removeUser(getUsers().get(i));
                                }
                            }

                            saveUser(Constants.responseUser);

                            // Uses the context field set in onCreate.
                            launchMainActivity(context);

                            // Finishing removes the login screen from the back stack, so Back from
                            // the main activity does not return here.
                            finish();
                        } else {
                            // The server answered but flagged an error, so the message names the
                            // credentials rather than the connection.
                            loader.setVisibility(View.GONE);
                            content.setVisibility(View.VISIBLE);
                            error_message.setVisibility(View.VISIBLE);
                            error_message.setText(getResources().getString(R.string.error_credentials));
                        }
                    } else {
                        loader.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        error_message.setVisibility(View.VISIBLE);
                        error_message.setText(getResources().getString(R.string.error_connexion_unsuccessful));
                    }

                }
            });

        }
    }



}
