/*
 * A ViewPager with only the inflation constructor, so it can be declared in layout XML but cannot
 * be built in code from a context alone.
 */
package com.sollatia.archives.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The health channel's pager, one page per news tab.
 */
public class IndexViewPager extends ViewPager {

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
