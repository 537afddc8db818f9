/*
 * Builds the home page's top banner: a layout holding a pager whose height follows the screen
 * width at 16:9, and whose pages show the pictures of one category's video items. bind() hands the
 * category to a private adapter that reports Integer.MAX_VALUE pages and maps each position onto
 * the item list by modulo, so paging seems endless in both directions. A Handler moves one page
 * forward every 5000 ms while autoPlaying is set. startAutoPlay and stopAutoPlay toggle this, and
 * touching the pager pauses it until the finger lifts or the gesture is cancelled. Callers place
 * getRootView() in their own layout and drive start and stop from lifecycle events.
 */
package com.pelmenex.module.homepage.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.transform.ZoomOutPageTransformer;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.common.widget.ViewPagerCompat;
import com.pelmenex.sdk.SHVRHome;

/**
 * 首页顶部的Banner
 */

public class HomeBannerView {
    private Context context;
    private DisplayImageOptions imageOptions;
    private ViewPagerCompat viewPager;
    private View rootView;

    private BannerAdapter adapter;
    private SHVRHome.SHVRCatagoryItem category;

    /**
     * Milliseconds between automatic page advances, also used as the wait before the first advance
     * after each start.
     */
    private final int autoPlayDelay = 5000;
    private boolean autoPlaying = false;
    private final int autoPlayMessage = 0x001;
    /**
     * Each message moves one page forward with animation and queues the next, so one message keeps
     * the loop alive. Once stopAutoPlay clears the flag, a message that is already delivered ends
     * the chain instead of re-queuing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (autoPlaying){
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1,true);
                handler.sendEmptyMessageDelayed(autoPlayMessage, autoPlayDelay);
            }
        }
    };

    public HomeBannerView(Context context, ViewGroup parentLayout) {
        this.context = context;

        //计算Banner的高度
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int winW = dm.widthPixels;
        int glow = context.getResources().getDimensionPixelSize(R.dimen.homepage_head_glow_padding);
        int horizonMargin = context.getResources().getDimensionPixelSize(R.dimen.homepage_head_margin_horizontal) + glow;//Banner的margin加padding
        // Worked example: 1080 px wide, a margin of 30 and a glow of 10 give horizonMargin 40 and
        // imageW 1000. imageH is then 562, since 562.5 is truncated, and becomes 582 after the
        // glow is added above and below.
        int imageW = (winW - 2 * horizonMargin);
        int imageH = (int)(imageW * 0.5625);//16:9的比例
        imageH += 2 * glow;
        imageOptions = ImageLoaderUtil.getDisplayOptions();
        //初始化视图
        rootView = LayoutInflater.from(context).inflate(R.layout.homepage_head, null);
        viewPager = (ViewPagerCompat) rootView.findViewById(R.id.vp_hp_head);
        //修改viewPager的高度
        ViewGroup.LayoutParams lParams = viewPager.getLayoutParams();
        lParams.height = imageH;
        viewPager.setLayoutParams(lParams);
        // Keeps three pages on each side of the current one alive, so neighbouring pages are
        // already built when they slide into the gallery view.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setParentPullLayout(parentLayout);
        // 添加画廊效果
        viewPager.setPageTransformer(true,new ZoomOutPageTransformer());
        // The negative margin pulls neighbouring pages inward by the item padding, so they overlap
        // the edges of the current page.
        viewPager.setPageMargin(-context.getResources().getDimensionPixelSize(R.dimen.homepage_head_item_padding));
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing or dragging stops auto play so the pager does not jump under the
                // finger. Lifting or cancelling restarts it with a full fresh delay. Returning
                // false leaves the event to the pager's own scrolling.
                switch (MotionEventCompat.getActionMasked(event)){
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopAutoPlay();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        startAutoPlay();
                        break;
                }
                return false;
            }
        });
    }

    public void startAutoPlay(){
        // Removes any pending advance first, so repeated calls do not queue a second chain that
        // would double the paging speed.
        stopAutoPlay();
        autoPlaying = true;
        handler.sendEmptyMessageDelayed(autoPlayMessage,autoPlayDelay);
    }

    public void bind(SHVRHome.SHVRCatagoryItem item){
        stopAutoPlay();
        // A null or empty category hides the pager and leaves auto play stopped. The previous
        // category field is kept.
        if (item == null || item.getVideoItemList() == null || item.getVideoItemList().size() == 0){
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            this.category = item;
            // The first non-empty bind starts far into the virtual range. For example, 5 items
            // give position 50000, which is 0 mod 5, so the first item shows and there is room to
            // swipe backwards. Later binds only notify the adapter, which rebuilds every page from
            // the new category.
            if (adapter == null) {
                adapter = new BannerAdapter();
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(category.getVideoItemList().size() * 10000);
                startAutoPlay();
            } else {
                adapter.notifyDataSetChanged();
                startAutoPlay();
            }
        }
    }

    public void stopAutoPlay(){
        if (autoPlaying){
            handler.removeMessages(autoPlayMessage);
        }
        autoPlaying = false;
    }

    private class BannerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // Zero pages when there are no items, otherwise an effectively unbounded count that
            // instantiateItem folds back onto the real list.
            if (category == null || category.getVideoItemList() == null || category.getVideoItemList().size() == 0){
                return 0;
            } else {
                // 使用这个处理循环轮播
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every live page on
            // notifyDataSetChanged, so rebinding refreshes pictures that are already shown.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_homepage_head,null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_hp_head);
            // Position modulo list size picks the item. For example, position 50003 with 5 items
            // gives index 3. A null item leaves the page without a picture or click handler.
            final SHVRHome.SHVRVideoItem videoItem = category.getVideoItemList().get(position % category.getVideoItemList().size());
            if (videoItem != null) {
                ImageLoader.getInstance().displayImage(videoItem.getPicUrl(), imageView, imageOptions);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VRActLauncher.startVRMediaActivity(context, videoItem);
                    }
                });
            }
            // The inflated view itself is the key object returned to the pager, which is why
            // isViewFromObject compares by identity and destroyItem removes the object as a View.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public View getRootView(){
        return rootView;
    }
}
