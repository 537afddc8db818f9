/*
 * Lists search filters. Each row shows a filter key label and a horizontal list of its values,
 * served by a new SearchFilterValuesAdapter made on every bind. A change of value is posted on the
 * default EventBus as a ChangeFilterEvent holding the row index and the value index. Only rows 0
 * and 1 have a stored selection (p1Selection, p2Selection), which is applied when the row is
 * bound. The setters only store the value, which takes effect the next time that row is bound.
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
import com.pelmenex.module.search.event.ChangeFilterEvent;
import com.pelmenex.sdk.entity.search.SHVRSearchFilter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SearchFilterAdapter extends RecyclerView.Adapter{

    protected class SearchFilterViewHolder extends RecyclerView.ViewHolder {

        public TextView filterKeyView;
        public RecyclerView filterValuesView;

        public SearchFilterViewHolder(View itemView) {
            super(itemView);
            filterKeyView = (TextView)itemView.findViewById(R.id.search_filter_key_tv);
            filterValuesView = (RecyclerView)itemView.findViewById(R.id.search_filter_values_rv);

            // Uses the outer adapter's context field, so holders must be created after the
            // constructor has set it.
            filterValuesView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            filterValuesView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every value except the first gets a left offset, which spaces the values
                    // apart with no gap before the first one.
                    int position = parent.getChildAdapterPosition(view);
                    if (position != 0)
                        outRect.set(context.getResources().getDimensionPixelSize(R.dimen.search_filter_value_marginLeft), 0, 0, 0);
                }
            });
        }
    }

    private ArrayList<SHVRSearchFilter> filters;
    private Context context;
    private int p1Selection = 0;
    private int p2Selection = 0;

    public SearchFilterAdapter(Context context, ArrayList<SHVRSearchFilter> data) {
        this.context = context;
        this.filters = data;
    }

    public void setFilters(ArrayList<SHVRSearchFilter> filters) {
        // Only swaps the reference and does not notify, so the rows are not redrawn until the
        // caller triggers a refresh.
        this.filters = filters;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchFilterViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_search_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((SearchFilterViewHolder)holder).filterKeyView.setText(filters.get(position).getKey()  + ":");
        // The listener captures this row's position, so each event names the filter row along with
        // the value index.
        SearchFilterValuesAdapter adapter = new SearchFilterValuesAdapter(context,
                filters.get(position).getValues(),
                new SearchFilterValuesAdapter.FilterValueChangeListener() {
                    @Override
                    public void onFilterValueChange(int index) {
                        EventBus.getDefault().post(new ChangeFilterEvent(position, index));
                    }
                });
        // setSelection also calls the listener, so each bind of row 0 or row 1 posts a
        // ChangeFilterEvent for its stored selection. Rows from 2 on start at value 0 and post no
        // event.
        if (position == 0)
            adapter.setSelection(p1Selection);
        if (position == 1) {
            adapter.setSelection(p2Selection);
        }
        ((SearchFilterViewHolder)holder).filterValuesView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    public void setP1Selection(int selection) {
        this.p1Selection = selection;
    }

    public void setP2Selection(int selection) {
        this.p2Selection = selection;
    }
}
