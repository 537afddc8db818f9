/*
 * Toggles a shared animated loading image, found by the fixed id common_loading_iv, against an
 * optional content view: show starts the animation and hides the content, and hide reverses both.
 * bind must run first, and both calls do nothing until it does.
 */
package com.pelmenex.common.base;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.pelmenex.R;

public class LoadingHelper {
    private ImageView loadingImage;
    private View      contentView;

    public void show() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingImage.getBackground()).start();
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    public void bind(Activity activity, int contentViewId) {
        loadingImage = (ImageView) activity.findViewById(R.id.common_loading_iv);
        // Passing View.NO_ID skips the content view, so only the loading image is toggled.
        if (contentViewId != View.NO_ID) {
            contentView = activity.findViewById(contentViewId);
        }
    }

    public void hide() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
            ((AnimationDrawable) loadingImage.getBackground()).stop();
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }
}
