/*
 * Checks groups of Android runtime permissions and asks for the whole group when any member is
 * missing. Every method follows one pattern. If each listed permission is granted, it returns true
 * at once. Otherwise it calls requestPermissions with a request code unique to that group, from 1
 * to 8, and returns false. The user's answer comes later through the Activity's
 * onRequestPermissionsResult callback, and the request code there tells which group it belongs to.
 * The request path casts the Context to Activity, so callers must pass an Activity.
 */
package net.elnelix.dexpress.delivery.business.utilities;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.SEND_SMS;
import static android.Manifest.permission.VIBRATE;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionCheck {

    /**
     * Both storage permissions must be granted. If only one is granted, the method still asks for
     * both under code 1.
     */
    public static boolean readAndWriteExternalStorage(Context context) {
        if (ActivityCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            // The cast throws ClassCastException for a non-Activity Context such as an application
            // context. The check above does no cast, so this only fails once a permission is
            // missing.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 1);
            // False means a request was started, not that it was denied, because
            // requestPermissions returns without waiting for the user.
            return false;
        }
    }

    /**
     * A missing RECORD_AUDIO starts a request under code 2.
     */
    public static boolean audioRecord(Context context) {
        if (ActivityCompat.checkSelfPermission(context, RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{RECORD_AUDIO}, 2);
            return false;
        }
    }

    /**
     * Read and write contacts are checked together and requested together under code 3.
     */
    public static boolean readAndWriteContacts(Context context) {
        if (ActivityCompat.checkSelfPermission(context, READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, WRITE_CONTACTS)
                == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{READ_CONTACTS, WRITE_CONTACTS}, 3);
            return false;
        }
    }

    /**
     * A missing VIBRATE starts a request under code 4.
     */
    public static boolean vibrate(Context context) {
        if (ActivityCompat.checkSelfPermission(context, VIBRATE)
                == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{VIBRATE}, 4);
            return false;
        }
    }

    /**
     * A missing SEND_SMS starts a request under code 5.
     */
    public static boolean sendSms(Context context) {
        if (ActivityCompat.checkSelfPermission(context, SEND_SMS)
                == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{SEND_SMS}, 5);
            return false;
        }
    }

    /**
     * A missing CALL_PHONE starts a request under code 6.
     */
    public static boolean call(Context context) {
        if (ActivityCompat.checkSelfPermission(context, CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{CALL_PHONE}, 6);
            return false;
        }
    }

    /**
     * Adds CALL_PHONE to the storage pair under code 7. For example, if both storage permissions
     * are granted but calling is refused, all three are requested again.
     */
    public static boolean readAndWriteExternalStorageAndCall(Context context) {
        if (ActivityCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CALL_PHONE}, 7);
            return false;
        }
    }

    /**
     * The widest group covers storage, calling and contacts: five permissions in one request under
     * code 8. The && chain stops at the first check that is not granted.
     */
    public static boolean readAndWriteAll(Context context) {
        if (ActivityCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, WRITE_CONTACTS)
                == PackageManager.PERMISSION_GRANTED){
            return true;
        } else  {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CALL_PHONE,
                            READ_CONTACTS, WRITE_CONTACTS}, 8);
            return false;
        }
    }
}
