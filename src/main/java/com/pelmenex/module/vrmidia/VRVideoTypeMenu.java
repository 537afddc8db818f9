/*
 * Builds a three-row menu for choosing how a VR video is laid out: normal, left-right 3D or
 * up-down 3D. The inner adapter maps each row position to a VideoType and a localized label, and
 * setVideoType maps a type back to a row so a caller can mark the current type. A tap on a row
 * calls the listener only when that row is not already selected, and only then moves the
 * selection, so the old selection is still in place while the listener runs.
 */
package com.pelmenex.module.vrmidia;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qf56.qfvr.sdk.widget.VideoType;
import com.pelmenex.R;

public class VRVideoTypeMenu extends ControllerListMenu {
	private VRVideoTypeMenuAdapter mAdapter;
	private OnVideoTypeChangeListener mListener;

	public interface OnVideoTypeChangeListener {
		public void onVideoTypeChanged(VideoType type, String menuName);
	}

	/**
	 * Positions must match getItem's switch: Normal is 0, LeftRight3D is 1, and any other value,
	 * including UpDown3D or null, falls to 2.
	 */
	public void setVideoType(VideoType type) {
		int index;
		if (type == VideoType.VRVideoType_Normal) {
			index = 0;
		} else if (type == VideoType.VRVideoType_LeftRight3D) {
			index = 1;
		} else {
			index = 2;
		}
		mAdapter.setSelectedPosition(index);
	}

	public void setOnVideoTypeChangeListener(OnVideoTypeChangeListener listener) {
		mListener = listener;
	}

	public VRVideoTypeMenu(Context context, ListView listView) {
		super(context, listView);
		mAdapter = new VRVideoTypeMenuAdapter(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected position is checked before it is updated, so tapping the row
				// already selected does nothing except select it again.
				if (mListener != null && mAdapter.getSelectedPosition() != position) {
					mListener.onVideoTypeChanged(
							(VideoType)mAdapter.getItem(position), 
							mAdapter.getName(position));
				}
				// Runs even when no listener is set, so the shown selection always follows the
				// tap.
				mAdapter.setSelectedPosition(position);
			}
		});
	}

	protected class VRVideoTypeMenuAdapter extends ControllerListMenuAdapter {
		public VRVideoTypeMenuAdapter(Context context) {
			super(context);
		}
		
		@Override
		public String getName(int position) {
			String name;
			
			// Positions outside 0..2 fall back to the normal label, matching getItem's fallback.
			switch (position) {
			case 0:
				name = (String)VRVideoTypeMenu.this.context.getString(R.string.video_type_normal);
				break;
			case 1:
				name = (String)VRVideoTypeMenu.this.context.getString(R.string.video_type_leftright);
				break;
			case 2:
				name = (String)VRVideoTypeMenu.this.context.getString(R.string.video_type_updown);
				break;
			default:
				name = VRVideoTypeMenu.this.context.getString(R.string.video_type_normal);
				break;
			}
			
			return name;
		}
		
		@Override
		public int getCount() {
			// Fixed at three, the positions that getName and getItem both handle.
			return 3;
		}
		
		@Override
		public Object getItem(int position) {
			VideoType type;
			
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
	}
}
