/*
 * Holds the font settings the custom text widgets use, plus a check for network connectivity.
 * FONT_FORMAT takes a font family and a style code from Font and builds an asset path from them.
 */
package net.elnelix.dexpress.delivery.business.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TypeFaceConfig {
    public static final String DEFAULT_FONT = "sf-ui-display";
    public static final int SIZE_WARNING_SPACE = 80;
    /**
     * Only the folder comes from the first argument, because the file prefix is fixed. With
     * DEFAULT_FONT and Font.BOLD, String.format gives fonts/sf-ui-display/sf-ui-display_b.ttf.
     */
    public static final String FONT_FORMAT = "fonts/%s/sf-ui-display_%s.ttf";

    private TypeFaceConfig() {/* cannot be instantiated */}

    public static class Font {
        public static final String REGULAR = "r";
        public static final String REGULAR_ITALIC = "ri";
        public static final String LIGHT = "l";
        public static final String LIGHT_ITALIC = "li";
        public static final String BOLD = "b";
        public static final String BOLD_ITALIC = "bi";
        public static final String MONO = "m";
        public static final String MONO_ITALIC = "mi";
    }

    /**
     * Returns true only when there is an active network that reports itself connected. With no
     * active network, getActiveNetworkInfo returns null and the result is false.
     */
    public static final boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
