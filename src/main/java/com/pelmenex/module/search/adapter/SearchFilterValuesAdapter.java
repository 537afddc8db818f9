/*
 * Shows one filter's values as checkable text items. Exactly one item is checked: the one at
 * selectedPosition, which starts at 0. Tapping an item, or calling setSelection, stores the index,
 * reports it to the listener and redraws every item.
 */
package com.pelmenex.module.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pelmenex.R;

import java.util.ArrayList;

public class SearchFilterValuesAdapter extends RecyclerView.Adapter{

    protected class SearchFilterValueViewHolder extends RecyclerView.ViewHolder {

        public CheckedTextView valueView;

        public SearchFilterValueViewHolder(View itemView) {
            super(itemView);

            valueView = (CheckedTextView)itemView.findViewById(R.id.search_filter_value_tv);
        }
    }

    protected interface FilterValueChangeListener {
        void onFilterValueChange(int selection);
    }

    private ArrayList<String> filterValues;
    private Context context;
    /**
     * Starts at 0, so the first value shows as checked before any choice is made. No range check
     * is applied.
     */
    private int selectedPosition = 0;
    private FilterValueChangeListener filterListener;

    public SearchFilterValuesAdapter(Context context, ArrayList<String> filterValues, FilterValueChangeListener listener) {
        this.context = context;
        this.filterValues = filterValues;
        this.filterListener = listener;
    }

    public void setFilterValues(ArrayList<String> filterValues) {
        this.filterValues = filterValues;
    }

    public void setSelection(int position) {
        this.selectedPosition = position;
        // The listener is called even when the index equals the current selection, so every tap is
        // reported.
        if (filterListener != null)
            filterListener.onFilterValueChange(position);
        // Rebinding every item unchecks the item that was checked before.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchFilterValueViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_filter_value, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((SearchFilterValueViewHolder)holder).valueView.setText(filterValues.get(position));
        // Both states are set explicitly because a recycled CheckedTextView keeps its previous
        // checked state.
        if (position != selectedPosition ) {
            ((SearchFilterValueViewHolder)holder).valueView.setChecked(false);
        } else {
            ((SearchFilterValueViewHolder)holder).valueView.setChecked(true);
        }
        ((SearchFilterValueViewHolder)holder).valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this item was bound.
                setSelection(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterValues == null ? 0 : filterValues.size();
    }
}
