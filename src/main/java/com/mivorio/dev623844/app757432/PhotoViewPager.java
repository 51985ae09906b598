/*
 * A ViewPager with the code and XML-inflation constructors, carrying a package-visible currentView
 * field that other classes can set.
 */
package com.mivorio.dev623844.app757432;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
