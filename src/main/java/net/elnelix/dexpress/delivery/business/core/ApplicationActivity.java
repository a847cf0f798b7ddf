/*
 * Base activity that gives the app's screens shared helpers: a REST proxy, the preference store,
 * status bar and keyboard control, navigation, an update check, SQLite storage of ResponseUser
 * records and a dialog for calling a delivery's client or recipient. The update check runs in two
 * steps. checkUpdates records the local version and, when online, starts
 * GetOnlineVersionAsyncTask. The task fetches the server's versions off the main thread, then back
 * on the main thread compares the first one with the local version and may show the update dialog.
 * Each SQLite helper reopens the connection that ApplicationDefault registers before it touches
 * the database.
 */
package net.elnelix.dexpress.delivery.business.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import dev.yvessoro_toolkit.Utility.Utilities;

import istat.android.data.access.sqlite.SQLite;

import java.util.Calendar;
import java.util.List;

import net.elnelix.dexpress.delivery.R;
import net.elnelix.dexpress.delivery.business.utilities.Utils;
import net.elnelix.dexpress.delivery.custom.CustomTextViewRegular;
import net.elnelix.dexpress.delivery.data.AppVersion;
import net.elnelix.dexpress.delivery.data.Livraison;
import net.elnelix.dexpress.delivery.data.ResponseAppVersion;
import net.elnelix.dexpress.delivery.data.ResponseUser;
import net.elnelix.dexpress.delivery.views.activities.LoginActivity;
import net.elnelix.dexpress.delivery.views.activities.MainActivity;

public abstract class ApplicationActivity extends AppCompatActivity {

    protected Calendar calendar = Calendar.getInstance();
    protected Proxy proxy;
    protected ProgressDialog pDialog;
    protected ApplicationPreferenceManager prefManager;
    protected AppVersion localVersion;
    /**
     * checkUpdates and GetOnlineVersionAsyncTask both read this, so it has to hold a Context
     * before checkUpdates is called.
     */
    protected Context context;
    protected Livraison selectedLivraison = new Livraison();
    /**
     * Reassigned by openDBConnection at the start of every SQLite helper, so each helper works on
     * a freshly fetched connection.
     */
    SQLite.SQL sql;

    //////////////////////BEGIN PROXY////////////////////
    protected Proxy getProxy() {
        // Builds a new Proxy on every call and also stores it in the field, which is why
        // doInBackground can call getProxy and then use proxy.
        return proxy = new Proxy();
    }
    //////////////////////END PROXY///////////////////

    /////////////////// SHARED PREFERENCE ///////////////////
    protected ApplicationPreferenceManager getPreferenceManager(Context context) {
        // getInstance returns a new manager each time, but every manager reads the same preference
        // file, so values are shared across calls.
        return prefManager = ApplicationPreferenceManager.getInstance(context);
    }
    ///////////////// END SHARED PREFERENCE ////////////////////

