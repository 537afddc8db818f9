/*
 * Binds episode VideoItems to a RecyclerView of numbered ToggleButtons, each sized to fit five
 * across. The checked toggle follows the current video id held by the SeriesCache singleton.
 * Binding reads that id to set each toggle. A click on a different episode writes the new id to
 * SeriesCache, rebinds every row and posts a SelectedVideo event on the default EventBus.
 */
package com.pelmenex.module.vrmidia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.pelmenex.R;
import com.pelmenex.common.utils.SHVRClientInfoUtil;
import com.pelmenex.module.vrmidia.helpers.SeriesCache;
import com.pelmenex.module.vrmidia.model.VideoItem;
import com.pelmenex.module.vrmidia.state.SelectedVideo;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Grid of episode-number toggles. Exactly one toggle is checked: the one whose video id equals
 * SeriesCache's getCurrentVid value.
 */
public class EpisodeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VideoItem> videos;

    public EpisodeAdapter(Context context, int page, int pageSize, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(videos != null  || videos.size() > position){
            VideoItem video = videos.get(position);
            if(video != null){
                ((EpisodeHolder) holder).numberToggle.setTag(video);
                // Numbers are zero-padded to two digits, so 7 shows as "07" and 123 stays "123".
                // The string is set as text, textOn and textOff because ToggleButton swaps its
                // label on each state change.
                String number = String.format("%02d", video.getNumber());
                ViewGroup.LayoutParams layoutParams = ((EpisodeHolder) holder).numberToggle.getLayoutParams();
                // The portrait width, minus the name margin on both sides and four item gaps, is
                // split five ways. For example (1080 - 2*40 - 4*10) / 5 = 192px.
                layoutParams.width = (SHVRClientInfoUtil.getPotraitWidth(context)
                        - context.getResources().getDimensionPixelSize(R.dimen.video_detail_name_marginLeft) * 2
                        - context.getResources().getDimensionPixelSize(R.dimen.tv_video_item_margin) * 4) / 5;
                ((EpisodeHolder) holder).numberToggle.setLayoutParams(layoutParams);
                ((EpisodeHolder) holder).numberToggle.setText(number);
                ((EpisodeHolder) holder).numberToggle.setTextOn(number);
                ((EpisodeHolder) holder).numberToggle.setTextOff(number);
                // Both branches set the state because a recycled holder keeps the previous row's
                // checked value.
                if(video.getId() == SeriesCache.getInstance().getCurrentVid()){
                    ((EpisodeHolder) holder).numberToggle.setChecked(true);
                }else{
                    ((EpisodeHolder) holder).numberToggle.setChecked(false);
                }
                ((EpisodeHolder) holder).numberToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoItem tagVideo = (VideoItem)v.getTag();
                        // A ToggleButton flips itself before onClick runs, so tapping the current
                        // episode would uncheck it. The else branch turns it back on.
                        if(SeriesCache.getInstance().getCurrentVid() != tagVideo.getId()){
                            if(tagVideo != null){
                                SeriesCache.getInstance().setCurrentVid(tagVideo.getId());
                            }
                            // The cache must hold the new id before rebinding, since binding reads
                            // it to uncheck the old toggle.
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new SelectedVideo(tagVideo, false));
                        }else{
                            ((ToggleButton)v).setChecked(true);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeHolder(LayoutInflater.from(context).inflate(R.layout.layout_tv_video_item, parent, false));
    }

    protected class EpisodeHolder extends RecyclerView.ViewHolder {
        public ToggleButton numberToggle;

        public EpisodeHolder(View itemView) {
            super(itemView);
            numberToggle = (ToggleButton) itemView.findViewById(R.id.tv_video_item_text);
        }
    }
}
