/*
 * Shows a video's meta strings as a vertical list, one text row per string, in list order;
 * SearchResultAdapter builds one for each related video row. A null list shows no rows. setMetas
 * only swaps the list, so a notify call is needed before the new strings show.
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

public class VideoMetaAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<String> metas;

    public VideoMetaAdapter(Context context, ArrayList<String> metas) {
        this.context = context;
        this.metas = metas;
    }

    public void setMetas(ArrayList<String> metas) {
        this.metas = metas;
    }

    @Override
    public int getItemCount() {
        return metas == null ? 0 : metas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MetaHolder holder = (MetaHolder) viewHolder;
        holder.metaText.setText(metas.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_search_video_meta_item, viewGroup, false);

        return new MetaHolder(view);
    }

    protected class MetaHolder extends RecyclerView.ViewHolder {
        public TextView metaText;

        public MetaHolder(View itemView) {
            super(itemView);

            metaText = (TextView) itemView.findViewById(R.id.search_video_meta_tv);
        }
    }
}
