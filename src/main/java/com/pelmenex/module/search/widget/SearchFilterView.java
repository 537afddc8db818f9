/*
 * Shows the search filters: a tab row that picks the result category and a collapsible list of
 * filter rows under a header with an arrow toggle. Selecting a tab posts a FilterSelectedEvent on
 * the default EventBus with a one-based position. initFilters converts a one-based selectedFilter
 * back to a tab index, selects that tab, fills or refreshes the FilterAdapter with the result's
 * filters and two selections, and hides the header when there are no filters. Tapping the header
 * flips the list between expanded and collapsed.
 */
package com.pelmenex.module.search.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelmenex.R;
import com.pelmenex.common.widget.ToggleAnimButton;
import com.pelmenex.module.search.adapter.FilterAdapter;
import com.pelmenex.module.search.model.FilterSelectedEvent;
import com.pelmenex.sdk.entity.search.SHVRSearchResult;

import de.greenrobot.event.EventBus;

/************************************************************
 * 1、类名称 : 搜索结果筛选相关view
 ***********************************************************/
public class SearchFilterView extends FrameLayout {
    private LinearLayout headerButtons;

    private ToggleAnimButton arrowToggle;

    private RecyclerView filtersRecycler;

    private TabLayout tabLayout;

    private FilterAdapter filterAdapter;

    /**
     * One-based tab position, where 1 is the first tab. Only initFilters writes it.
     */
    private int selectedFilter = 1;

    public SearchFilterView(Context context) {
        this(context, null, 0);
    }

    public SearchFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_search_filter_view, this);

        initViews();
    }

    /**
     * Converts a one-based position to a zero-based tab index; for example, 2 becomes index 1.
     * indexToPosition is its inverse.
     */
    private int positionToIndex(int position) {
        return position - 1;
    }

    private void initViews() {
        headerButtons = (LinearLayout) findViewById(R.id.search_filter_header_btn_ll);
        arrowToggle = (ToggleAnimButton) findViewById(R.id.search_filter_header_arrow);
        filtersRecycler = (RecyclerView) findViewById(R.id.search_filters_container_rv);
        filtersRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        filtersRecycler.setNestedScrollingEnabled(false);
        // Gives every row except the first a top margin, so space appears only between rows.
        filtersRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                } else {
                    outRect.set(0, getResources().getDimensionPixelSize(R.dimen.search_filter_margin_item), 0, 0);
                }
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.search_filter_tabs_tl);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads the selected position from the TabLayout rather than from the tab
                // argument; tab index 0 is posted as 1.
                int position = indexToPosition(tabLayout.getSelectedTabPosition());
                EventBus.getDefault().post(new FilterSelectedEvent(position));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Each header tap inverts the arrow's current checked state.
        headerButtons.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpand(!arrowToggle.isChecked());
            }
        });
    }

    /**
     * Converts a zero-based tab index to the one-based position carried by FilterSelectedEvent;
     * for example, 0 becomes 1.
     */
    private int indexToPosition(int index) {
        return index + 1;
    }

    public void initFilters(SHVRSearchResult result,
                            int firstSelection, int secondSelection,
                            int selectedFilter) {
        this.selectedFilter = selectedFilter;
        // selectedFilter must lie between 1 and the tab count. When this changes the tab, the
        // listener from initViews fires and also posts a FilterSelectedEvent.
        tabLayout.getTabAt(positionToIndex(selectedFilter)).select();

        // The first call builds the adapter and sets both selections before attaching it; later
        // calls replace the filters and selections, then redraw.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(getContext(), result.getFilters());
            filterAdapter.setFirstSelection(firstSelection);
            filterAdapter.setSecondSelection(secondSelection);
            filtersRecycler.setAdapter(filterAdapter);
        } else {
            filterAdapter.setFilters(result.getFilters());
            filterAdapter.setFirstSelection(firstSelection);
            filterAdapter.setSecondSelection(secondSelection);
            filterAdapter.notifyDataSetChanged();
        }

        // result.getFilters() must be non-null here. An empty list hides the header, so the filter
        // list cannot be expanded.
        if (result.getFilters().size() == 0) {
            headerButtons.setVisibility(View.GONE);
        } else {
            headerButtons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility follows the toggle's state read back after setting it, and requestLayout is
     * called because the list's height changes.
     */
    public void setExpand(boolean expand) {
        arrowToggle.setChecked(expand);
        filtersRecycler.setVisibility(arrowToggle.isChecked() ? View.VISIBLE : View.GONE);
        requestLayout();
    }

}
