/*
 * Animates ViewPager pages by scaling, fading and shifting them down according to their distance
 * from the centre. A page that is a ViewGroup with at least two children fades its first child out
 * completely and its second child down to 0.6 alpha while the whole page scales; any other page
 * fades and scales as one through transformSingle. At position 0 a page is at full size and
 * opaque, and at distance 1 or more it is at 0.9 scale.
 */
package com.pelmenex.common.transform;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    /**
     * 子View不足两个时的效果
     */
    private void transformSingle(View page, float position) {
        int pageHeight = page.getHeight();

        if (position < -1) { // [-Infinity,-1)
            page.setAlpha(0.6f);
            page.setScaleX(0.9f);
            page.setScaleY(0.9f);

            // With the default centre pivot, shifting down by half the lost height keeps the
            // bottom edge in place; for a 1000 px page at scale 0.9 that is 50 px.
            page.setTranslationY(page.getHeight() * (1 - 0.9f) / 2);
        }
        else if (position <= 1) { // [-1,1]
            // At position 0.5, alpha is 0.6 + 0.5 * 0.4 = 0.8 and scale is 0.9 + 0.5 * 0.1 = 0.95;
            // at ±1 both formulas give the outer values, so the effect is continuous.
            page.setAlpha(0.6f + (1 - Math.abs(position)) * (1 - 0.6f));
            float scale = 0.9f + (1 - Math.abs(position)) * (1 - 0.9f);
            page.setScaleX(scale);
            page.setScaleY(scale);

            page.setTranslationY(pageHeight * (1 - scale) / 2);
        }
        else { // (1,+Infinity]
            page.setAlpha(0.6f);
            page.setScaleX(0.9f);
            page.setScaleY(0.9f);

            page.setTranslationY(page.getHeight() * (1 - 0.9f) / 2);
        }
    }

    @Override
    public void transformPage(View page, float position) {
        if (page instanceof ViewGroup && ((ViewGroup) page).getChildCount() >= 2) {
            View leftView = ((ViewGroup) page).getChildAt(0);
            View rightView = ((ViewGroup) page).getChildAt(1);

            // The vertical shift is computed from the second child's height, not from the whole
            // page's height.
            int rightViewHeight = rightView.getHeight();
            int pageWidth = page.getWidth();
            ViewGroup.MarginLayoutParams rightLP = (ViewGroup.MarginLayoutParams) rightView.getLayoutParams();

            if (position <= -1) { // [-Infinity,-1]
                rightView.setAlpha(0.6f);
                // Away from the centre the first child is fully transparent; it fades in as the
                // page nears position 0.
                leftView.setAlpha(0);

                page.setScaleX(0.9f);
                page.setScaleY(0.9f);
                page.setTranslationY(rightViewHeight * (1 - 0.9f) / 2);
            }
            else if (position < 1) { // (-1,1)
                rightView.setAlpha(0.6f + (1 - Math.abs(position)) * (1 - 0.6f));
                // At position -0.25, the first child's alpha is 0.75, the second's is 0.6 + 0.75 *
                // 0.4 = 0.9, and the scale is 0.975.
                leftView.setAlpha(1 - Math.abs(position));

                float scale = 0.9f + (1 - Math.abs(position)) * (1 - 0.9f);
                page.setScaleX(scale);
                page.setScaleY(scale);

                page.setTranslationY(rightViewHeight * (1 - scale) / 2);
            }
            else { // [1,+Infinity]
                // Positions of exactly -1 and 1 fall into the outer branches, which give the same
                // values the middle formulas would reach there.
                rightView.setAlpha(0.6f);
                leftView.setAlpha(0);

                page.setScaleX(0.9f);
                page.setScaleY(0.9f);
                page.setTranslationY(rightViewHeight * (1 - 0.9f) / 2);
            }
        }
        else {
            transformSingle(page, position);
        }

    }
}
