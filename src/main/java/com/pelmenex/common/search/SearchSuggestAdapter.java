/*
 * RecyclerView adapter that shows search suggestion keywords, colouring the first occurrence of
 * the current highlight text, and reports taps to an optional listener with the position and
 * keyword. The list is held by reference and replaced through setSuggestions. Neither setter calls
 * a notify method, so callers must refresh the view themselves after changing data or highlight.
 */
package com.pelmenex.common.search;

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

public class SearchSuggestAdapter extends RecyclerView.Adapter{
	private ArrayList<SHVRSearchTip> suggestions;
	private OnItemClickListener listener;
	private String highlight;
	private Context context;
	
	public interface OnItemClickListener {
		void onItemClick(int position, String keywords);
	}
	
	public void setHighlight(String keyWords) {
		highlight = keyWords;
	}
	
	protected class SuggestViewHolder extends RecyclerView.ViewHolder {
		public TextView textView;
		public LinearLayout container;
		
		public SuggestViewHolder(View v) {
			super(v);
			textView = (TextView) v.findViewById(R.id.search_suggest_tv);
			container = (LinearLayout) v.findViewById(R.id.search_suggest_item_container_ll);
		}
	};

	public SearchSuggestAdapter(Context context, ArrayList<SHVRSearchTip> suggestions, OnItemClickListener listener) {
		this.context = context;
		this.suggestions = suggestions;
		this.listener = listener;
	}

    public void setSuggestions(ArrayList<SHVRSearchTip> suggestions) {
        this.suggestions = suggestions;
    }
	
	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter can be created before any suggestions
		// arrive.
		return suggestions == null ? 0 : suggestions.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		String suggestion = suggestions.get(position).getKeyword();
		// Both indices stay -1 when highlight is empty. If highlight is absent from the keyword,
		// start is -1, so the check on start alone falls back to plain text. Example: keyword
		// "iron man 3" with highlight "man" gives start 5 and end 8, producing "iron <font
		// color='#b7bbcd'>man</font> 3".
		int start = -1;
		int end = -1;
		if (!TextUtils.isEmpty(highlight)) {
			start = suggestion.indexOf(highlight);
			end = start + highlight.length();
		}
		String text = start != -1 && end != -1 ?
				suggestion.substring(0, start) + "<font color='#b7bbcd'>" + highlight + "</font>" + suggestion.substring(end) : suggestion;
		
		((SuggestViewHolder) holder).textView.setText(Html.fromHtml(text));
		
		((SuggestViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Uses the position captured at bind time and reads the keyword at that index
					// from the current list.
					listener.onItemClick(position, suggestions.get(position).getKeyword());
				}
			}
			
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false gives the item its layout params without adding
		// it to the parent, which RecyclerView does itself.
		View itemView = LayoutInflater.from(context).inflate(R.layout.layout_search_suggest_item, parent, false);
		return new SuggestViewHolder(itemView);
	}
	
}
