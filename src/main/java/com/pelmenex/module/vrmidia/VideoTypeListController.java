/*
 * Shows a fixed three-row list of video layouts, normal, left-right 3D and up-down 3D, in a
 * ListPanel and reports the user's choice. VideoTypeAdapter maps each position to a label and a
 * VideoType. The item click listener tells the VideoTypeListener only when the tapped row differs
 * from the adapter's selected index. setVideoType moves the selection without notifying anyone.
 * The position order must match across getItemText, getItem and setVideoType, or the reported type
 * and its label would disagree.
 */
package com.pelmenex.module.vrmidia;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qf56.qfvr.sdk.widget.VideoType;
import com.pelmenex.R;

public class VideoTypeListController extends ListPanel {
    private VideoTypeListener listener;
    private VideoTypeAdapter adapter;

    public interface VideoTypeListener {
        void onVideoTypeSelected(VideoType videoType, String text);
    }

    protected class VideoTypeAdapter extends TextListAdapter {

        public VideoTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public String getItemText(int position) {
            // Row 0 is the normal label, 1 the left-right label and 2 the up-down label. Other
            // positions fall back to the normal label, matching getItem.
            String text;
            switch (position) {
                case 0:
                    text = VideoTypeListController.this.context.getString(R.string.video_type_normal);
                    break;

                case 1:
                    text = VideoTypeListController.this.context.getString(R.string.video_type_leftright);
                    break;

                case 2:
                    text = VideoTypeListController.this.context.getString(R.string.video_type_updown);
                    break;

                default:
                    text = VideoTypeListController.this.context.getString(R.string.video_type_normal);
                    break;
            }

            return text;
        }

        @Override
        public Object getItem(int position) {
            // Row 0 is VRVideoType_Normal, 1 VRVideoType_LeftRight3D and 2 VRVideoType_UpDown3D.
            // Any other position gives VRVideoType_Normal.
            VideoType type = VideoType.VRVideoType_Normal;
            switch (position) {
                case 0:
                    type = VideoType.VRVideoType_Normal;
                    break;

                case 1:
                    type = VideoType.VRVideoType_LeftRight3D;
                    break;

                case 2:
                    type = VideoType.VRVideoType_UpDown3D;
                    break;

                default:
                    type = VideoType.VRVideoType_Normal;
                    break;
            }

            return type;
        }

        @Override
        public int getCount() {
            // Three rows, so the list itself requests only positions 0 to 2.
            return 3;
        }
    }

    public VideoTypeListController(Context context, ListView listView) {
        super(context, listView);

        adapter = new VideoTypeAdapter(context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-tapping the selected type reports nothing. The selected index is set after
                // the check either way.
                if (listener != null && adapter.getSelectedIndex() != position) {
                    listener.onVideoTypeSelected((VideoType) adapter.getItem(position), adapter.getItemText(position));
                }

                adapter.setSelectedIndex(position);
            }
        });
    }

    /**
     * Any type other than VRVideoType_Normal or VRVideoType_LeftRight3D, null included, selects
     * row 2, the up-down row.
     */
    public void setVideoType(VideoType videoType) {
        int index;
        if(videoType == VideoType.VRVideoType_Normal){
            index = 0;
        }else if(videoType == VideoType.VRVideoType_LeftRight3D){
            index = 1;
        }else {
            index = 2;
        }
        adapter.setSelectedIndex(index);
    }

    public void setOnVideoTypeSelectedListener(VideoTypeListener listener) {
        this.listener = listener;
    }

}
