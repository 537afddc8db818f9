/*
 * Shows recommended VideoItems as cover-and-title cards. Binding sets the title, starts an image
 * load for the cover and attaches a click listener. That listener posts a SelectedVideo event with
 * the flag true on the default EventBus. No selection is tracked, so every tap on any card posts
 * again.
 */
package com.pelmenex.module.vrmidia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelmenex.R;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.module.vrmidia.model.VideoItem;
import com.pelmenex.module.vrmidia.state.SelectedVideo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VideoItem> videos;

    public RecommendAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((RecommendHolder) holder).titleView.setText(videos.get(position).getName());
        // Universal Image Loader loads the cover asynchronously with the shared options from
        // ImageLoaderUtil. The call returns before the image is set.
        ImageLoader.getInstance().displayImage(videos.get(position).getImageUrl(), ((RecommendHolder) holder).coverView,
                ImageLoaderUtil.getDisplayOptions());
        ((RecommendHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read from the list at tap time, using the position this row was
                // bound with.
                VideoItem videoItem = videos.get(position);
                EventBus.getDefault().post(new SelectedVideo(videoItem, true));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendHolder(LayoutInflater.from(context).inflate(R.layout.layout_recommend_video, parent, false));
    }

    protected class RecommendHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public RoundedImageView coverView;
        public TextView titleView;

        public RecommendHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.recommend_container_ll);
            coverView = (RoundedImageView) itemView.findViewById(R.id.recommend_video_pic_riv);
            titleView = (TextView) itemView.findViewById(R.id.recommend_video_name_tv);
        }
    }
}
