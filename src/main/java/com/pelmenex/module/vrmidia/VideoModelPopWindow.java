/*
 * Offers a three-row popup for picking the VR player display mode. Rows map to modes by fixed
 * position: 0 is Single360, 1 is Normal, 2 is Double360. getName and getItem use the same mapping,
 * so a row's label and mode always agree. The constructor preselects the row for the mode passed
 * in. On a click on a row other than the selected one, the listener receives that row's mode and
 * label, after which the row becomes selected. getHeight is derived from the row count rather than
 * the window.
 */
package com.pelmenex.module.vrmidia;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.qf56.qfvr.sdk.widget.VRPlayerMode;
import com.pelmenex.R;

public class VideoModelPopWindow extends ControllerListPopWindow {

    private Context mContext;
    private ModelAdapter modelAdapter;
    private OnVideoModelChangedListener listener;

    public VideoModelPopWindow(Context context, int width, int height, VRPlayerMode mode) {
        super(context, width, height);
        mContext = context;
        modelAdapter = new ModelAdapter(context);
        // For example, VRNomalMode selects row 1; Double360, null or any other value falls through
        // to row 2.
        modelAdapter.setSelectedPosition(mode == VRPlayerMode.VRSingle360Mode ? 0 : mode == VRPlayerMode.VRNomalMode ? 1 : 2);
        listView.setAdapter(modelAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
                if (listener != null) {
                    if (modelAdapter.getSelectedPosition() != position) {
                        // The cast holds because getItem in this adapter always returns a
                        // VRPlayerMode.
                        listener.onModelChanged((VRPlayerMode) modelAdapter.getItem(position), modelAdapter.getName(position));
                    }
                }
                modelAdapter.setSelectedPosition(position);
            }
        });
        update();
    }

    @Override
    public int getHeight() {
        // The adapter is set in the constructor, so the fallback to the window height applies only
        // before that. Example: three rows at a 120 px item height give 360 px.
        if (modelAdapter != null) {
            return modelAdapter.getCount() * mContext.getResources().getDimensionPixelSize(R.dimen.live_pop_item_height);
        }
        return super.getHeight();
    }

    public void setOnVideoModelChangedListener(OnVideoModelChangedListener listener) {
        this.listener = listener;
    }

    private class ModelAdapter extends ControllerListPopupWindowAdapter {

        public ModelAdapter(Context context) {
            super(context);
        }

        @Override
        public String getName(int position) {
            // Normal is the default for positions outside 0 to 2, matching the default in getItem.
            String name = mContext.getString(R.string.VRNomalMode);
            switch (position) {
                case 0:
                    name = mContext.getString(R.string.VRSingle360Mode);
                    break;
                case 1:
                    name = mContext.getString(R.string.VRNomalMode);
                    break;
                case 2:
                    name = mContext.getString(R.string.VRDouble360Mode);
                    break;
            }
            return name;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            // Defaults to Normal for out-of-range positions, the same fallback getName uses for
            // the label.
            VRPlayerMode mode = VRPlayerMode.VRNomalMode;
            switch (position) {
                case 0:
                    mode = VRPlayerMode.VRSingle360Mode;
                    break;
                case 1:
                    mode = VRPlayerMode.VRNomalMode;
                    break;
                case 2:
                    mode = VRPlayerMode.VRDouble360Mode;
                    break;
            }
            return mode;
        }
    }

    /**
     * Called with the newly chosen mode and its display label.
     */
    public interface OnVideoModelChangedListener {
        void onModelChanged(VRPlayerMode mode, String name);
    }
}
