// Stand-in for HTextView of the HTextView library (com.hanks:htextview, 0.1.x), which no registry
// serves: a TextView whose animateText shows the new text with a short fade-in.
package com.hanks.htextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTextView extends TextView {

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only a 400 ms fade-in here, not the library's chosen effect.
     */
    public void animateText(CharSequence text) {
        setText(text);
        setAlpha(0f);
        animate().alpha(1f).setDuration(400).start();
    }
}
