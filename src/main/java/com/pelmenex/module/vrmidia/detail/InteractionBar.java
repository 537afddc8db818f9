/*
 * Drives a bar of three clickable groups, for download, collection and share, whose views are
 * looked up in an Activity. bindActivity finds the views, resets collection to unchecked, greys
 * out download and registers this object as the click handler for all three groups. Clicks are
 * forwarded to an InteractionListener. For collection, the listener is asked first with the
 * requested new state, and the bar toggles only if it returns true. The collected flag is the
 * state shared by setCollected, isCollected and the click handler.
 */
package com.pelmenex.module.vrmidia.detail;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenex.R;

public class InteractionBar implements View.OnClickListener {

    private ViewGroup downloadLayout;
    private ViewGroup collectionLayout;
    private ViewGroup shareLayout;

    private ImageView downloadIcon;
    private ImageView collectionIcon;
    private ImageView shareIcon;

    private TextView collectionText;

    /**
     * setCollected changes the views only when its argument differs from this value.
     */
    private boolean collected = false;

    public interface InteractionListener {
        /**
         * Receives the requested state, which is the opposite of the current one. Returning true
         * lets the bar switch to it; returning false leaves the bar unchanged.
         */
        boolean onCollectClick(boolean checked);
        void onDownload();
        void onShare();
    }
    private InteractionListener listener;


    /**
     * Restyles a group for its enabled state. Enabled gets the gray selector background, and
     * disabled gets a transparent color. Every direct TextView child gets the matching text color;
     * nested children are not visited.
     */
    private void applyGroupState(ViewGroup group, boolean enable) {
        group.setEnabled(enable);
        if (enable) {
            group.setBackgroundResource(R.drawable.item_layout_selector_gray);
        }
        else {
            // An alpha of 0x00 makes the background fully transparent, so no pressed highlight
            // shows.
            group.setBackgroundColor(0x00FFFFFF);
        }

        for (int i=0; i<group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                Context ctx = group.getContext();
                int color = enable ? ContextCompat.getColor(ctx, R.color.detail_interaction_bar_text) :
                        ContextCompat.getColor(ctx, R.color.detail_interaction_bar_text_disable);
                ((TextView)group.getChildAt(i)).setTextColor(color);
            }
        }
    }

    /**
     * Drops the references from any earlier binding before bindActivity looks up new ones.
     */
    private void unbindViews() {
        downloadLayout = null;
        collectionLayout = null;
        shareLayout = null;
        downloadIcon = null;
        collectionIcon = null;
        shareIcon = null;
    }

    /**
     * Acts only when the layout's current enabled state differs from the request. Example: an
     * enabled layout with enable=false gets a transparent background, the disabled text color and
     * the action_download_disable icon; a second call with false does nothing.
     */
    private void updateDownloadEnabled(boolean enable) {
        if (downloadLayout != null && downloadLayout.isEnabled() != enable) {
            applyGroupState(downloadLayout, enable);
            downloadIcon.setImageResource(enable ? R.drawable.action_download_default : R.drawable.action_download_disable);
        }
    }

    private void toggleCollected() {
        setCollected(!isCollected());
    }

    /**
     * Call this before using the bar; calling it again with another activity rebinds the bar. Any
     * lookup or cast failure is caught and printed, and the fields stay bound only up to the
     * failing step.
     */
    public void bindActivity (Activity activity) {
        unbindViews();

        try {
            downloadLayout = (ViewGroup)activity.findViewById(R.id.layout_detail_i_bar_download);
            collectionLayout = (ViewGroup)activity.findViewById(R.id.layout_detail_i_bar_collection);
            shareLayout = (ViewGroup)activity.findViewById(R.id.layout_detail_i_bar_share);

            downloadIcon = (ImageView)activity.findViewById(R.id.iv_detail_i_bar_download);
            collectionIcon = (ImageView)activity.findViewById(R.id.iv_detail_i_bar_collection);
            shareIcon = (ImageView)activity.findViewById(R.id.iv_detail_i_bar_share);

            collectionText = (TextView)activity.findViewById(R.id.tv_collection);

            collected = true; // so that setCollected(false) below takes effect
            setCollected(false);
            // Greys out the download group unless its layout is already disabled.
            updateDownloadEnabled(false);

            // Listeners are attached last, so a failure above leaves the groups without click
            // handling.
            downloadLayout.setOnClickListener(this);
            collectionLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(InteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before binding (collectionLayout is null) or when the state is unchanged.
     * Otherwise it records the new state, swaps the icon, plays a 200 ms animation and switches
     * the label text.
     */
    public void setCollected(boolean checked) {
        if (collectionLayout != null && collected != checked) {
            collected = checked;
            collectionIcon.setImageResource(checked ? R.drawable.action_collection_checked : R.drawable.action_collection_default);

            // The start values are set before animate(), so every toggle replays the animation
            // from 0.2 scale and 180 degrees back to full size and 0 degrees.
            collectionIcon.setScaleX((float)0.2);
            collectionIcon.setScaleY((float)0.2);
            collectionIcon.setRotation(180);
            collectionIcon.animate()
                    .setDuration(200)
                    .scaleX(1)
                    .scaleY(1)
                    .rotation(0);

            collectionText.setText(collected ? R.string.collected : R.string.collection);
        }
    }

    public boolean isCollected() {
        return collected;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked group's id. Without a listener, every click is ignored.
        switch (view.getId()) {
            case R.id.layout_detail_i_bar_download:
                if (listener != null) {
                    listener.onDownload();
                }
                break;

            case R.id.layout_detail_i_bar_collection:
                // Example: the bar is not collected and the user clicks. The listener gets true;
                // if it returns true, toggleCollected sets collected to true and animates; if it
                // returns false, nothing changes.
                if (listener != null && listener.onCollectClick(!isCollected())) {
                    toggleCollected();
                }
                break;

            case R.id.layout_detail_i_bar_share:
                if (listener != null) {
                    listener.onShare();
                }
                break;

            default:
                break;
        }
    }
}
