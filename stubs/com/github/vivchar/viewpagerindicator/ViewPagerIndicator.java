package com.github.vivchar.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the ViewPagerIndicator library (com.github.vivchar), which no registry serves:
 * one dot per page of the pager it is set up with, the current page's dot filled.
 */
public class ViewPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot = 8 * getResources().getDisplayMetrics().density;
    private ViewPager pager;
    private PagerAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };
    private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    /**
     * The layout attributes go to View only. This stub fixes the dot colours (amber for the
     * current page, grey for the others) and the dot sizes, whereas the library reads its dots'
     * size and tint from layout attributes.
     */
    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(listener);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        pager = viewPager;
        adapter = viewPager.getAdapter();
        viewPager.addOnPageChangeListener(listener);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        observer.onChanged();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (dot * 2 * count()), widthMeasureSpec),
                resolveSize((int) (dot * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float left = (getWidth() - dot * 2 * count) / 2 + dot;
        for (int i = 0; i < count; i++) {
            boolean current = i == pager.getCurrentItem();
            paint.setColor(current ? 0xFFFFB300 : 0xFF9E9E9E);
            canvas.drawCircle(left + i * dot * 2, getHeight() / 2f, current ? dot / 2 : dot / 3, paint);
        }
    }
}
