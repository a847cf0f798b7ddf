/*
 * A text view that, when built from a layout, swaps its typeface for the default family's regular
 * style, loaded from the app's assets.
 */
package net.elnelix.dexpress.delivery.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import net.elnelix.dexpress.delivery.business.utilities.TypeFaceConfig;

public class CustomTextViewRegular extends AppCompatTextView {
    public CustomTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // It uses the same regular asset as CustomEditText,
        // fonts/sf-ui-display/sf-ui-display_r.ttf, and loads it again for each instance.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                String.format(TypeFaceConfig.FONT_FORMAT, TypeFaceConfig.DEFAULT_FONT, TypeFaceConfig.Font.REGULAR)));
    }
}
