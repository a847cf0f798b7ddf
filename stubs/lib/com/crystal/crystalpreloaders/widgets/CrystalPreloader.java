/*
 * Stand-in for the preloader library's CrystalPreloader widget, which no registry here serves:
 * a plain indeterminate loader view.
 */
package com.crystal.crystalpreloaders.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CrystalPreloader extends ProgressBar {

    public CrystalPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
