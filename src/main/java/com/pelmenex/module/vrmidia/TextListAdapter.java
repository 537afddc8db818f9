package com.pelmenex.module.vrmidia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmenex.R;

/**
 * A list of text rows with one selected row, shown in the selected colour. Subclasses give each
 * row's text and item. No row is selected until setSelectedIndex is called.
 */
public abstract class TextListAdapter extends BaseAdapter {
    protected Context context;
    private int selectedIndex = -1;

    public TextListAdapter(Context context) {
        this.context = context;
    }

    public abstract String getItemText(int position);

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_text_list, parent, false);
        }
        textView.setText(getItemText(position));
        textView.setSelected(position == selectedIndex);
        return textView;
    }
}
