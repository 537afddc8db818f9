/*
 * Lists an album's ordinary videos, each row showing update time and name, and highlights the row
 * whose vid matches the current vid held by VideoListDataCache. Tapping a row that is not current
 * posts a ChangeVideoEvent with false on the default EventBus. The adapter neither writes the
 * cache nor rebinds itself, so the highlight moves only when the cache changes and the list is
 * rebound elsewhere. Rows alternate backgrounds to form stripes.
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
import com.pelmenex.module.vrmidia.entity.AlbumVideoInfo;
import com.pelmenex.module.vrmidia.event.ChangeVideoEvent;
import com.pelmenex.module.vrmidia.utils.VideoListDataCache;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 普通视频列表的Adapter
 *
 */

public class CommonVideoListAdapter extends RecyclerView.Adapter {

	private Context mContext;
	private List<AlbumVideoInfo> mData;
	/**
	 * Binding reads VideoListDataCache, not this field, so setting it does not change the
	 * highlight.
	 */
	private long mCurVid;
	
	public CommonVideoListAdapter(Context context, List<AlbumVideoInfo> list) {
		this.mContext = context;
		// The caller's list is stored by reference, so the caller's later changes show after a
		// notify.
		this.mData = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_video_list_item, parent, false);
		CommonVideoItemViewHolder viewHolder = new CommonVideoItemViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder contentHolder, final int position) {
		((CommonVideoItemViewHolder)contentHolder).updateTextView.setText(mData.get(position).getUpdateTime());
		((CommonVideoItemViewHolder)contentHolder).nameTextView.setText(mData.get(position).getVideoName());
		// Captured at bind time: a click compares against this value, not against the cache at
		// click time, so a row bound before the current video changed still compares against the
		// old vid until it is bound again.
		final long curVid = VideoListDataCache.getInstance().getCurVid();
		final AlbumVideoInfo videoInfo = mData.get(position);
		// Both branches set both colors, so a recycled holder never keeps a highlight from a
		// previous row.
		if (videoInfo.getVid() == curVid) {
			((CommonVideoItemViewHolder)contentHolder).updateTextView.setTextColor(mContext.getResources().getColor(R.color.common_video_tab_selected_textcolor));
			((CommonVideoItemViewHolder)contentHolder).nameTextView.setTextColor(mContext.getResources().getColor(R.color.common_video_tab_selected_textcolor));
		} else {
		    ((CommonVideoItemViewHolder)contentHolder).updateTextView.setTextColor(mContext.getResources().getColor(R.color.common_video_tab_textcolor));
			((CommonVideoItemViewHolder)contentHolder).nameTextView.setTextColor(mContext.getResources().getColor(R.color.common_video_tab_textcolor));
		}
		
		((CommonVideoItemViewHolder)contentHolder).layout.setBackgroundResource(position % 2 == 0 ? R.color.video_detail_desc_bg : R.color.transparent);
		((CommonVideoItemViewHolder)contentHolder).layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (curVid != videoInfo.getVid()) {
					EventBus.getDefault().post(new ChangeVideoEvent(videoInfo, false));
				}
			}
		});
		
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows.
		return mData == null ? 0 : mData.size();
	}

	protected class CommonVideoItemViewHolder extends RecyclerView.ViewHolder {
		public TextView updateTextView;
		public TextView nameTextView;
		private LinearLayout layout;

		public CommonVideoItemViewHolder(View itemView) {
			super(itemView);
			updateTextView = (TextView) itemView.findViewById(R.id.video_update_date_tv);
			nameTextView = (TextView) itemView.findViewById(R.id.video_item_name_rv);
			layout = (LinearLayout) itemView.findViewById(R.id.video_item_container_ll);
		}
	}

	public long getCurVid() {
		return mCurVid;
	}

	public void setCurVid(long curVid) {
		this.mCurVid = curVid;
	}
}
