package com.meldalor.yibubu.wiget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.95f;

    @Override
    public void transformPage(View page, float position) {
        // Shrink the page the further it is from the centre
        float scaleFactor = MIN_SCALE + ((1 - Math.abs(position)) * (1 - MIN_SCALE));
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }
}
