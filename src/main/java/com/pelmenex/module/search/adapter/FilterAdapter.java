/*
 * Shows search filters as a list, one row per SHVRSearchFilter: the filter's key with a colon,
 * then a horizontal row of its values. Each bind builds a fresh ValueAdapter, and its selections
 * are posted on the default EventBus as an IntPair of row position and value index. Rows 0 and 1
 * start on firstSelection and secondSelection. setFilters and the selection setters only store
 * values, so a change shows only after the rows are bound again.
 */
package com.pelmenex.module.search.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.module.search.model.IntPair;
import com.pelmenex.sdk.entity.search.SHVRSearchFilter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<SHVRSearchFilter> filters;

    /**
     * Value index preselected in row 0 at each bind; secondSelection does the same for row 1, and
     * any later row starts on index 0.
     */
    private int firstSelection = 0;
    private int secondSelection = 0;

    public FilterAdapter(Context context, ArrayList<SHVRSearchFilter> filters) {
        this.context = context;
        this.filters = filters;
    }

    public void setFirstSelection(int firstSelection) {
        this.firstSelection = firstSelection;
    }

    public void setFilters(ArrayList<SHVRSearchFilter> filters) {
        this.filters = filters;
    }

    public void setSecondSelection(int secondSelection) {
        this.secondSelection = secondSelection;
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ((FilterItemHolder) viewHolder).keyView.setText(filters.get(position).getKey() + ":");
        // A new ValueAdapter per bind means a recycled or rebound row drops a value tapped earlier
        // and goes back to the stored preselection.
        ValueAdapter adapter = new ValueAdapter(context, filters.get(position).getValues(), new ValueAdapter.ValueSelectListener() {
            @Override
            public void onValueSelected(int index) {
                EventBus.getDefault().post(new IntPair(position, index));
            }
        });

        // selectValue also calls the listener, so binding row 0 or 1 posts an IntPair event
        // without any tap; binding row 1 with secondSelection 2 posts (1, 2).
        if (position == 0) {
            adapter.selectValue(firstSelection);
        }if (position == 1) {
            adapter.selectValue(secondSelection);
        }
        ((FilterItemHolder) viewHolder).valuesView.setAdapter(adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_filter_item, viewGroup, false);

        return new FilterItemHolder(view);
    }

    protected class FilterItemHolder extends RecyclerView.ViewHolder {
        public TextView keyView;
        public RecyclerView valuesView;

        public FilterItemHolder(View itemView) {
            super(itemView);

            keyView = (TextView) itemView.findViewById(R.id.search_filter_key_tv);
            valuesView = (RecyclerView) itemView.findViewById(R.id.search_filter_values_rv);

            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            valuesView.setLayoutManager(manager);
            // Every value but the first gets the marginLeft dimension as its left offset, which
            // spaces the values apart with no gap before the first.
            valuesView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.set(context.getResources().getDimensionPixelSize(R.dimen.search_filter_value_marginLeft),
                                0, 0, 0);
                    }
                }
            });
        }
    }
}
