/*
 * A text view that, when built from a layout, swaps its typeface for the default family's bold
 * style, loaded from the app's assets.
 */
package net.elnelix.dexpress.delivery.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import net.elnelix.dexpress.delivery.business.utilities.TypeFaceConfig;

public class CustomTextViewBold extends AppCompatTextView {
    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each instance loads the font file again. The path resolves to
        // fonts/sf-ui-display/sf-ui-display_b.ttf.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                String.format(TypeFaceConfig.FONT_FORMAT, TypeFaceConfig.DEFAULT_FONT, TypeFaceConfig.Font.BOLD)));
    }
}
