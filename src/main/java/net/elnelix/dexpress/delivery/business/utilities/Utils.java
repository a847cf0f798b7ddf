package net.elnelix.dexpress.delivery.business.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import net.elnelix.dexpress.delivery.data.AppVersion;

public class Utils {

    /**
     * The installed version, read from the package through Constants.context; its code is the
     * version name, or "" when the package cannot be read.
     */
    public static AppVersion getApplicationVersionName() {
        AppVersion version = new AppVersion();
        version.setCode("");
        try {
            version.setCode(Constants.context.getPackageManager()
                    .getPackageInfo(Constants.context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static Spanned formatFromHtml(String html) {
        return Html.fromHtml(html);
    }

    /**
     * Opens this app's page in the store app, or on the store's web site when no store app is
     * installed.
     */
    public static void redirectToPlayStore(Context context) {
        String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Calls the given number; without the CALL_PHONE permission it asks for it instead.
     */
    public static void launchCall(Context context, String phone) {
        if (PermissionCheck.call(context)) {
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        }
    }
}
