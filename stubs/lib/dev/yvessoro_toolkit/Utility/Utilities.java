/*
 * Stand-in for the toolkit library's Utilities class, which no registry here serves: only the
 * members that the app calls, written from its calls.
 */
package dev.yvessoro_toolkit.Utility;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.client.Response;

public class Utilities {

    /** Whether a network is connected. */
    public static boolean isOnline(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The body of a Retrofit response as UTF-8 text, or null when it has none. */
    public static String getBodyString(Response response) throws IOException {
        if (response.getBody() == null) {
            return null;
        }
        try (InputStream in = response.getBody().in()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                out.write(chunk, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Whether both credentials hold something. */
    public static boolean IsCredentialsEntered(String login, String password) {
        return login != null && !login.isEmpty() && password != null && !password.isEmpty();
    }

    /** Shows a message dialog with one button, in the given colour, that runs the listener. */
    public static void Dialog(Context context, String title, String message, String button, int icon,
                              DialogInterface.OnClickListener listener, int buttonColor) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setPositiveButton(button, listener)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonColor);
    }
}
