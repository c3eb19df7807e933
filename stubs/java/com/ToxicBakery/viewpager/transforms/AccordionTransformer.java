// Stand-in for com.ToxicBakery.viewpager.transforms' AccordionTransformer: the served build takes the
// old support ViewPager, so this is an androidx ViewPager.PageTransformer with the accordion effect
// (pages fold toward the edge they leave by).
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AccordionTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Unlike the library, alpha and translation are left untouched.
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
