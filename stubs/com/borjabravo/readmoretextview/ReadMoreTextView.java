// Stand-in for ReadMoreTextView of the ReadMoreTextView library (com.borjabravo), which no
// registry serves: a TextView that shows long text cut short with a "more" label and toggles
// between the short and the whole text when tapped.
package com.borjabravo.readmoretextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ReadMoreTextView extends TextView {
    private static final int TRIM_LENGTH = 240;

    private CharSequence fullText;
    private CharSequence trimCollapsedText = "...";
    private CharSequence trimExpandedText = "";
    private boolean expanded;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any tap on the view toggles here, and no XML attributes are read; the library toggles
        // from a clickable label span and takes trim settings from attributes.
        setOnClickListener(v -> {
            expanded = !expanded;
            show();
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        if (trimCollapsedText == null) { // called by TextView's constructor, before the fields are set
            super.setText(text, type);
            return;
        }
        show();
    }

    public void setTrimCollapsedText(CharSequence text) {
        trimCollapsedText = text;
        show();
    }

    public void setTrimExpandedText(CharSequence text) {
        trimExpandedText = text;
        show();
    }

    private void show() {
        CharSequence text = fullText == null ? "" : fullText;
        if (text.length() > TRIM_LENGTH) {
            text = expanded ? text + " " + trimExpandedText
                    : text.subSequence(0, TRIM_LENGTH) + "... " + trimCollapsedText;
        }
        super.setText(text, BufferType.NORMAL);
    }
}
