/*
 * Lists recommended videos, each with a rounded thumbnail and a name; thumbnails are loaded
 * asynchronously by Universal Image Loader with shared display options from ImageLoaderUtil. Any
 * tap posts a ChangeVideoEvent with true, even for the video already playing, unlike the album
 * lists, which pass false and skip the current video.
 */
package com.pelmenex.module.vrmidia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.module.vrmidia.entity.AlbumVideoInfo;
import com.pelmenex.module.vrmidia.event.ChangeVideoEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 推荐的视频列表的Adapter
 * 
 * 
 */

public class RecommendVideoListAdapter extends RecyclerView.Adapter {

	private List<AlbumVideoInfo> recommendVideos;
	private Context mContext;
	
	public RecommendVideoListAdapter(Context context, List<AlbumVideoInfo> recommendVideos) {
		this.mContext = context;
		this.recommendVideos = recommendVideos;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_video, parent, false);
		RecommendVideoViewHolder viewHolder = new RecommendVideoViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		((RecommendVideoViewHolder)holder).videoNameView.setText(recommendVideos.get(position).getVideoName());
		ImageLoader.getInstance().displayImage(recommendVideos.get(position).getPicUrl(), ((RecommendVideoViewHolder)holder).videoPicView, ImageLoaderUtil.getDisplayOptions());
		((RecommendVideoViewHolder)holder).videoContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is looked up by the position captured at bind time, so if the list
				// changes without a rebind, the tap opens whatever now sits at that index.
				AlbumVideoInfo videoInfo = recommendVideos.get(position);
				EventBus.getDefault().post(new ChangeVideoEvent(videoInfo, true));
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows.
		return recommendVideos == null ? 0 : recommendVideos.size();
	}

	protected class RecommendVideoViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout videoContainer;
		public RoundedImageView videoPicView;
		public TextView videoNameView;

		public RecommendVideoViewHolder(View itemView) {
			super(itemView);
			videoContainer = (LinearLayout) itemView.findViewById(R.id.recommend_container_ll);
			videoPicView = (RoundedImageView) itemView.findViewById(R.id.recommend_video_pic_riv);
			videoNameView = (TextView) itemView.findViewById(R.id.recommend_video_name_tv);
		}
	}
}
