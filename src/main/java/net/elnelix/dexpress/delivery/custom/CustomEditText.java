/*
 * An edit text that, when built from a layout, swaps its typeface for the default family's regular
 * style, loaded from the app's assets.
 */
package net.elnelix.dexpress.delivery.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import net.elnelix.dexpress.delivery.business.utilities.TypeFaceConfig;

public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each instance loads the font file again. The path resolves to
        // fonts/sf-ui-display/sf-ui-display_r.ttf.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                String.format(TypeFaceConfig.FONT_FORMAT, TypeFaceConfig.DEFAULT_FONT, TypeFaceConfig.Font.REGULAR)));
    }
}
