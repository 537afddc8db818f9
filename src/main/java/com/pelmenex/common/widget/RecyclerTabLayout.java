/*
 * Shows one text tab per ViewPager page in a horizontal RecyclerView and keeps the highlighted tab
 * in step with the pager both ways. setUpWithViewPager must run before any tabs appear: it records
 * the pager, listens for page changes and adapter data changes, and installs the tab adapter.
 * Tapping a tab moves the pager, whose page-change callback calls selectTab. selectTab then stores
 * selectedPosition, rebinds the tabs to recolor them and scrolls the chosen one into view.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmenex.R;

/**
 * 横向滚动的Tab栏：每个Tab对应ViewPager的一页，标题取自PagerAdapter的getPageTitle
 */
public class RecyclerTabLayout extends RecyclerView {

    private ViewPager viewPager;
    /**
     * Index of the highlighted tab, which onBindViewHolder reads to choose the text color.
     */
    private int selectedPosition;

    /**
     * The pager adapter's data changes (a new page count or titles) redraw the tabs.
     */
    private final DataSetObserver pagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
    };

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setUpWithViewPager(ViewPager pager) {
        viewPager = pager;
        selectedPosition = pager.getCurrentItem();
        // The pager must already have an adapter, since it is read here to register the observer.
        pager.getAdapter().registerDataSetObserver(pagerObserver);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        setAdapter(new TabAdapter());
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        // selectTab is also called directly, so the tab is highlighted even when no pager is
        // attached.
        selectTab(position);
    }

    private void selectTab(int position) {
        selectedPosition = position;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
            // An out-of-range position still becomes selectedPosition, but nothing scrolls. With 5
            // tabs, position 7 leaves every tab in the normal color.
            if (position >= 0 && position < getAdapter().getItemCount()) {
                scrollToPosition(position);
            }
        }
    }

    private class TabAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // Pages are counted on each call, so the tab count follows the pager adapter after the
            // observer notifies.
            return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            int padding = getResources().getDimensionPixelSize(R.dimen.video_detail_name_marginLeft);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setGravity(Gravity.CENTER);
            tab.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(tab) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            TextView tab = (TextView) holder.itemView;
            tab.setText(viewPager.getAdapter().getPageTitle(position));
            tab.setTextColor(ContextCompat.getColor(getContext(), position == selectedPosition
                    ? R.color.common_video_tab_selected_textcolor : R.color.common_video_tab_textcolor_normal));
            // A new listener is set on every bind, so the captured position matches the tab's
            // current position.
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
    }
}