    /////////////////BEGIN STATUS BAR ////////////
    protected void changeStatusBarColor(int color) {
        Window window = getWindow();
        // setStatusBarColor only has an effect while the window draws its own system bar
        // backgrounds, so this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
    ////////////////////END STATUS BAR ///////////////

    ////////////////////CLOSE KEYBOARD //////////////////////
    protected void hideKeyboard(Context context, View view) {
        // A null view does nothing. The view's window token tells the input method which window's
        // keyboard to close.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    ///////////////////////////////////////

    ///////////////////////BEGIN ACTIVITY NAVIGATION //////////////////////////////
    protected void launchOrdersActivity(Context context) {
    }

    /**
     * Plain startActivity with no flags, so the calling activity stays on the back stack.
     */
    protected void launchLoginActivity(Context context) {
        startActivity(new Intent(context, LoginActivity.class));
    }

    protected void launchMainActivity(Context context) {
        startActivity(new Intent(context, MainActivity.class));
    }
    ///////////////////////END ACTIVITY NAVIGATION //////////////////////////////

    //////////////////////BEGIN CHECK APPLICATION UPDATES ///////////////////////

    protected void checkUpdates() {
        // Must be set before the task starts, because onPostExecute compares the server code
        // against it. When offline, no check runs and no dialog appears.
        localVersion = Utils.getApplicationVersionName();
        // Check Application Updates
        if (Utilities.isOnline(context)) {
            new GetOnlineVersionAsyncTask().execute();
        }
    }

    protected class GetOnlineVersionAsyncTask extends AsyncTask<Void, Void, Void> {

        ResponseAppVersion responseAppVersion;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            getProxy();
            // Runs on a background thread. The result is kept in a field so that onPostExecute, on
            // the main thread, can read it and show a dialog.
            responseAppVersion = proxy.getCurrentAppVersion();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // A null response, an error flag or an empty list all end here with no dialog.
            if (responseAppVersion != null && !responseAppVersion.isError()) {
                if (responseAppVersion.getAppVersions() != null && responseAppVersion.getAppVersions().size() > 0) {
                    // Only the first server entry counts, and any case-insensitive difference
                    // triggers the prompt, not only a newer code. For example, local "1.2" against
                    // server "1.1" still shows the dialog.
                    if (!localVersion.getCode().equalsIgnoreCase(responseAppVersion.getAppVersions().get(0).getCode())) {
                        Log.i("MAJ", "----> new version code :" + responseAppVersion.getAppVersions().get(0).getCode());
                        showAppUpdateNotificationDialog(context, responseAppVersion.getAppVersions().get(0).getDescription(), responseAppVersion.getAppVersions().get(0).getType());
                    }
                }
            }
        }
    }


    /**
     * Prompt user to update application if new version detected
     */
    protected void showAppUpdateNotificationDialog(final Context context, String description, String type) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // Back and outside taps do not close the dialog, so only its buttons can dismiss it.
        alert.setCancelable(false);
        alert.setIcon(getResources().getDrawable(R.drawable.ic_playstore));
        alert.setTitle("Nouvelle mise à jour");
        alert.setMessage(Utils.formatFromHtml(description));
        alert.setPositiveButton("Mettre à jour", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Utils.redirectToPlayStore(context);
            }
        });

        // Only a type equal to "mineure" (any case) gets the "Plus tard" button. Any other type
        // leaves the update button as the only way out of the dialog.
        if (type.equalsIgnoreCase("mineure")) {
            alert.setNegativeButton("Plus tard", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
        }

        alert.create().show();
    }
    //////////////////////////END CHECK APPLICATION UPDATES ////////////

    //////////////////////////BEGIN SQLITE TOOLS ////////////////////////
    protected void saveUser(ResponseUser user) {
        this.openDBConnection();
        sql.insert(user).execute();
    }

    protected List<ResponseUser> getUsers() {
        this.openDBConnection();
        // Returns every stored user in descending id order.
        return sql.select(ResponseUser.class).orderByDesc("id").execute();
    }

    protected void removeUser(ResponseUser user) {
        this.openDBConnection();
        // Deletes by id only, so the other fields of the passed user do not matter.
        sql.deleteById(ResponseUser.class, user.getId());
    }

    void openDBConnection() {
        try {
            // If the lookup throws, the stack trace is printed and sql keeps whatever value it had
            // before.
            sql = SQLite.fromConnection(ApplicationDefault.EXTRA_DB_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //////////////////////////END SQLITE TOOLS///////////////////////////////

    /////////////////////BEGIN CALL DIALOG////////////////////////////
    protected void showDeliveryInfosDialog(final Context context, final Livraison livraison) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null root because the dialog supplies the layout parameters for its own
        // content view.
        View dialogView = inflater.inflate(R.layout.dialog_for_call, null);

        builder.setView(dialogView);
        final CustomTextViewRegular titleTextView = dialogView.findViewById(R.id.dialog_title);
        // For example, idcourse 42 gives the title "CMD-42".
        titleTextView.setText("CMD-" + livraison.getIdcourse());

        final CustomTextViewRegular infosTextView = dialogView.findViewById(R.id.livraison_infos);
        // Three lines of text, one each for client, recipient and service, all taken from the
        // delivery's course.
        infosTextView.setText(String.format("Client : %s\nDestinataire : %s\nService : %s",
                livraison.getCourse().getClient(), livraison.getCourse().getDestinataire(),
                livraison.getCourse().getService()));

        // The positive button dials the client's contact and the negative button dials the
        // recipient's contact. The lambdas capture livraison, so they dial that delivery's
        // numbers.
        builder.setPositiveButton(R.string.action_call_client, (dialog, id) -> Utils.launchCall(context, livraison.getCourse().getClientContact()));
        builder.setNegativeButton(R.string.action_call_destinataire, (dialog, id) -> Utils.launchCall(context, livraison.getCourse().getContact()));
        builder.setNeutralButton(R.string.app_dialog_cancel, (dialog, id) -> {
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //////////////////////////END CALL DIALOG/////////////////////////
}
