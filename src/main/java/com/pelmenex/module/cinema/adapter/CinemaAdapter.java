/*
 * Binds a list of SHVRHome video items into RecyclerView rows that show a cover, title, score,
 * credits and a collapsible description. onCreateViewHolder inflates item_cinema into a
 * CinemaViewHolder, and onBindViewHolder fills it from videos at the row's position. Expanded rows
 * are remembered in checkedPositions by adapter position, because holders are recycled and each
 * bind must restore the expand state of the row it now shows. Tapping a cover shows a toast and
 * opens the video in VR mode three seconds later. setVideos swaps the list and redraws, and
 * clearChecked forgets every expanded row.
 */
package com.pelmenex.module.cinema.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.common.widget.ExpandLayout;
import com.pelmenex.common.widget.ToggleAnimButton;
import com.pelmenex.sdk.SHVRHome;

import java.util.ArrayList;
import java.util.List;

public class CinemaAdapter extends RecyclerView.Adapter {


    /**
     * Adapter positions whose description is currently expanded. The ExpandListener callbacks
     * write it and every bind reads it to restore the toggle and layout; each position appears at
     * most once because both callbacks check contains first.
     */
    final List<Integer> checkedPositions = new ArrayList<>();
    private Context context;
    private ArrayList<SHVRHome.SHVRVideoItem> videos;

