/*
 * Gives a ViewPager a cube-like swipe. Pages more than one width away are hidden, and a page in
 * view pivots on the edge it shares with its neighbour and turns up to 90 degrees; for example,
 * position -0.5 gives a rotation of -45.
 */
package com.norvemex.chiranjeevpeeth;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CubeOutRotationTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setPivotX(page.getWidth());
            page.setRotationY(-90 * Math.abs(position));
        } else if (position <= 1) {
            page.setAlpha(1);
            page.setPivotX(0);
            page.setRotationY(90 * Math.abs(position));
        } else {
            page.setAlpha(0);
        }
    }
}
