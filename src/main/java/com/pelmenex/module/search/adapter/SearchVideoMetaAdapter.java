/*
 * Lists a video's meta strings, one text row each, for the nested list inside a search video row.
 */
package com.pelmenex.module.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmenex.R;

import java.util.ArrayList;

public class SearchVideoMetaAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<String> mMetas;

    public SearchVideoMetaAdapter(Context context, ArrayList<String> metas) {
        this.mContext = context;
        this.mMetas = metas;
    }

    /**
     * Replaces the list that binding and counting read; no change notification is sent here.
     */
    public void setMetas(ArrayList<String> metas) {
        this.mMetas = metas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchVideoMetaViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_search_video_meta_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchVideoMetaViewHolder metaViewHolder = (SearchVideoMetaViewHolder)holder;
        // The position indexes the meta list directly, one row per string.
        metaViewHolder.textView.setText(mMetas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mMetas == null ? 0 : mMetas.size();
    }

    protected class SearchVideoMetaViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public SearchVideoMetaViewHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.search_video_meta_tv);
        }
    }
}
