/*
 * Binds a list of SHVRHome video items to cards in a RecyclerView, each showing a title, a
 * description, a status badge and an image loaded through ImageLoader with shared display options.
 * Tapping a card passes that item to VRActLauncher. Each holder looks up its views once and, after
 * its first layout pass, sets the image height to 16:9 of its measured width.
 */
package com.pelmenex.module.live.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.sdk.SHVRHome;

import java.util.ArrayList;

public class LiveItemAdapter extends RecyclerView.Adapter<LiveItemAdapter.LiveItemViewHolder> {

    private ArrayList<SHVRHome.SHVRVideoItem> mData;
    private Context mContext;

    public LiveItemAdapter(Context context, ArrayList<SHVRHome.SHVRVideoItem> data) {
        this.mData = data;
        this.mContext = context;
    }


    @Override
    public LiveItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent's layout params apply while the
        // RecyclerView attaches the view itself.
        return new LiveItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_live, parent, false));
    }

    /**
     * 更新数据
     */
    public void setData(ArrayList<SHVRHome.SHVRVideoItem> data) {
        // The adapter keeps the given list reference and refreshes every row, since no finer
        // change information is available.
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 第一个item额外设置顶部margin，其余item为0
     */
    @Override
    public void onBindViewHolder(LiveItemViewHolder holder, final int position) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)holder.live_item.getLayoutParams();

        if (null != lp) {
            // Holders are recycled, so non-first rows must reset the margin to 0, or a view bound
            // earlier at position 0 would keep its extra top gap.
            lp.topMargin = (position == 0) ? mContext.getResources().getDimensionPixelSize(R.dimen.lp_cardview_margin_top) : 0;
            holder.live_item.setLayoutParams(lp);
        }

        holder.tv_name.setText(mData.get(position).getTitle());
        holder.tv_description.setText(mData.get(position).getDesc());
        int bgColor;
        String liveStatus;
        int status = mData.get(position).getStatus();
        // Only status 1 shows the live colour and label; every other value, including unknown
        // ones, shows the finished state.
        if (1 == status) {
            bgColor = getColor(R.color.live_status_bg_live);
            liveStatus = getString(R.string.live_ing);
        } else {
            bgColor = getColor(R.color.live_status_bg_over);
            liveStatus = getString(R.string.live_over);
        }
        holder.live_status_container.setBackgroundColor(bgColor);
        holder.tv_status.setText(liveStatus);
        ImageLoader.getInstance().displayImage(mData.get(position).getPicUrl(), holder.iv, ImageLoaderUtil.getDisplayOptions());

        holder.live_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from mData at click time, using the position captured when the
                // row was bound.
                VRActLauncher.startVRMediaActivity(mContext, mData.get(position));
            }
        });

    }

    private int getColor(int id) {
        return mContext.getResources().getColor(id);
    }


    private String getString(int id) {
        return mContext.getResources().getString(id);
    }


    protected class LiveItemViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView iv;
        private TextView tv_name, tv_status, tv_description;
        private CardView live_item;
        private LinearLayout live_status_container;

        public LiveItemViewHolder(View itemView) {
            super(itemView);
            iv = (RoundedImageView)itemView.findViewById(R.id.iv_live_item);
            tv_name = (TextView)itemView.findViewById(R.id.tv_live_item_name);
            tv_status = (TextView)itemView.findViewById(R.id.tv_live_item_status);
            live_status_container = (LinearLayout)itemView.findViewById(R.id.fl_live_status_container);
            tv_description = (TextView)itemView.findViewById(R.id.tv_live_item_description);
            live_item = (CardView)itemView.findViewById(R.id.cardview_live_item);
            // The layoutListener field initializer runs after super() and before the rest of this
            // constructor body, so the listener is non-null when registered here.
            iv.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        // 布局完成后按16:9设置图片高度，只执行一次
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int imageWidth = iv.getMeasuredWidth();
                // Integer division happens before multiplying, so a width of 1000 gives 1000 / 16
                // = 62, then 62 * 9 = 558.
                int imageHeight = imageWidth / 16 * 9;
                ViewGroup.LayoutParams llp = iv.getLayoutParams();
                if (llp != null) {
                    llp.height = imageHeight;
                    iv.setLayoutParams(llp);
                }
                // Removing the listener makes the resize run once per holder; later rebinds keep
                // the height already set.
                iv.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;

            }
        };
    }

}
