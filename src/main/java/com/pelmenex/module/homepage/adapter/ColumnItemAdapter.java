/*
 * Feeds a GridView of video items inside one homepage column, each cell showing a title and an
 * image. When a new cell is first laid out, its listener sets the image to 16:9 of its width,
 * finds the enclosing GridView, resizes it with SHVRUtils.setGridViewHeight from the cell's new
 * height, and passes that height to a ColumnHeightListener. ColumnListAdapter creates one of these
 * per row, swaps data through changeData, and keeps the reported height to size later grids.
 */
package com.pelmenex.module.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.SHVRUtils;
import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.sdk.SHVRHome;

import java.util.ArrayList;

public class ColumnItemAdapter extends BaseAdapter {

    private ArrayList<SHVRHome.SHVRVideoItem> data;
    private Context mContext;
    private DisplayImageOptions mDisplayOptions;

    public ColumnItemAdapter(Context context) {
        // Starts with no data, so getCount is 0 until changeData supplies a list.
        this(context, null);
    }

    public ColumnItemAdapter(Context context, ArrayList<SHVRHome.SHVRVideoItem> data) {
        mContext = context;
        this.data = data;
        mDisplayOptions = ImageLoaderUtil.getDisplayOptions();
    }

    /**
     * Must be set before a cell's first layout to receive its height; the callback fires only once
     * per created cell.
     */
    public void setColumnHeightListener(ColumnHeightListener listener) {
        this.listener = listener;
    }

    public void changeData(ArrayList<SHVRHome.SHVRVideoItem> data) {
        this.data = data;
        // Redraws the grid with the new list; cells are reused, so their one-shot sizing does not
        // run again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hp_column, null);

            holder.iv = (RoundedImageView) convertView.findViewById(R.id.iv_ph_column);
            // The listener is attached only when a cell is created, so reused cells keep the
            // height set the first time.
            holder.iv.getViewTreeObserver().addOnGlobalLayoutListener(holder.layoutListener);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_ph_column);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        SHVRHome.SHVRVideoItem item = data.get(position);
        if (item != null) {
            holder.tv.setText(StringUtil.string(item.getTitle()));
            ImageLoader.getInstance().displayImage(
                    item.getPicUrl(), holder.iv, mDisplayOptions);
        } else {
            holder.tv.setText("");
            // Cancels any pending load so an image requested for an earlier item does not land in
            // this reused cell.
            ImageLoader.getInstance().cancelDisplayTask(holder.iv);
            holder.iv.setImageDrawable(null);
        }
        return convertView;
    }

    private class ItemHolder {
        private RoundedImageView iv;
        private TextView tv;
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver
                .OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // 根据宽度占比设置高度
                int w = iv.getMeasuredWidth();
                // Integer division first, so a width of 330 gives 180, not 185.
                int h = (w / 16) * 9;
                int deltaHeight = 0;
                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                if (lp != null) {
                    // deltaHeight is how much the image grows; for example, an old height of 100
                    // and a new one of 180 give 80.
                    deltaHeight = h - lp.height;
                    lp.height = h;
                    iv.setLayoutParams(lp);
                }

                iv.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;

                // Any exception from the parent lookup or the grid sizing is printed and
                // swallowed, so the layout pass carries on.
                try {
                    View v = (View) iv.getParent();
                    GridView g = findGridViewInParent(iv);
                    // The parent was measured before the new image height took effect, so the
                    // delta is added; a parent of 260 plus 80 gives an expected cell height of
                    // 340.
                    int heightDiff = v.getMeasuredHeight() + deltaHeight;
                    // Passes the same 2 that ColumnListAdapter uses when it sizes these grids.
                    SHVRUtils.setGridViewHeight(g, heightDiff, 2);
                    if (listener != null) {
                        listener.onLayoutFinish(heightDiff);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Walks up the ancestors and returns the first GridView, or null if there is none.
     */
    private GridView findGridViewInParent(View v) {
        ViewParent g = v.getParent();
        while (g != null) {
            if (g instanceof GridView) {
                return (GridView) g;
            } else {
                g = g.getParent();
            }
        }
        return null;
    }

    private ColumnHeightListener listener;

    /**
     * Receives the computed cell height once a cell's first layout finishes.
     */
    public interface ColumnHeightListener {
        void onLayoutFinish(int height);
    }
}
