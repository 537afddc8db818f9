/*
 * Shows a series' episodes as toggle buttons labeled with a two-digit order number and sized so
 * five fit across the screen; the button whose vid matches VideoListDataCache's current vid is
 * checked. Tapping another episode stores its vid as current in the cache, rebinds every row so
 * the check moves, then posts a ChangeVideoEvent with false. Tapping the current episode only
 * keeps its button checked.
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
import com.pelmenex.module.vrmidia.entity.AlbumVideoInfo;
import com.pelmenex.module.vrmidia.event.ChangeVideoEvent;
import com.pelmenex.module.vrmidia.utils.VideoListDataCache;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 电视剧视频列表的Adapter
 * 
 * 
 */

public class TVVideoListAdapter extends RecyclerView.Adapter {

	private Context mContext;
	private List<AlbumVideoInfo> mData;
	private int page;
	private int pageSize;
	/**
	 * Also used by TVVideosGroupsAdapter as the page size passed to each episode fragment.
	 */
	public static final int VIDEO_PAGE_SIZE = 20;

	/**
	 * Only the context and list are stored; page and pageSize are not kept.
	 */
	public TVVideoListAdapter(Context context, int page, int pageSize, List<AlbumVideoInfo> list) {
		this.mContext = context;
		this.mData = list;
	}
	
    /**
     * Replaces the list reference without notifying; the caller must call notifyDataSetChanged.
     */
    public void updateData(List<AlbumVideoInfo> list) {
        this.mData = list;
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tv_video_item, parent, false);
		TVVideoItemViewHolder viewHolder = new TVVideoItemViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Skips binding when the list is null or shorter than the position.
		if(null != mData && mData.size() > position){
			AlbumVideoInfo videoItem = mData.get(position);
			if(null != videoItem) {
				((TVVideoItemViewHolder)holder).itemText.setTag(videoItem);
				// Pads to at least two digits: order 7 gives "07", while 123 stays "123".
				String text = String.format("%02d", videoItem.getVideoOrder());
				ViewGroup.LayoutParams lp = ((TVVideoItemViewHolder)holder).itemText.getLayoutParams();
				// Portrait width minus two side margins and four gaps between five buttons, split
				// five ways: a width of 1080, margin 30 and gap 10 give (1080 - 60 - 40) / 5 =
				// 196, with integer division dropping any remainder.
				lp.width = (SHVRClientInfoUtil.getPotraitWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.video_detail_name_marginLeft) * 2 - mContext.getResources().getDimensionPixelSize(R.dimen.tv_video_item_margin) * 4) / 5;
		        ((TVVideoItemViewHolder)holder).itemText.setLayoutParams(lp);
				((TVVideoItemViewHolder)holder).itemText.setText(text);
				((TVVideoItemViewHolder)holder).itemText.setTextOn(text);
				((TVVideoItemViewHolder)holder).itemText.setTextOff(text);
				// Set explicitly both ways so a recycled button does not stay checked.
				if(videoItem.getVid() == VideoListDataCache.getInstance().getCurVid()){
					((TVVideoItemViewHolder)holder).itemText.setChecked(true);
				}else{
					((TVVideoItemViewHolder)holder).itemText.setChecked(false);
				}
				((TVVideoItemViewHolder)holder).itemText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AlbumVideoInfo itemInfo = (AlbumVideoInfo)v.getTag();
						if(VideoListDataCache.getInstance().getCurVid() != itemInfo.getVid()){
							if(null != itemInfo){
								// The cache is updated before the rebind so that onBindViewHolder
								// sees the new vid.
								VideoListDataCache.getInstance().setCurVid(itemInfo.getVid());
							}
							notifyDataSetChanged();
							// Posted after the rebind, with false as in the ordinary list.
							EventBus.getDefault().post(new ChangeVideoEvent(itemInfo, false));
						}else{
							((ToggleButton)v).setChecked(true);
						}
						
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}
	
    protected class TVVideoItemViewHolder extends RecyclerView.ViewHolder {
        public ToggleButton itemText;

        public TVVideoItemViewHolder(View itemView) {
            super(itemView);
            itemText = (ToggleButton) itemView.findViewById(R.id.tv_video_item_text);
        }
    }
}
