/*
 * Animates ViewPager pages by their distance from the centre. The centred page is full size and
 * opaque, while pages one or more widths away shrink to 90% and fade. Pages with at least two
 * children are handled per child: the first child fades fully out and the second only to 60%.
 * Pages with fewer children fade as a whole in normalTrans. Each shrink is paired with a downward
 * translation of half the height lost to scaling.
 */
package com.pelmenex.common.animation;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 制造自定义的动画, alpha 缩放,
 */

public class ZoomAlphaPageTransformer implements ViewPager.PageTransformer {
    private static final float DEFAULT_MIN_ALPHA = 0.6f;
    private static final float DEFAULT_MIN_SCALE = 0.9f;
    private int prevViewHash;//哈希码
    private float prevViewScaleFactor;//缩小比例.

    @Override
    public void transformPage(View page, float position) {
        // Only the first two children change alpha; any further children keep their own.
        if (page instanceof ViewGroup && ((ViewGroup) page).getChildCount() >= 2) { /* 已经有了两个子view了*/
            View longVideoPic = ((ViewGroup) page).getChildAt(0);
            View shortVideoPic = ((ViewGroup) page).getChildAt(1);
            // Here the downward shift is based on the second child's height, not the page's.
            int viewSpaceHeight = shortVideoPic.getHeight();
            page.getWidth();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) shortVideoPic.getLayoutParams();
            if (position <= -1) { /* 此时在左侧 */

                shortVideoPic.setAlpha(DEFAULT_MIN_ALPHA);
                longVideoPic.setAlpha(0);

                page.setScaleX(DEFAULT_MIN_SCALE); /*画布的放缩*/
                page.setScaleY(DEFAULT_MIN_SCALE);/*画布的放缩*/
                page.setTranslationY(viewSpaceHeight * (1 - DEFAULT_MIN_SCALE) / 2.0f);


            } else if (position < 1) { /*(-1,1)*/
                // All values are linear in distance. At position 0.5 the second child's alpha is
                // 0.6 + 0.4 * 0.5 = 0.8 and the first child's is 0.5. Scale is 0.9 + 0.1 * 0.5 =
                // 0.95, and the shift is height * 0.05 / 2, which is 2.5% of the height.
                shortVideoPic.setAlpha(DEFAULT_MIN_ALPHA + (1 - DEFAULT_MIN_ALPHA) * (1 - Math.abs(position)));
                longVideoPic.setAlpha(1 - Math.abs(position));
                float scaleFactor = DEFAULT_MIN_SCALE + (1 - DEFAULT_MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor); /*画布的放缩*/
                page.setScaleY(scaleFactor);/*画布的放缩*/
                float translateViewFactor = viewSpaceHeight * (1 - scaleFactor) / 2.0f;
                page.setTranslationY(translateViewFactor);
            } else { /* [1,+Infinity) */
                shortVideoPic.setAlpha(DEFAULT_MIN_ALPHA);
                longVideoPic.setAlpha(0);

                page.setScaleX(DEFAULT_MIN_SCALE); /*画布的放缩*/
                page.setScaleY(DEFAULT_MIN_SCALE);/*画布的放缩*/
                page.setTranslationY(viewSpaceHeight * (1 - DEFAULT_MIN_SCALE) / 2.0f);

            }
        } else { /* 此时还没有两个子view , 只有一个 */
            normalTrans(page, position);
        }

    }

    /**
     * 原始的 trans 变化
     */
    private void normalTrans(View page, float position){
        int viewSpaceHeight = page.getHeight(); /* 高度  */
        // Here -1 and 1 fall in the middle branch, unlike the two-child case. At exactly ±1 the
        // formula still gives the same 0.6 alpha and 0.9 scale as the outer branches.
        if (position < -1) { /* 此时在左侧 */
            page.setAlpha(DEFAULT_MIN_ALPHA);
            page.setScaleX(DEFAULT_MIN_SCALE); /*画布的放缩*/
            page.setScaleY(DEFAULT_MIN_SCALE);/*画布的放缩*/
            page.setTranslationY(page.getHeight() * (1 - DEFAULT_MIN_SCALE) / 2.0f);
        } else if (position <= 1) { /*[-1,1]*/
            page.setAlpha(DEFAULT_MIN_ALPHA + (1 - DEFAULT_MIN_ALPHA) * (1 - Math.abs(position)));
            float scaleFactor = DEFAULT_MIN_SCALE + (1 - Math.abs(position)) * (1 - DEFAULT_MIN_SCALE);
            page.setScaleX(scaleFactor); /*画布的放缩*/
            page.setScaleY(scaleFactor);/*画布的放缩*/
            float translateViewFactor = viewSpaceHeight * (1 - scaleFactor) / 2.0f;
            page.setTranslationY(translateViewFactor);
        } else { /* (1,+Infinity) */
            page.setAlpha(DEFAULT_MIN_ALPHA);
            page.setScaleX(DEFAULT_MIN_SCALE); /*画布的放缩*/
            page.setScaleY(DEFAULT_MIN_SCALE);/*画布的放缩*/
            page.setTranslationY(page.getHeight() * (1 - DEFAULT_MIN_SCALE) / 2.0f);
        }
    }

}
