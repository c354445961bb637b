package com.zenrafen.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages may be TouchImageViews: while an image is zoomed, drags pan it instead of
 * turning the page.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean checkView, int dx, int x, int y) {
        if (view instanceof TouchImageView) {
            return ((TouchImageView) view).isZoomed();
        }
        return super.canScroll(view, checkView, dx, x, y);
    }
}
