/*
 * Fills each row's date and name and colours both with the selected or normal colour. The colour
 * depends on whether the item's id equals SeriesCache's current id. This adapter never writes
 * SeriesCache; a tap only posts an event. So the highlight moves only when the list is rebound
 * after the cache's id changes.
 */
package com.pelmenex.module.vrmidia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.module.vrmidia.helpers.SeriesCache;
import com.pelmenex.module.vrmidia.model.VideoItem;
import com.pelmenex.module.vrmidia.state.SelectedVideo;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Shows videos as date/name rows. The row whose id equals SeriesCache's getCurrentVid value is
 * highlighted, and tapping any other row posts a SelectedVideo event.
 */
public class VideoListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VideoItem> videos;

    public VideoListAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VideoListHolder) holder).dateText.setText(videos.get(position).getDate());
        ((VideoListHolder) holder).nameText.setText(videos.get(position).getName());
        // The id is read once per bind and captured by the click listener. A tap is therefore
        // compared with the value the row was bound with, not the cache at tap time.
        final long selectedId = SeriesCache.getInstance().getCurrentVid();
        final VideoItem video = videos.get(position);
        // Both TextViews are coloured in both branches because a recycled holder keeps its old
        // colours. After that, rows alternate by parity: positions 0, 2, 4 get
        // video_detail_desc_bg and 1, 3 are transparent.
        if (video.getId() == selectedId) {
            ((VideoListHolder) holder).dateText.setTextColor(context.getResources().getColor(R.color.common_video_tab_selected_textcolor));
            ((VideoListHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.common_video_tab_selected_textcolor));
        } else {
            ((VideoListHolder) holder).dateText.setTextColor(context.getResources().getColor(R.color.common_video_tab_textcolor_normal));
            ((VideoListHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.common_video_tab_textcolor_normal));
        }
        ((VideoListHolder) holder).container.setBackgroundResource(position % 2 != 0 ? R.color.transparent : R.color.video_detail_desc_bg);
        ((VideoListHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the highlighted row posts nothing. Any other row posts SelectedVideo
                // with the flag false.
                if (selectedId != video.getId()) {
                    EventBus.getDefault().post(new SelectedVideo(video, false));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoListHolder(LayoutInflater.from(context).inflate(R.layout.layout_common_video_list_item, parent, false));
    }

    protected class VideoListHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView nameText;
        private LinearLayout container;

        public VideoListHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.video_update_date_tv);
            nameText = (TextView) itemView.findViewById(R.id.video_item_name_rv);
            container = (LinearLayout) itemView.findViewById(R.id.video_item_container_ll);
        }
    }
}
