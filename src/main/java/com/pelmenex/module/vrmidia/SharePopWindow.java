/*
 * Shows a one-row popup list whose only entry is the localized share label. The constructor
 * installs a private adapter and a click handler. The handler forwards the tapped row's name to
 * the registered listener only when that row differs from the adapter's selected position, then
 * marks the row selected. Because the selection is recorded after the check, tapping the same row
 * again is not reported a second time.
 */
package com.pelmenex.module.vrmidia;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.pelmenex.R;

public class SharePopWindow extends ControllerListPopWindow {

    private ShareAdapter modelAdapter;
    private OnItemClickListener listener;

    private Context mContext;

    public SharePopWindow(Context context, int width, int height) {
        super(context, width, height);
        mContext = context;
        modelAdapter = new ShareAdapter(context);
        listView.setAdapter(modelAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
                // With no listener, the tap is not reported but the selection below still moves to
                // the tapped row.
                if (listener != null) {
                    if (modelAdapter.getSelectedPosition() != position) {
                        listener.onItemClick(modelAdapter.getName(position));
                    }
                }
                modelAdapter.setSelectedPosition(position);
            }
        });
        update();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class ShareAdapter extends ControllerListPopupWindowAdapter {

        public ShareAdapter(Context context) {
            super(context);
        }

        @Override
        public String getName(int position) {
            // Only position 0 has a label; any other position yields an empty name.
            String name = "";
            switch (position) {
                case 0:
                    name = mContext.getString(R.string.share);
                    break;
            }
            return name;
        }

        @Override
        public int getCount() {
            // Fixed at one row, so position 0 is the only index the list asks for.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            // The item value is unused; the click handler reports getName instead.
            return "";
        }

    }

    /**
     * Receives the label of a newly chosen row.
     */
    public interface OnItemClickListener {
        void onItemClick(String name);
    }
}
