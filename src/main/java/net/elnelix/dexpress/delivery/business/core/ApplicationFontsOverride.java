/*
 * Loads a TTF font from the app assets and uses reflection to store it in Typeface's static
 * MONOSPACE field. Code that reads Typeface.MONOSPACE afterwards gets the asset font.
 * ApplicationDefault calls this once at startup.
 */
package net.elnelix.dexpress.delivery.business.core;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

final class ApplicationFontsOverride {

    static void setDefaultFont(Context context) {
        final String defaultFontNameToOverride = "sf-ui-display";
        // Resolves to "fonts/sf-ui-display/sf-ui-display_r.ttf" inside the assets folder.
        final String customFontFileNameInAssets = String.format("fonts/%s/sf-ui-display_r.ttf", defaultFontNameToOverride);
        final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
        replaceFont(customFontTypeface);

    }

    private static void replaceFont(Typeface newTypeface) {
        //Set the new font to default font
        try {
            final Field staticField = Typeface.class.getDeclaredField("MONOSPACE");
            staticField.setAccessible(true);
            // The target is null because the field is static. If reflection fails, the trace is
            // printed and the typeface stays unchanged.
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
