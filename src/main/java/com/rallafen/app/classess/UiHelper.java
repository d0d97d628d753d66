/*
 * Static helpers for views: an animated card colour change, speed and time-remaining text built
 * from string resources, slicing a list into pages, a shared look for tap-target hints, and
 * animated expand and collapse of a view. The helpers keep no state of their own; the colour
 * animation stores its last target colour in the card's view tag, and expandView and collapseView
 * work as a pair by rewriting the view's layout height.
 */
package com.rallafen.app.classess;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.rallafen.app.MyApplication;
import com.rallafen.app.R;
import com.getkeepsafe.taptargetview.TapTarget;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public final class UiHelper {

    /**
     * The card's tag holds the last colour requested, so it must be an Integer or absent; an
     * untagged card is treated as colour 0, fully transparent black, and fades in from it.
     */
    public static void animateCardColor(final @NonNull CardView cardView, final int newColor) {
        final int currentColor = cardView.getTag() != null ? (Integer) cardView.getTag() : 0;

        if (currentColor == newColor) {
            return;
        }

        // The tag is updated before the animation runs, so a second call with the same colour
        // during the one-second fade returns early instead of restarting it.
        cardView.setTag(newColor);
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(currentColor, newColor);
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int color = (Integer) animation.getAnimatedValue();
                cardView.setCardBackgroundColor(color);
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    public static @NonNull
    String formatSpeed(final @NonNull Context ctx, final long bps) {
        if (bps < 0) {
            return "";
        }

        // Units step by 1000, not 1024: 2,500,000 bytes per second gives mb 2.5 and the megabyte
        // string with "2.5", while 999 falls through to the bytes string with the raw long.
        final double kb = bps / 1000.0;
        final double mb = kb / 1000.0;
        final DecimalFormat decimalFormat = new DecimalFormat(".##");

        if (mb >= 1.0) {
            return ctx.getString(R.string.download_speed_mb, decimalFormat.format(mb));
        } else if (kb >= 1.0) {
            return ctx.getString(R.string.download_speed_kb, decimalFormat.format(kb));
        } else {
            return ctx.getString(R.string.download_speed_bytes, bps);
        }
    }

    public static @NonNull
    String formatEta(final @NonNull Context ctx, final long eta) {
        // eta is in milliseconds; a negative value yields an empty string.
        if (eta < 0) {
            return "";
        }

        // 3,725,000 ms is 3725 s, giving 1 hour, then 125 s left for 2 minutes and 5 seconds, so
        // the hours string is used.
        int seconds = (int) (eta / 1000);
        long hours = seconds / 3600;
        seconds -= hours * 3600;
        long minutes = seconds / 60;
        seconds -= minutes * 60;

        // Leading zero units are dropped: a positive hour count picks the three-part string,
        // otherwise a positive minute count picks minutes and seconds, otherwise seconds alone.
        if (hours > 0) {
            return ctx.getString(R.string.download_eta_hrs, hours, minutes, seconds);
        } else if (minutes > 0) {
            return ctx.getString(R.string.download_eta_min, minutes, seconds);
        } else {
            return ctx.getString(R.string.download_eta_sec, seconds);
        }
    }

    /**
     * Pages are 1-based. Page 3 of size 10 starts at index 20; with 25 items it returns items 20
     * to 24, and with exactly 20 items an empty sublist. The result is a subList view backed by
     * the list, not a copy.
     */
    public static <T> List<T> paginate(final @Nullable List<T> list, final int page, final int pageSize) {
        if (pageSize <= 0 || page <= 0) {
            throw new IllegalArgumentException("invalid page size: " + page);
        }

        final int fromIndex = (page - 1) * pageSize;

        // A null list or a start index past the end gives an immutable empty list instead of an
        // exception.
        if (null == list || list.size() < fromIndex) {
            return Collections.emptyList();
        }

        // handle last page
        return list.subList(fromIndex, Math.min(pageSize + fromIndex, list.size()));
    }

    // Applies the app's hint colors, text sizes and font to a tap target
    public static TapTarget styleTapTarget(TapTarget tapTarget) {
        // The same target is configured in place and returned for chaining; both typefaces are
        // loaded from the bundled font asset on every call.
        return tapTarget
                .outerCircleColor(R.color.HintColor)
                .outerCircleAlpha(.80f)
                .targetCircleColor(R.color.HintTargetColor)
                .titleTextSize(20)
                .titleTextColor(R.color.white)
                .descriptionTextSize(16)
                .descriptionTextColor(R.color.white)
                .textColor(R.color.white)
                .dimColor(R.color.black)
                .drawShadow(true)
                .cancelable(true)
                .tintTarget(true)
                .transparentTarget(false)
                .titleTypeface(Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/iran_sans_5_5.ttf"))
                .descriptionTypeface(Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/iran_sans_5_5.ttf"))
                .targetRadius(20);
    }

    public static void expandView(final View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Shrinking to 1 pixel before measuring keeps the now visible view almost flat, so it
            // grows from nothing instead of flashing at full height.
            layoutParams.height = 1;
            view.setLayoutParams(layoutParams);
            // The natural height is measured as if the view were as wide as the display with no
            // height limit. The view must already have layout parameters, since they are read and
            // written directly.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(Resources.getSystem().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            final int height = view.getMeasuredHeight();
            ValueAnimator animator = ObjectAnimator.ofInt(1, height);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int i = (int) animation.getAnimatedValue();
                    // Intermediate values set an exact height; the final value switches to
                    // WRAP_CONTENT so the view can resize with its content afterwards.
                    if (height > i) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = i;
                        view.setLayoutParams(layoutParams);
                    } else {
                        ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
                        layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.setLayoutParams(layoutParams2);
                    }
                }
            });
            animator.start();
        }
    }

    public static void collapseView(final View view) {
        if (view != null) {
            // Posting defers the work to the view's message queue, so getHeight is read after
            // pending layout has run.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The last positive height stays in the layout parameters once the view is
                    // gone; expandView resets it, so reopening should go through that method.
                    ValueAnimator animator = ObjectAnimator.ofInt(view.getHeight(), 0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int i = (int) animation.getAnimatedValue();
                            // The animation ends at 0, where the view is hidden.
                            if (i > 0) {
                                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                layoutParams.height = i;
                                view.setLayoutParams(layoutParams);
                            } else {
                                view.setVisibility(View.GONE);
                            }

                        }

                    });
                    animator.start();
                }
            });
        }
    }

}
