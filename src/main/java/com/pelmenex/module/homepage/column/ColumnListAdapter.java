/*
 * Backs the homepage list, where each row is one category with a clickable title bar and a
 * GridView of its videos driven by a nested ColumnItemAdapter. setCatagories builds the rows in
 * order: hc, then rec, then each entry of data, skipping any category without videos. Until a
 * nested adapter reports a measured cell height through onLayoutFinish, grids are sized from their
 * children; after that the stored height is used for every grid. Title and video taps are passed
 * to the ColumnListener, if one is set.
 */
package com.pelmenex.module.homepage.column;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.utils.SHVRUtils;
import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.module.homepage.adapter.ColumnItemAdapter;
import com.pelmenex.sdk.SHVRHome;

import java.util.ArrayList;

public class ColumnListAdapter extends BaseAdapter implements ColumnItemAdapter.ColumnHeightListener {

    /**
     * Created up front, so getCount and getItem never see a null list.
     */
    private ArrayList<SHVRHome.SHVRCatagoryItem> mItemlist = new ArrayList<>();
    private Context mContext;
    private ColumnListener mListener;

    /**
     * Zero means no cell has reported its height yet.
     */
    private int smallItemHeight; // grid行高

    public ColumnListAdapter(Context context) {
        this.mContext = context;
    }

    public void setCatagories(SHVRHome.SHVRCatagoryItem hc, SHVRHome.SHVRCatagoryItem rec,
            ArrayList<SHVRHome.SHVRCatagoryItem> data) {
        // Replaces the previous rows instead of adding to them.
        mItemlist.clear();
        if (!isEmpty(hc)) {
            mItemlist.add(hc);
        }
        if (!isEmpty(rec)) {
            mItemlist.add(rec);
        }

        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (!isEmpty(data.get(i))) {
                    mItemlist.add(data.get(i));
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * A category counts as empty when it is null or has no videos, and it then gets no row.
     */
    private boolean isEmpty(SHVRHome.SHVRCatagoryItem item) {
        return (item == null || item.getVideoItemList() == null || item.getVideoItemList().size() == 0);
    }

    public void setListener(ColumnListener listener) {
        this.mListener = listener;
    }

    public interface ColumnListener {
        void onVideoClick(SHVRHome.SHVRVideoItem item, SHVRHome.SHVRCatagoryType type);

        void onCategoryTitleClick(SHVRHome.SHVRCatagoryItem item);
    }

    @Override
    public int getCount() {
        return mItemlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HPViewHolder holder = null;
        if (convertView == null) {
            holder = new HPViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homepage_column, null);

            holder.tv_column_name = (TextView) convertView.findViewById(R.id.tv_hp_column_name);
            holder.flay_column_title = convertView.findViewById(R.id.flay_hp_column_title);
            holder.gv = (GridView) convertView.findViewById(R.id.gv_hp_column);

            // Each new row gets its own empty nested adapter; later binds swap that adapter's
            // data.
            holder.gv.setAdapter(new ColumnItemAdapter(mContext));

            convertView.setTag(holder);
        } else {
            holder = (HPViewHolder) convertView.getTag();
        }

        // 灵活设置 grid 底部的间距
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.gv
                .getLayoutParams();
        if (lp != null) {
            // Only the last row gets the extra bottom margin; other rows are reset to 0 because a
            // recycled row may have been last.
            lp.bottomMargin = position == getCount() - 1 ? mContext.getResources()
                    .getDimensionPixelSize(R.dimen.homepage_gv_last_margin_bottom) : 0;
            holder.gv.setLayoutParams(lp);
        }

        final SHVRHome.SHVRCatagoryItem item = (SHVRHome.SHVRCatagoryItem) getItem(position);

        // Rows built by setCatagories are never null, but a null row still drops the old title
        // listener.
        if (item == null) {
            holder.flay_column_title.setOnClickListener(null);
        } else {
            // Uses the tag as the title, falling back to the description of the category type when
            // the tag is empty.
            if (StringUtil.empty(item.getTag())) {
                holder.tv_column_name.setText(StringUtil
                        .getSHVRCatagoryTypeDescription(item.getType()));
            } else {
                holder.tv_column_name.setText(item.getTag());
            }
            ListAdapter adapter = holder.gv.getAdapter();
            if (adapter != null && adapter instanceof ColumnItemAdapter) {
                ((ColumnItemAdapter) adapter).changeData(item.getVideoItemList());
            } else {
                adapter = new ColumnItemAdapter(mContext,
                        item.getVideoItemList());
                holder.gv.setAdapter(new ColumnItemAdapter(mContext, item.getVideoItemList()));
            }
            // With no height stored yet, the grid is sized from its children and this adapter
            // registers for the first cell height. For example, once a cell reports 340, later
            // binds call setGridViewHeight(gv, 340, 2) directly.
            if (smallItemHeight == 0) {
                SHVRUtils.setGridViewHeightBasedOnChildren(holder.gv, 2);
                ((ColumnItemAdapter) adapter).setColumnHeightListener(this);
            } else {
                SHVRUtils.setGridViewHeight(holder.gv, smallItemHeight, 2);
            }

            // Listeners are replaced on every bind so taps refer to the category now in this row.
            holder.flay_column_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCategoryTitleClick(item);
                    }
                }
            });

            holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mListener != null) {
                        // The grid position indexes this category's video list, which is the same
                        // list given to the nested adapter.
                        mListener.onVideoClick(item.getVideoItemList().get(position), item.getType());
                    }
                }
            });
        }
        return convertView;
    }

    private class HPViewHolder {
        private TextView tv_column_name;
        private View flay_column_title;
        private GridView gv;
    }

    @Override
    public void onLayoutFinish(int height) {
        // Each report overwrites the stored height, and nothing is redrawn here; rows already
        // bound keep their grid height until they are bound again.
        smallItemHeight = height;
    }
}
