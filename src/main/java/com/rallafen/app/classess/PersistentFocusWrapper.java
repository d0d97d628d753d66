/*
 * A FrameLayout around one child ViewGroup that remembers which of that group's children last held
 * focus and sends focus back to it when focus re-enters. requestChildFocus records the index, and
 * SavedState keeps it through instance-state save and restore. While the wrapper holds no focus,
 * addFocusables offers the wrapper itself to focus searches along its axis. requestFocus then
 * forwards focus to the remembered child, or falls back to the default.
 */
package com.rallafen.app.classess;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

class PersistentFocusWrapper extends FrameLayout {

    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        /**
         * Written after the parent state and read back in the same order; the two orders must
         * match.
         */
        int focusedIndex;

        SavedState(Parcel source) {
            super(source);
            this.focusedIndex = source.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.focusedIndex);
        }
    }

    private int focusedIndex = -1;

    private boolean vertical = true;

    public PersistentFocusWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isDirectionKey(int direction) {
        // With vertical true, only FOCUS_UP and FOCUS_DOWN count here; other directions fall
        // through to the normal focus search.
        return (this.vertical && (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN)) || (!this.vertical && (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT));
    }

    int getFocusableCount() {
        ViewGroup parent = (ViewGroup) getChildAt(0);
        if (parent != null) {
            return parent.getChildCount();
        }
        return 0;
    }

    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Adding only this view makes a focus search along the axis land on the wrapper, whose
        // requestFocus then picks the remembered child.
        if (hasFocus() || getFocusableCount() == 0 || !isDirectionKey(direction)) {
            super.addFocusables(views, direction, focusableMode);
        } else {
            views.add(this);
        }
    }

    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        this.focusedIndex = savedState.focusedIndex;
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    protected Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.focusedIndex = this.focusedIndex;
        return savedState;
    }

    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Walks up from the focused view to the direct child of child. If the walk reaches null,
        // or a parent that is not a View makes the cast throw, the stored index ends up -1.
        while (focused != null) {
            try {
                if (focused.getParent() == child) {
                    break;
                }
                focused = (View) focused.getParent();
            } catch (Exception e) {
                break;
            }
        }
        if (focused == null) {
            this.focusedIndex = -1;
        } else {
            this.focusedIndex = ((ViewGroup) child).indexOfChild(focused);
        }
    }

    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        ViewGroup parent = (ViewGroup) getChildAt(0);
        // Focus goes to the remembered child only when an index is stored, is still in range, and
        // that child accepts focus; otherwise normal FrameLayout handling runs.
        if (!(parent == null || this.focusedIndex < 0 || this.focusedIndex >= getFocusableCount() || !parent.getChildAt(this.focusedIndex).requestFocus(direction, previouslyFocusedRect))) {
            return true;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
