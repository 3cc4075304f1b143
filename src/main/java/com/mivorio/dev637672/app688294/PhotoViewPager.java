/*
 * ViewPager subclass that only adds the activeItem field; both constructors pass straight through,
 * and the AttributeSet one is the one layout inflation uses.
 */
package com.mivorio.dev637672.app688294;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of photo_main; Gallery109798_Content clears its activeItem when a page is selected.
 */
public class PhotoViewPager extends ViewPager {
    Object activeItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