    /**
     * The context is later used for inflation, string resources, toasts and the VR launch.
     */
    public CinemaAdapter(Context context, ArrayList<SHVRHome.SHVRVideoItem> videos) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCinemaViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CinemaViewHolder) holder, position);
    }

    /**
     * Inflates with attachToRoot false so RecyclerView can attach the row itself; viewType is
     * ignored, so every row uses the same layout.
     */
    public CinemaViewHolder createCinemaViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_cinema, parent, false);
        return new CinemaViewHolder(v);
    }

    public void clearChecked() {
        checkedPositions.clear();
    }

    /**
     * Every setter and listener is reassigned here because a recycled holder still carries the
     * previous row's values and callbacks.
     */
    public void bindViewHolder(final CinemaViewHolder holder, final int position) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemContainer.getLayoutParams();
        if (lp != null) {
            // Margins in pixels add space only above the first row (25) and below the last (20); a
            // single item gets both, and every other row gets zero so a recycled holder loses
            // stale margins.
            int topMargin = (position == 0) ? 25 : 0;
            int bottomMargin = (position == getItemCount() - 1) ? 20 : 0;
            lp.topMargin = topMargin;
            lp.bottomMargin = bottomMargin;
            holder.itemContainer.setLayoutParams(lp);
        }

        // setCheckedNoAni sets the toggle without animating, so scrolling a remembered expanded
        // row back into view does not replay the animation.
        if (checkedPositions != null && !checkedPositions.isEmpty()) {
            holder.collapseButton.setCheckedNoAni(checkedPositions.contains(position));
        } else {
            holder.collapseButton.setCheckedNoAni(false);
        }
        //折叠、收起点击事件
        holder.collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked flag read here is the state before this tap: unchecked means
                // collapsed, so expand. The flag itself is changed afterwards by the
                // ExpandListener callbacks below.
                if (!holder.collapseButton.isChecked()) {
                    holder.expandLayout.expand();
                } else {
                    holder.expandLayout.collapse();
                }
            }
        });
        //初始化Expand状态
        holder.expandLayout.initExpand(holder.collapseButton.isChecked());
        // These callbacks keep the toggle and checkedPositions in step with the layout; the
        // position captured here is the one this holder was bound with.
        holder.expandLayout.setExpandListener(new ExpandLayout.ExpandListener() {
            @Override
            public void onExpanded() {
                if (holder.collapseButton != null) {
                    holder.collapseButton.setChecked(true);
                    if (!checkedPositions.contains(position)) {
                        checkedPositions.add(position);
                    }
                }
            }

            @Override
            public void onCollapsed() {
                if (holder.collapseButton != null) {
                    holder.collapseButton.setChecked(false);
                    if (checkedPositions.contains(position)) {
                        // indexOf returns an int, so this calls remove(int index) and deletes the
                        // entry at that index instead of treating position as an object to remove.
                        checkedPositions.remove(checkedPositions.indexOf(position));
                    }
                }
            }
        });

        holder.titleText.setText(videos.get(position).getTitle());
        // Score and description get a localized label prefix; the description is first passed
        // through StringUtil.fullToHalf.
        holder.scoreText.setText(context.getResources().getString(R.string.cinema_score) + String.valueOf(videos.get(position).getScore()));
        holder.descText.setText(context.getResources().getString(R.string.cinema_desc) + StringUtil.fullToHalf(videos.get(position).getDesc()));//desc
        holder.actorText.setText(videos.get(position).getMainActor()); //actor
        holder.directorText.setText(videos.get(position).getDirector()); //director
        holder.regionText.setText(videos.get(position).getArea());//region
        holder.typeText.setText(videos.get(position).getSecondCateName());//type
        // Loads the cover asynchronously into the recycled ImageView using the shared display
        // options.
        ImageLoader.getInstance().displayImage(videos.get(position).getPicUrl(), holder.coverImage, ImageLoaderUtil.getDisplayOptions());
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,context.getResources().getString(R.string.vrmode_tips),Toast.LENGTH_SHORT).show();
                /**
                 *   缓冲时间，使用handler延迟
                 */
                Handler handler = new Handler(Looper.getMainLooper());
                // The three-second delay gives the toast time to be read. The position is fixed at
                // bind time, but videos is read again when the runnable fires.
                handler.postDelayed(new Runnable() {//使用handler的postDelayed实现延时跳转
                    @Override
                    public void run() {
                        //进入VR模式
                        VRActLauncher.startPlayInVRMode(context, videos.get(position).getVid(),videos.get(position).getSite(),videos.get(position).isVR());
                    }
                }, 3000);      //延时3s执行
            }
        });
    }


    /**
     * Replaces the list reference and redraws all rows; checkedPositions is kept unless
     * clearChecked is called.
     */
    public void setVideos(ArrayList<SHVRHome.SHVRVideoItem> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before any data arrives.
        return videos == null ? 0 : videos.size();
    }

    /**
     * Holds the views of one item_cinema row, looked up once at creation so binding does no view
     * lookups.
     */
    protected class CinemaViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemContainer;
        private ImageView coverImage;//电影封面
        private TextView titleText;// 电影主题
        private TextView scoreText;// 电影评分
        private TextView actorText;// 演员
        private TextView directorText;// 导演
        private TextView regionText; //地区
        private TextView typeText; //类型
        private TextView descText; //简介
        private ToggleAnimButton collapseButton;
        private ExpandLayout expandLayout;

        public CinemaViewHolder(View itemView) {
            super(itemView);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.cinema_item);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cinema_item);
            titleText = (TextView) itemView.findViewById(R.id.tv_cinema_item_name);
            scoreText = (TextView) itemView.findViewById(R.id.tv_cinema_item_score);
            actorText = (TextView) itemView.findViewById(R.id.content_actor);
            directorText = (TextView) itemView.findViewById(R.id.content_director);
            regionText = (TextView) itemView.findViewById(R.id.content_region);
            typeText = (TextView) itemView.findViewById(R.id.content_type);
            descText = (TextView) itemView.findViewById(R.id.content_desc);
            expandLayout = (ExpandLayout) itemView.findViewById(R.id.cinema_desc_container);
            expandLayout.initView(itemView.findViewById(R.id.video_intro));
            collapseButton = (ToggleAnimButton) itemView.findViewById(R.id.collapse_button);
            // measureListener is a field initializer, which Java runs before the rest of this
            // constructor body, so the listener is already non-null when it is registered here.
            coverImage.getViewTreeObserver().addOnGlobalLayoutListener(measureListener);
                //设置粗体
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        /**
         * Sets the cover height to a 16:9 ratio of its measured width after the first layout pass.
         * It then unregisters itself and drops its reference, so it runs once per holder.
         */
        private ViewTreeObserver.OnGlobalLayoutListener measureListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Divides before multiplying, so the width is truncated to a multiple of 16 first:
                // a width of 1080 gives 1080 / 16 = 67, and 67 * 9 = 603.
                int height = coverImage.getMeasuredWidth() / 16 * 9;
                ViewGroup.LayoutParams params = coverImage.getLayoutParams();
                if (params != null) {
                    params.height = height;
                    coverImage.setLayoutParams(params);
                }
                coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(measureListener);
                measureListener = null;
            }

        };
    }

}
