/*
 * Feeds a RecyclerView with play-history records split into three lists, flattened into one row
 * sequence in which each non-empty list is preceded by a title row. getDataCount, getItemType and
 * getItemAt walk the lists in the same order (last3Days, last7Days, earlier) and must stay in
 * step, because each works out a row's meaning from the sizes of the lists before it. In edit
 * mode, record rows show a checkbox and taps toggle membership in selectedItems, a set that the
 * bulk select methods and deleteSelected share; SelectionListener is told when the count or the
 * all-selected state changes. setData replaces the lists and appendData grows them for paged
 * loading.
 */
package com.pelmenex.module.mine.activity.playrecord;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.common.widget.LoadMoreAdapter;
import com.pelmenex.sdk.SHVRHistory.SHVRHistoryInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PlayRecordAdapter extends LoadMoreAdapter {

    /**
     * Section lists; null and empty are treated alike, as an absent section with no title row.
     * appendData adds into these same list objects.
     */
    public ArrayList<SHVRHistoryInfo> last3Days;
    public ArrayList<SHVRHistoryInfo> last7Days;
    public ArrayList<SHVRHistoryInfo> earlier;

    private boolean editMode;
    /**
     * Records ticked in edit mode, compared by the equals/hashCode of SHVRHistoryInfo; cleared
     * when edit mode ends.
     */
    private Set<SHVRHistoryInfo> selectedItems = new HashSet<>();
    private DisplayImageOptions displayOptions = ImageLoaderUtil.getWatchPlayOptions();
    private SelectionListener listener;

    /**
     * Null-tolerant size, so a missing section counts as zero rows.
     */
    private int sizeOf(ArrayList<SHVRHistoryInfo> array) {
        return array == null ? 0 : array.size();
    }

    // Maps an adapter position to its record, skipping the section title rows
    private SHVRHistoryInfo getItemAt(int position) {
        // Each non-empty section steps position back by one for its title, then the item counts of
        // earlier sections are subtracted. Example with 2 records in last3Days and 3 in last7Days:
        // position 4 becomes 3 and fails 3 < 2, then becomes 2, and 2 - 2 = 0 selects
        // last7Days.get(0). Callers pass only record-row positions (type 0); null is returned past
        // the end.
        SHVRHistoryInfo item = null;
        int sectionSize = sizeOf(last3Days);
        if (sectionSize != 0) {
            --position;
        }
        if (position < sectionSize) {
            item = last3Days.get(position);
        } else {
            int last3Count = sectionSize;
            sectionSize = sizeOf(last7Days);
            if (sectionSize != 0) {
                --position;
            }
            if (position - last3Count < sectionSize) {
                item = last7Days.get(position - last3Count);
            } else {
                int recentCount = sectionSize + last3Count;
                sectionSize = sizeOf(earlier);
                if (sectionSize != 0) {
                    --position;
                }
                if (position - recentCount < sectionSize) {
                    item = earlier.get(position - recentCount);
                }
            }
        }
        return item;
    }

    /**
     * Returns 1, 2 or 4 for the three section titles and 0 for every record row; the values are
     * distinct bits, so (type & 7) == 0 identifies a record row. start advances to each title by
     * adding the previous section's size plus its title, so with 2 records in last3Days the
     * last7Days title sits at 0 + 2 + 1 = 3.
     */
    @Override
    public int getItemType(int position) {
        int type = 0;
        int start = 0;
        if (last3Days != null && last3Days.size() > 0 && position == start) {
            type = 1; // 3天内[title]
        } else {
            int count = sizeOf(last3Days);
            if (count > 0) {
                start += count + 1;
            }
            if (last7Days != null && last7Days.size() > 0 && position == start) {
                type = 2; // 7天内[title]
            } else {
                count = sizeOf(last7Days);
                if (count > 0) {
                    start += count + 1;
                }
                if (earlier != null && earlier.size() > 0 && position == start) {
                    type = 4; // 更早[title]
                }
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    /**
     * The cast holds because onCreateItemViewHolder only creates PlayRecordViewHolder instances.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PlayRecordViewHolder) holder, position);
    }

    public void setListener(SelectionListener l) {
        listener = l;
    }

    /**
     * Holds either the record-row views or the title text, never both; the other kind's fields
     * stay null, so binding must branch on the same type test.
     */
    public class PlayRecordViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox; // for detail
        private ImageView cover; // for detail
        private TextView timeText; // for detail
        private TextView nameText; // for detail
        private TextView percentText; // for detail
        private TextView titleText; // for title

        public PlayRecordViewHolder(int type, View itemView) {
            super(itemView);
            if ((type & 7) == 0) { // detail
                checkBox = (CheckBox) itemView.findViewById(R.id.cb_w_r);
                cover = (ImageView) itemView.findViewById(R.id.iv_w_r_cover);
                timeText = (TextView) itemView.findViewById(R.id.tv_w_r_time);
                nameText = (TextView) itemView.findViewById(R.id.tv_w_r_name);
                percentText = (TextView) itemView.findViewById(R.id.tv_w_r_watch_percent);
            } else { // title
                titleText = (TextView) itemView.findViewById(R.id.tv_play_record_title);
            }
        }

    }

    public void bindItem(final PlayRecordViewHolder holder, final int position) {
        int type = getItemType(position);
        if ((type & 7) == 0) {
            final SHVRHistoryInfo info = getItemAt(position);
            int visibility = editMode ? View.VISIBLE : View.GONE;
            if (holder.checkBox.getVisibility() != visibility) {
                holder.checkBox.setVisibility(visibility);
            }
            // Checked state is reapplied from selectedItems on every bind because a recycled
            // holder keeps the previous row's state.
            if (editMode) {
                holder.checkBox.setChecked(selectedItems.contains(info));
            }
            if (info != null) {
                ImageLoader.getInstance().displayImage(info.getHorBigPic(), holder.cover, displayOptions);
                holder.nameText.setText(StringUtil.string(info.getTitle()));
                // Percentage is watched time over length: time 30 and length 120 give 30 / 120 *
                // 100 = 25. Anything under 1 uses a fixed string, and a zero length shows a single
                // space instead of a percentage.
                if (info.getTvLength() != 0) {
                    float percent = (info.getTime() * 1f) / info.getTvLength() * 100f;
                    if (percent < 1) {
                        holder.percentText.setText(R.string.playRecord_percent_1);
                    } else {
                        holder.percentText.setText(holder.percentText.getContext().getString(R.string.playRecord_percent, (int) percent));
                    }
                } else {
                    holder.percentText.setText(" ");
                }
                // The time label shows the total length, not the watched time.
                holder.timeText.setText(StringUtil.formatVideoTime((int) info.getTvLength()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editMode) {
                            holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            // All-selected is sampled before and after the set changes, so
                            // onAllSelectedChanged fires only when it actually flips.
                            boolean allSelected = isAllSelected();
                            if (holder.checkBox.isChecked()) {
                                selectedItems.add(info);
                            } else {
                                selectedItems.remove(info);
                            }
                            if(listener != null) {
                                listener.onSelectedCountChanged(selectedItems.size());
                                boolean _allSelected = isAllSelected();
                                if (allSelected != _allSelected) {
                                    listener.onAllSelectedChanged(_allSelected);
                                }
                            }
                        } else {
                            if(listener != null) {
                                // position is the one captured when this row was bound.
                                listener.onItemClick(holder.itemView, info, position);
                            }
                        }
                    }
                });
            }
        } else {
            // The first title gets no top margin and later ones get the decoration gap. The XOR is
            // true only when the current margin disagrees with that rule (zero margin away from
            // the top, or non-zero margin at position 0), so layout params are rewritten only
            // then.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.titleText.getLayoutParams();
            if ((position == 0) ^ (lp.topMargin == 0)) {
                if(position == 0) {
                    lp.topMargin = 0;
                } else {
                    lp.topMargin = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.play_record_item_decoration);
                }
                holder.titleText.setLayoutParams(lp);
            }
            switch (type) {
                case 1:
                    holder.titleText.setText(R.string.playRecord_3);
                    break;
                case 2:
                    holder.titleText.setText(R.string.playRecord_7);
                    break;
                case 4:
                    holder.titleText.setText(R.string.playRecord_more);
                    break;
            }
        }
    }

    /**
     * Replaces all three lists by reference and then calls the base refresh(); the selection is
     * left as it is.
     */
    public void setData(ArrayList<SHVRHistoryInfo> last3Days, ArrayList<SHVRHistoryInfo> last7Days, ArrayList<SHVRHistoryInfo> earlier) {
        this.last3Days = last3Days;
        this.last7Days = last7Days;
        this.earlier = earlier;
        refresh();
    }

    /**
     * Record rows get the theme's selectableItemBackground and are made clickable for touch
     * feedback; title rows keep their type for the holder.
     */
    public PlayRecordViewHolder createRecordViewHolder(ViewGroup parent, int type) {
        PlayRecordViewHolder holder;
        if ((type & 7) == 0) { // detail
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_record, parent, false);
            holder = new PlayRecordViewHolder(0, layout);
            TypedValue typedValue = new TypedValue();
            parent.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            holder.itemView.setBackgroundResource(typedValue.resourceId);
            holder.itemView.setClickable(true);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_record_title, parent, false);
            holder = new PlayRecordViewHolder(type, layout);
        }
        return holder;
    }

    /**
     * Each section list is adopted if absent, otherwise grown in place with addAll, which keeps
     * page order within a section. In edit mode the all-selected state is sent again because the
     * newly added records can make it false.
     */
    public void appendData(ArrayList<SHVRHistoryInfo> last3Days, ArrayList<SHVRHistoryInfo> last7Days, ArrayList<SHVRHistoryInfo> earlier) {
        if (this.last3Days == null) {
            this.last3Days = last3Days;
        } else {
            this.last3Days.addAll(last3Days);
        }
        if (this.last7Days == null) {
            this.last7Days = last7Days;
        } else {
            this.last7Days.addAll(last7Days);
        }
        if (this.earlier == null) {
            this.earlier = earlier;
        } else {
            this.earlier.addAll(earlier);
        }
        refresh();
        if (editMode && listener != null) {
            listener.onAllSelectedChanged(isAllSelected());
        }
    }


    /**
     * Nothing happens if the mode is unchanged. Leaving edit mode drops the selection without
     * notifying the listener; entering keeps the current set.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            if (!this.editMode) {
                selectedItems.clear();
            }
            refresh();
        }
    }

    /**
     * Counts records plus one title per non-empty section; for example, 2, 0 and 3 records give 3
     * + 0 + 4 = 7 rows.
     */
    @Override
    public int getDataCount() {
        int count = 0;
        if (last3Days != null && last3Days.size() > 0) {
            count += last3Days.size() + 1;
        }
        if (last7Days != null && last7Days.size() > 0) {
            count += last7Days.size() + 1;
        }
        if (earlier != null && earlier.size() > 0) {
            count += earlier.size() + 1;
        }
        return count;
    }

    /**
     * Returns the live set, so a caller that changes it changes the adapter's selection.
     */
    public Set<SHVRHistoryInfo> getSelectedItems() {
        return selectedItems;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void toggleSelectAll() {
        if (isAllSelected()) {
            deselectAll();
        } else {
            selectAll();
        }
    }

    /**
     * Does nothing when there are no rows; otherwise rebuilds the set from every record in all
     * three sections, then reports the count and all-selected true.
     */
    public void selectAll() {
        if (getDataCount() != 0) {
            selectedItems.clear();
            int size = sizeOf(last3Days);
            for (int i = 0; i < size; ++i) {
                selectedItems.add(last3Days.get(i));
            }
            size = sizeOf(last7Days);
            for (int i = 0; i < size; ++i) {
                selectedItems.add(last7Days.get(i));
            }
            size = sizeOf(earlier);
            for (int i = 0; i < size; ++i) {
                selectedItems.add(earlier.get(i));
            }
            if (listener != null) {
                listener.onSelectedCountChanged(selectedItems.size());
                listener.onAllSelectedChanged(true);
            }
            refresh();
        }
    }

    public void deselectAll() {
        selectedItems.clear();
        if (listener != null) {
            listener.onSelectedCountChanged(selectedItems.size());
            listener.onAllSelectedChanged(false);
        }
        refresh();
    }

    /**
     * Compares the record count (titles excluded) with the set size, so it relies on selectedItems
     * holding only records from the current lists. False when there are no records.
     */
    public boolean isAllSelected() {
        int count = sizeOf(last3Days) + sizeOf(last7Days) + sizeOf(earlier);

        return count != 0 && selectedItems != null && count == selectedItems.size();
    }


    /**
     * Callbacks from the adapter to its host: plain taps outside edit mode, and selection changes
     * in edit mode.
     */
    public interface SelectionListener {
        void onItemClick(View itemView, SHVRHistoryInfo info, int position);
        void onSelectedCountChanged(int selectedCount);
        void onAllSelectedChanged(boolean allSelected);
    }

    /**
     * Removes each selected record from the first section list that contains it; continue keeps a
     * record from also being removed from a later list. selectedItems itself is not cleared here.
     */
    public void deleteSelected() {
        if (getDataCount() == 0) {
            return;
        }
        if (selectedItems != null) {
            for (SHVRHistoryInfo item : selectedItems) {
                if (last3Days != null) {
                    if (last3Days.remove(item)) {
                        continue;
                    }
                }
                if (last7Days != null) {
                    if (last7Days.remove(item)) {
                        continue;
                    }
                }
                if (earlier != null) {
                    earlier.remove(item);
                }
            }
            refresh();
        }
    }
}
