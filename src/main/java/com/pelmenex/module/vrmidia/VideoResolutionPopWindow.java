/*
 * Presents the resolutions given to the constructor as a popup list, one row per element in list
 * order. The adapter reads the shared resolutions field directly, so row i is resolutions.get(i),
 * labelled through StringUtil. The constructor preselects the row holding the current resolution.
 * Clicks report the new resolution and its label in the same way as the other popups, and
 * getHeight grows with the list size.
 */
package com.pelmenex.module.vrmidia;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.pelmenex.R;
import com.pelmenex.common.entity.VideoResolution;
import com.pelmenex.common.utils.StringUtil;

import java.util.ArrayList;

public class VideoResolutionPopWindow extends ControllerListPopWindow {

    private Context mContext;
    private ResolutionAdapter modelAdapter;
    private OnVideoResolutionChangedListener listener;
    private ArrayList<VideoResolution> resolutions;

    public VideoResolutionPopWindow(Context context, int width, int height, VideoResolution resolution, ArrayList<VideoResolution> resolutions) {
        super(context, width, height);
        mContext = context;
        // Held by reference, so later changes to this list change the rows the adapter reports.
        this.resolutions = resolutions;
        modelAdapter = new ResolutionAdapter(context);
        if (resolutions != null && resolution != null) {
            for (int i = 0; i < resolutions.size(); i++) {
                // Compares identity with ==, not equals: an equal but distinct VideoResolution
                // instance, a null argument or no match leaves the selection unset here.
                if (resolution == resolutions.get(i)) {
                    modelAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }
        listView.setAdapter(modelAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
                if (listener != null) {
                    if (modelAdapter.getSelectedPosition() != position) {
                        listener.onResolutionChanged((VideoResolution) modelAdapter.getItem(position), modelAdapter.getName(position));
                    }
                }
                modelAdapter.setSelectedPosition(position);
            }
        });
        update();
    }

    @Override
    public int getHeight() {
        if (modelAdapter != null) {
            // Example: four resolutions at a 120 px item height give 480 px; a null or empty list
            // gives 0.
            return modelAdapter.getCount() * mContext.getResources().getDimensionPixelSize(R.dimen.live_pop_item_height);
        }
        return super.getHeight();
    }

    public void setOnVideoResolutionChangedListener(OnVideoResolutionChangedListener listener) {
        this.listener = listener;
    }

    private class ResolutionAdapter extends ControllerListPopupWindowAdapter {

        public ResolutionAdapter(Context context) {
            super(context);
        }

        @Override
        public String getName(int position) {
            // The label is recomputed from the element on each call.
            return StringUtil.getResolutionName(mContext, (VideoResolution) getItem(position));
        }

        @Override
        public int getCount() {
            // A null list is treated as zero rows, so getItem is never reached for it.
            return resolutions == null ? 0 : resolutions.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions come from the list view, so they stay below getCount.
            return resolutions.get(position);
        }
    }

    public interface OnVideoResolutionChangedListener {
        void onResolutionChanged(VideoResolution resolution, String name);
    }
}
