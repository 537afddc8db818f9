/*
 * Lists past search keywords, one text row each, and passes a tapped row's keyword to the
 * HistoryClickListener given at construction. A null list shows no rows. setHistory only swaps the
 * list without notifying the RecyclerView, so the caller must call a notify method for the new
 * keywords to appear.
 */
package com.pelmenex.module.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<String> history;

    public interface HistoryClickListener{
        void onHistoryClick(String keyword);
    }

    private HistoryClickListener listener;

    public HistoryAdapter(Context context, ArrayList<String> history, HistoryClickListener listener) {
        this.context = context;
        this.history = history;
        this.listener = listener;
    }

    public void setHistory(ArrayList<String> history) {
        this.history = history;
    }

    @Override
    public int getItemCount() {
        return history == null ? 0 : history.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final String keyword = history.get(position);

        ((HistoryHolder) viewHolder).textView.setText(keyword);
        ((HistoryHolder) viewHolder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing; because the listener sits on the row
                // container, a tap anywhere on the row counts, not only on the text.
                if (listener != null) {
                    listener.onHistoryClick(history.get(position));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_history_item, viewGroup, false);

        return new HistoryHolder(view);
    }

    protected class HistoryHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView textView;

        public HistoryHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.search_history_item_container_rl);
            textView = (TextView) itemView.findViewById(R.id.search_history_item_text);
        }
    }
}
