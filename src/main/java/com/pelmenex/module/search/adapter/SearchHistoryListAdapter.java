/*
 * Lists past search strings. Tapping a row passes its string to the OnHistoryItemClick listener
 * given at construction. setHistory swaps the list reference without notifying the RecyclerView.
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

public class SearchHistoryListAdapter extends RecyclerView.Adapter{

    protected class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemContainer;
        public TextView historyText;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);

            itemContainer = (RelativeLayout) itemView.findViewById(R.id.search_history_item_container_rl);
            historyText = (TextView)itemView.findViewById(R.id.search_history_item_text);
        }
    }

    public interface OnHistoryItemClick {
        void onHistoryItemClick(String history);
    }

    private ArrayList<String> mHistory;
    private Context mContext;
    private OnHistoryItemClick mListener;
    /**
     * The listener may be null, in which case clicks do nothing.
     */
    public SearchHistoryListAdapter(Context context, ArrayList<String> histories, OnHistoryItemClick listener) {
        mContext = context;
        mHistory = histories;
        mListener = listener;
    }

    public void setHistory(ArrayList<String> history) {
        // Does not notify, so the rows on screen stay as they were until a refresh is triggered.
        this.mHistory = history;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchHistoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_search_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This value is used only for display; the click reads mHistory again at the bound
        // position.
        final String text = mHistory.get(position);
        ((SearchHistoryViewHolder)holder).historyText.setText(text);

        ((SearchHistoryViewHolder)holder).itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null)
                    mListener.onHistoryItemClick(mHistory.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mHistory == null ? 0 : mHistory.size();
    }
}
