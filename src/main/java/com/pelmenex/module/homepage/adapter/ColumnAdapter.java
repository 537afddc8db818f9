/*
 * Binds a list of video items to RecyclerView rows that each show a title and an image loaded with
 * Universal Image Loader. Tapping the image opens the media activity for that item through
 * VRActLauncher. Each view holder sets its image height once, to 16:9 of its measured width, from
 * a one-shot layout listener. A null entry is shown with an empty title and an invisible image.
 */
package com.pelmenex.module.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.sdk.SHVRHome;

import java.util.ArrayList;

public class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.ColumnItemViewHolder> {

    private Context mContext;
    private ArrayList<SHVRHome.SHVRVideoItem> mData;
    private DisplayImageOptions mDisplayOptions;
    private int mType;


    public ColumnAdapter(Context mContext, ArrayList<SHVRHome.SHVRVideoItem> data, int type) {
        this.mType = type;
        this.mContext = mContext;
        this.mData = data;
        // Display options are fetched once and shared by every row.
        mDisplayOptions = ImageLoaderUtil.getDisplayOptions();
    }

    @Override
    public ColumnItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColumnItemViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_column, parent, false));
    }

    @Override
    public void onBindViewHolder(ColumnItemViewHolder holder, int position) {
        // With a null list getItemCount returns 0, so this is never reached with mData null.
        final SHVRHome.SHVRVideoItem item = mData.get(position);
        if (item != null) {
            holder.tv_name.setText(StringUtil.string(
                    mData.get(position).getTitle()));
            // Set back to visible because a recycled holder may have been hidden by a null entry.
            holder.iv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    item.getPicUrl(), holder.iv,
                    mDisplayOptions);
            // A new listener is attached on every bind so the click opens the item now bound, not
            // the one from an earlier bind.
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VRActLauncher.startVRMediaActivity(mContext, item);
                }
            });
        } else {
            holder.tv_name.setText("");
            // INVISIBLE rather than GONE keeps the row's space.
            holder.iv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    protected class ColumnItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;
        private TextView tv_name;

        public ColumnItemViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_column_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_column_item_name);
            // Added once per holder, not per bind, so the image is sized only once, when the
            // holder is first laid out.
            iv.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        @SuppressWarnings("deprecation")
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 根据宽度占比设置高度
                int w = iv.getMeasuredWidth();
                // Dividing first truncates; a width of 330 gives (330 / 16) * 9 = 20 * 9 = 180
                // rather than 185.
                int h = (w / 16) * 9;
                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                if (lp != null) {
                    lp.height = h;
                    iv.setLayoutParams(lp);
                }

                // Removing the listener and clearing the field makes later layout passes leave the
                // height alone.
                iv.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
        };
    }
}
