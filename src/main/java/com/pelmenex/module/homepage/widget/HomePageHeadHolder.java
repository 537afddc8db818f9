/*
 * Drives the home banner: a ViewPager of images from one category's video list that loops by
 * reporting Integer.MAX_VALUE pages and mapping each position back with a modulo. While
 * mAutoRollFlag is set, a Handler message advances one page every DELAYTIME ms and re-posts
 * itself. start and stop are called by the owner on lifecycle changes, by the touch listener
 * around user drags, and by setSHVRCatagoryItem around a data swap. Tapping a page opens the VR
 * media player for its video.
 */
package com.pelmenex.module.homepage.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.animation.ZoomAlphaPageTransformer;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.sdk.SHVRHome;

public class HomePageHeadHolder {
    private final int DELAYTIME = 5000;
    private final int WHAT = 1;
    private View mRoot;
    private ViewPager mViewPager;
    private DisplayImageOptions mDisplayOptions;
    private HPHeaderPageAdapter mViewPageAdapter;
    private SHVRHome.SHVRCatagoryItem mCategoryItem;
    private Context mContext;
    private boolean mAutoRollFlag = false;
    /**
     * Each message moves one page forward and posts the next, so a single chain runs while the
     * flag is set; clearing the flag ends the chain even if a message is already being handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mAutoRollFlag) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.sendEmptyMessageDelayed(WHAT, DELAYTIME);
            }
        }
    };

    public HomePageHeadHolder(Context context) {
        mContext = context;
        mDisplayOptions = ImageLoaderUtil.getDisplayOptions();
        mRoot = LayoutInflater.from(context).inflate(R.layout.homepage_head, null);

        mViewPager = (ViewPager) mRoot.findViewById(R.id.vp_hp_head);
        // Three pages are kept on each side, and the negative margin makes neighbouring pages
        // overlap so the zoom-and-fade transformer shows them at the edges.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageTransformer(true, new ZoomAlphaPageTransformer());
        mViewPager.setPageMargin(-mContext.getResources().getDimensionPixelSize(R.dimen.homepage_head_item_padding));
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Auto-scroll pauses while a finger is down or moving and resumes on release or
                // cancel; returning false leaves the swipe itself to the ViewPager.
                int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stop();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        start();
                        break;
                }
                return false;
            }
        });
    }

    public void setSHVRCatagoryItem(SHVRHome.SHVRCatagoryItem categoryItem) {
        // Stopping first keeps a pending advance from firing while the data changes; empty input
        // only hides the pager and keeps the previous item.
        stop();
        if (categoryItem == null || categoryItem.getVideoItemList() == null || categoryItem.getVideoItemList().size() == 0) {
            mViewPager.setVisibility(View.GONE);
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            mCategoryItem = categoryItem;
            if (mViewPageAdapter == null) {
                mViewPageAdapter = new HPHeaderPageAdapter();
                mViewPager.setAdapter(mViewPageAdapter);
                // Starting far from zero at a multiple of the list size lands on the first video
                // with room to swipe backward, e.g. 5 videos give position 50000, and 50000 % 5 =
                // 0; later updates keep the current position.
                mViewPager.setCurrentItem(mCategoryItem.getVideoItemList().size() * 10000);
                start();
            } else {
                mViewPageAdapter.notifyDataSetChanged();
                start();
            }
        }
    }

    public void start() {
        // Stopping first removes any pending message, so repeated calls never run two chains at
        // once.
        stop();
        mAutoRollFlag = true;
        mHandler.sendEmptyMessageDelayed(WHAT, DELAYTIME);
    }

    public void stop() {
        if (mAutoRollFlag) {
            mHandler.removeMessages(WHAT);
        }
        mAutoRollFlag = false;
    }

    public View getView() {
        return mRoot;
    }

    private class HPHeaderPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With any video present the count is Integer.MAX_VALUE, which makes the pager
            // effectively endless.
            return (mCategoryItem == null || mCategoryItem.getVideoItemList() == null || mCategoryItem.getVideoItemList().size() == 0) ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.item_homepage_head, null);
            ImageView imageView = (ImageView) root.findViewById(R.id.iv_hp_head);
            // The position wraps onto the list, e.g. 50003 with 5 videos gives index 3; a null
            // entry gets a page with no image and no click.
            final SHVRHome.SHVRVideoItem videoItem = mCategoryItem.getVideoItemList().get(position % mCategoryItem.getVideoItemList().size());
            if (videoItem != null) {
                ImageLoader.getInstance().displayImage(videoItem.getPicUrl(), imageView, mDisplayOptions);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VRActLauncher.startVRMediaActivity(mContext, videoItem);
                    }
                });
            }
            container.addView(root);
            return root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so new images appear
            // after setSHVRCatagoryItem.
            return POSITION_NONE;
        }
    }
}
