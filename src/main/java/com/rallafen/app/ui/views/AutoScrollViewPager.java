/*
 * Auto-scrolls a ViewPager by posting one Runnable on the view's own message queue. schedule
 * always removes a pending post before posting again, so at most one is ever waiting. Auto-scroll
 * is gated on two flags: autoScroll, set by start and stop, and touched, set by touch events.
 * Being attached to a window re-arms the post, and being detached cancels it.
 */
package com.rallafen.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that moves to the next page every interval while auto-scroll is on, going back to
 * the first page after the last one when cycling, and holding still while it is touched.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * The interval is in milliseconds, because it is passed straight to postDelayed.
     */
    private long interval = 1500;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    /**
     * Off until startAutoScroll, so a new pager never moves by itself.
     */
    private boolean autoScroll;
    private boolean touched;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // With 3 pages, page 2 gives item 3. With cycle on that becomes 0; with cycle off the
            // page stays put while the timer keeps running.
            int item = getCurrentItem() + 1;
            if (item >= count && cycle) {
                item = 0;
            }
            // With no adapter the count is 0, so no page is set, but the runnable still reposts
            // itself.
            if (item < count) {
                setCurrentItem(item, true);
            }
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(next);
    }

    public void setInterval(long interval) {
        this.interval = interval;
        // Re-posting at once makes a new interval take effect from now rather than after the old
        // delay.
        schedule();
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private void schedule() {
        // Removing first keeps repeated calls from stacking several pending posts.
        removeCallbacks(next);
        if (autoScroll && !touched) {
            postDelayed(next, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // While a finger is down the pending move is cancelled, and schedule will not repost
            // because touched is true.
            if (action == MotionEvent.ACTION_DOWN) {
                touched = true;
                removeCallbacks(next);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // On lift or cancel the full interval starts again from that moment.
                touched = false;
                schedule();
            }
        }
        // The event is always passed on, so the user can still swipe between pages.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-arms the timer when the view returns to a window, provided auto-scroll is still on.
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before detach keeps the post from firing on a view that is off screen.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
