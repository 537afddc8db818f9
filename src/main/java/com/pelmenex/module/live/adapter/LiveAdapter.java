/*
 * Binds a list of SHVRHome video items to card rows in a RecyclerView. Each card shows a title, a
 * description, a status badge and a cover image loaded through Universal Image Loader, and tapping
 * a card opens the VR media screen for that item. The list is held by reference and replaced
 * through setVideos, which redraws every row. onCreateViewHolder and onBindViewHolder hand off to
 * createLiveViewHolder and bindLiveViewHolder. Each new holder sets its cover to a 16:9 height on
 * its first layout pass.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelmenex.R;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.sdk.SHVRHome;

import java.util.ArrayList;

public class LiveAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be null, in which case getItemCount reports 0 rows and bindLiveViewHolder is never
     * reached.
     */
    private ArrayList<SHVRHome.SHVRVideoItem> videos;

    public LiveAdapter(Context context, ArrayList<SHVRHome.SHVRVideoItem> videos) {
        this.videos = videos;
        this.context = context;
    }

    private int getColor(int colorResId) {
        return context.getResources().getColor(colorResId);
    }

    private String getString(int stringResId) {
        return context.getResources().getString(stringResId);
    }

    /**
     * The parent is passed so the row gets RecyclerView layout params, but it is not attached,
     * because RecyclerView attaches rows itself.
     */
    public LiveViewHolder createLiveViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live, parent, false));
    }

    public void bindLiveViewHolder(LiveViewHolder holder, final int position) {
        // Only the first row gets the top margin. Other rows are set to 0 explicitly, because a
        // holder first bound at position 0 can be recycled to a later position.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.cardView.getLayoutParams();
        if (params != null) {
            params.topMargin = (position == 0 ? context.getResources().getDimensionPixelSize(R.dimen.lp_cardview_margin_top) : 0);
            holder.cardView.setLayoutParams(params);
        }
        holder.titleView.setText(videos.get(position).getTitle());
        holder.descView.setText(videos.get(position).getDesc());
        int bgColor;
        String statusStr;
        // A status of 1 picks the live colour and text; any other value, including unknown ones,
        // picks the finished colour and text.
        if (videos.get(position).getStatus() == 1) {
            bgColor = getColor(R.color.live_status_bg_live);
            statusStr = getString(R.string.live_ing);
        } else {
            bgColor = getColor(R.color.live_status_bg_over);
            statusStr = getString(R.string.live_over);
        }
        holder.statusContainer.setBackgroundColor(bgColor);
        holder.statusView.setText(statusStr);

        ImageLoader.getInstance().displayImage(videos.get(position).getPicUrl(),
                holder.coverImage, ImageLoaderUtil.getDisplayOptions());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at the bound position when the tap happens, so it uses whatever
                // list setVideos last installed.
                VRActLauncher.startVRMediaActivity(context, videos.get(position));
            }
        });
    }

    protected class LiveViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView coverImage;
        private TextView titleView;
        private TextView descView;
        private TextView statusView;
        private LinearLayout statusContainer;
        private CardView cardView;
        // Gives the cover a 16:9 height once its width is measured, then detaches itself.
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = coverImage.getMeasuredWidth();
                // Integer division happens before the multiply, so a width of 1080 gives 1080 / 16
                // = 67, then 67 * 9 = 603.
                int height = width / 16 * 9;
                ViewGroup.LayoutParams ivParams = coverImage.getLayoutParams();
                if (ivParams != null) {
                    ivParams.height = height;
                    coverImage.setLayoutParams(ivParams);
                }

                // Detaching after the first pass means later layouts never resize the cover again,
                // so a recycled holder keeps the height it got first.
                coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
        };

        public LiveViewHolder(View itemView) {
            super(itemView);
            coverImage = (RoundedImageView)itemView.findViewById(R.id.iv_live_item);
            titleView = (TextView)itemView.findViewById(R.id.tv_live_item_name);
            statusView = (TextView)itemView.findViewById(R.id.tv_live_item_status);
            statusContainer = (LinearLayout)itemView.findViewById(R.id.fl_live_status_container);
            descView = (TextView)itemView.findViewById(R.id.tv_live_item_description);
            cardView = (CardView)itemView.findViewById(R.id.cardview_live_item);

            // Registered in the constructor, so the sizing runs once per created holder, not once
            // per bind.
            coverImage.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Swaps the reference rather than copying, and redraws every row because no finer change
     * information is kept.
     */
    public void setVideos(ArrayList<SHVRHome.SHVRVideoItem> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (videos == null) ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LiveViewHolder instances.
        bindLiveViewHolder((LiveViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLiveViewHolder(parent, viewType);
    }
}
