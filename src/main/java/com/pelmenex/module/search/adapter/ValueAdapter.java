/*
 * Shows one filter's values as checkable text items, with at most one checked: the item at
 * selectedIndex. Tapping an item or calling selectValue stores the index, calls the
 * ValueSelectListener and rebinds every item so the check moves. The listener is called on every
 * selection, including one set in code and one repeating the current index.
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

public class ValueAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<String> values;

    /**
     * Starts at 0, so the first value shows checked until another is chosen; an index outside the
     * list leaves no item checked.
     */
    private int selectedIndex = 0;

    protected interface ValueSelectListener{
        void onValueSelected(int index);
    }

    private ValueSelectListener listener;

    public ValueAdapter(Context context, ArrayList<String> values, ValueSelectListener listener) {
        this.context = context;
        this.values = values;
        this.listener = listener;
    }

    public void selectValue(int index) {
        selectedIndex = index;

        // Called for selections made in code as well, so FilterAdapter's preselection of rows 0
        // and 1 posts an event through here.
        if (listener != null) {
            listener.onValueSelected(index);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return values == null ? 0 : values.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ((ValueHolder) viewHolder).valueView.setText(values.get(position));

        // Both states are set explicitly because a recycled item may still hold the check from an
        // earlier value.
        if (position != selectedIndex) {
            ((ValueHolder) viewHolder).valueView.setChecked(false);
        } else {
            ((ValueHolder) viewHolder).valueView.setChecked(true);
        }

        ((ValueHolder) viewHolder).valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener is replaced on every bind, so the captured position matches
                // the item's current position.
                ValueAdapter.this.selectValue(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_filter_value, viewGroup, false);

        return new ValueHolder(view);
    }

    protected class ValueHolder extends RecyclerView.ViewHolder {
        public CheckedTextView valueView;

        public ValueHolder(View itemView) {
            super(itemView);

            valueView = (CheckedTextView) itemView.findViewById(R.id.search_filter_value_tv);
        }
    }
}
