/*
 * A support ViewPager built in code, as it has only the Context constructor.
 */
package jp.gartador.hairbliss.common.method;

import android.content.Context;

/**
 * The app's pager, a support ViewPager.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }
}
