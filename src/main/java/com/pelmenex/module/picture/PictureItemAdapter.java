/*
 * Binds each SHVRVideoItem to a card showing its title, its description and a picture loaded
 * through Universal Image Loader. Tapping a card hands that item to
 * VRActLauncher.startVRMediaActivity. The adapter holds the caller's list by reference: setData
 * swaps it and redraws every row. Each view holder sets its picture's height from its container's
 * width once, after the first layout pass.
 */
package com.pelmenex.module.picture;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.sdk.SHVRHome.SHVRVideoItem;

import java.util.ArrayList;

public class PictureItemAdapter extends RecyclerView.Adapter<PictureItemAdapter.LiveItemViewHolder>{


    private Context mContext;
    private ArrayList<SHVRVideoItem> mData;

    public PictureItemAdapter(Context context, ArrayList<SHVRVideoItem> data){
        // Keeps the caller's list, not a copy; a null list gives zero rows through getItemCount.
        mData = data;
        mContext = context;
    }

    @Override
    public LiveItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LiveItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_picture, viewGroup, false));
    }

    public void setData(ArrayList<SHVRVideoItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(LiveItemViewHolder holder, final int position) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
        if (lp != null) {
            // Only row 0 gets the top margin, and every other row is set back to 0. Holders are
            // recycled, so a holder that once showed row 0 would otherwise keep its margin.
            lp.topMargin = (position == 0) ? mContext.getResources().getDimensionPixelSize(R.dimen.lp_cardview_margin_top) : 0;
            holder.cardView.setLayoutParams(lp);
        }

        holder.tv_name.setText(mData.get(position).getTitle());
        holder.tv_description.setText(mData.get(position).getDesc());

        // Loads the item's picture URL into the rounded image with the shared display options.
        ImageLoader.getInstance().displayImage(mData.get(position).getPicUrl(),holder.iv, ImageLoaderUtil.getDisplayOptions());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed at bind time, and the click opens whatever item sits at
                // that index in the current mData.
                VRActLauncher.startVRMediaActivity(mContext,mData.get(position));
            }
        });
    }

    protected class LiveItemViewHolder extends  RecyclerView.ViewHolder {

        private RoundedImageView iv;
        private FrameLayout layout;
        private TextView tv_name;
        private TextView tv_description;

        private CardView cardView;

        public LiveItemViewHolder(View itemView) {
            super(itemView);
            this.iv = (RoundedImageView)itemView.findViewById(R.id.iv_picture_item);
            this.layout = (FrameLayout)itemView.findViewById(R.id.flay_picture);
            this.tv_name = (TextView)itemView.findViewById(R.id.tv_picture_item_name);
            this.tv_description = (TextView)itemView.findViewById(R.id.tv_picture_item_description);
            this.cardView = (CardView)itemView.findViewById(R.id.cardview_picture_item);
            // Registered in the constructor, so each holder sizes its picture once for its whole
            // life.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        // Sizes the picture to a 16:9 ratio once the first layout pass is done
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = layout.getMeasuredWidth();
                // The width is divided by 16 before multiplying, so the result is rounded down.
                // For example, w = 1080 gives 1080/16 = 67, then 67 × 9 = 603 rather than 607.5.
                // Any w below 16 gives 0.
                int h = w/16*9;
                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                if (layoutParams != null ) {
                    layoutParams.height = h;
                    iv.setLayoutParams(layoutParams);
                }
                // The listener removes itself after the first call, so later width changes do not
                // resize the picture.
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
        };
    }

    private int getColor(int color) {
        return mContext.getResources().getColor(color);
    }

    private String getString(int id) {
        return mContext.getResources().getString(id);
    }
}
