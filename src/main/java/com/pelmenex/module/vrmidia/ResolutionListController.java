/*
 * Shows a list of video qualities supplied at run time and reports the user's pick. The controller
 * keeps its own ArrayList, which the adapter reads for row count, items and labels. setResolutions
 * refills that list and selects the given quality. The item click listener tells the
 * ResolutionListener only when the tapped row differs from the current selection.
 */
package com.pelmenex.module.vrmidia;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmenex.common.model.VideoQuality;
import com.pelmenex.common.utils.StringUtil;

import java.util.ArrayList;

public class ResolutionListController extends ListPanel {
    private ResolutionListener listener;
    private ArrayList<VideoQuality> resolutions = new ArrayList<VideoQuality>();
    private ResolutionAdapter adapter;

    public interface ResolutionListener {
        void onResolutionSelected(VideoQuality resolution, String text);
    }

    private class ResolutionAdapter extends TextListAdapter {

        public ResolutionAdapter(Context context) {
            super(context);
        }

        @Override
        public String getItemText(int position) {
            // Each label comes from StringUtil.getResolutionName for the VideoQuality at that
            // position.
            return StringUtil.getResolutionName(ResolutionListController.this.context, (VideoQuality)getItem(position));
        }

        @Override
        public Object getItem(int position) {
            return resolutions.get(position);
        }

        @Override
        public int getCount() {
            // The count follows the list's current size, so a refill through setResolutions
            // changes the number of rows.
            return resolutions == null ? 0 : resolutions.size();
        }
    }

    public ResolutionListController(Context context, ListView listView) {
        super(context, listView);

        adapter = new ResolutionAdapter(context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a change of selection is reported. The selected index is updated afterwards
                // either way.
                if (listener != null && adapter.getSelectedIndex() != position) {
                    listener.onResolutionSelected((VideoQuality) adapter.getItem(position), adapter.getItemText(position));
                }

                adapter.setSelectedIndex(position);
            }
        });
    }

    public void setResolutions(ArrayList<VideoQuality> resolutions, VideoQuality selQuality) {
        // Clears and refills the controller's own list instead of keeping the caller's, so later
        // changes to the passed list do not reach the adapter.
        this.resolutions.clear();
        this.resolutions.addAll(resolutions);
        selectResolution(selQuality);
    }

    public void setOnResolutionSelectedListener(ResolutionListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by reference (==), not equals, so the quality must be one of the objects in the
     * list. A null quality or no match leaves the previous selected index untouched, even though
     * the rows under it may have changed.
     */
    public void selectResolution(VideoQuality quality) {
        if (resolutions != null && quality != null) {

            for (int i = 0; i < resolutions.size(); i++) {
                if (quality == resolutions.get(i)){
                    adapter.setSelectedIndex(i);
                    return ;
                }
            }
        }

    }
}
