/*
 * Shows search tips in a RecyclerView, one row per tip, and marks the first place the current
 * keyword appears in each tip with a colored font tag that Html.fromHtml renders. The keyword and
 * the list are set from outside and read only at bind time, so a change shows up on the next
 * rebind. Tapping a row passes its position and the tip's plain text to the listener.
 */
package com.pelmenex.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.sdk.entity.search.SHVRSearchTip;

import java.util.ArrayList;

/**
 * 搜索联想adapter
 */
public class SearchSuggestAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private ArrayList<SHVRSearchTip> mSuggests;
    private OnItemClickListener mListener;
    private String keyword;

    public interface OnItemClickListener {
        void onItemClick(int position, String content);
    }

    public SearchSuggestAdapter(Context context, ArrayList<SHVRSearchTip> suggests, OnItemClickListener listener) {
        mContext = context;
        mSuggests = suggests;
        mListener = listener;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Only swaps the reference; rows already on screen change once the caller notifies the
     * adapter.
     */
    public void setSuggests(ArrayList<SHVRSearchTip> mSuggests) {
        this.mSuggests = mSuggests;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchSuggestViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_search_suggest_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //关键字高亮
        String tip = mSuggests.get(position).getKeyword();
        // Both stay -1 when the keyword is empty, so the highlight is skipped.
        int start = -1;
        int end = -1;
        if (!TextUtils.isEmpty(keyword)) {
            // indexOf finds only the first match, and with no match start is -1, so the check
            // below skips the markup. Example: tip "abcde" with keyword "bc" gives start 1 and end
            // 3, and the text becomes "a" + colored "bc" + "de".
            start = tip.indexOf(keyword);
            end = start + keyword.length();
        }
        if (start != -1 && end != -1) {
            tip = tip.substring(0, start)
                    + "<font color='" + "#b7bbcd" + "'>"
                    + keyword
                    + "</font>"
                    + tip.substring(end);
        }
        ((SearchSuggestViewHolder) holder).suggestTextView.setText(Html.fromHtml(tip));
        ((SearchSuggestViewHolder) holder).suggestTextContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is optional; with a null one, taps do nothing.
                if (mListener != null)
                    mListener.onItemClick(position, mSuggests.get(position).getKeyword());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSuggests == null ? 0 : mSuggests.size();
    }


    protected class SearchSuggestViewHolder extends RecyclerView.ViewHolder {
        public TextView suggestTextView;
        public LinearLayout suggestTextContainer;

        public SearchSuggestViewHolder(View v) {
            super(v);
            suggestTextView = (TextView) v.findViewById(R.id.search_suggest_tv);
            suggestTextContainer = (LinearLayout) v.findViewById(R.id.search_suggest_item_container_ll);
        }
    }
}
