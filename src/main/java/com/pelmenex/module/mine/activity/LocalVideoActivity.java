/*
 * Shows the videos found by LocalVideoLoader as a list, minus those whose names are flagged true
 * in the private "delete_list" SharedPreferences file. Users enter a select mode, pick rows, and
 * then either hide the picked videos from the list or delete both their MediaStore rows and their
 * files. The adapter keeps each video's selected flag, and the activity keeps the running count.
 * Row taps post SelectEvents over EventBus, which reach the activity only between onResume and
 * onPause. Each onResume reloads the list, and a non-draggable bottom sheet offers the two delete
 * choices.
 */
package com.pelmenex.module.mine.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qf56.qfvr.sdk.utils.TimeUtils;
import com.pelmenex.R;
import com.pelmenex.localvideo.LocalVideo;
import com.pelmenex.localvideo.LocalVideoLoader;
import com.pelmenex.localvideo.SizeFormatter;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.module.mine.widget.WABottomSheetBehavior;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class LocalVideoActivity extends VRBaseActivity implements View.OnClickListener {

    private BottomSheetBehavior bottomSheet;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;

    private TextView operateView, emptyHint;
    private Button deleteView, cancelView;

    private LinearLayout bottomPopupView, deleteListView, deleteListAndSourceView, cancelDeleteView;
    private ImageView loadingView;

    /**
     * Kept apart from the adapter's flags: each SelectEvent moves it up or down by one, select-all
     * sets it to the item count, and a reload or reset sets it back to zero.
     */
    private int selectedCount = 0;

    // Names of videos that were only removed from the list are stored as hidden
    private SharedPreferences prefs;
    /**
     * Created once in onCreate and reused by every hide action, which commits it synchronously
     * before the next reload reads the flags.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * Runs on each onResume. When loading completes it stops the loading animation, drops hidden
     * videos, and then shows either the list or the empty hint together with the edit button.
     */
    private void loadLocalVideos() {
        new LocalVideoLoader().load(new LocalVideoLoader.LoadListener() {
            @Override
            public void onCompletion(ArrayList videos) {
                ((AnimationDrawable) loadingView.getBackground()).stop();
                loadingView.setVisibility(View.GONE);
                // The list is about to be replaced, so any earlier count no longer matches a
                // selection.
                selectedCount = 0;
                deleteView.setText(getResources().getString(R.string.delete));
                // Hidden videos are matched by name rather than path, so hiding one "a.mp4" also
                // hides any other video named "a.mp4" in another folder.
                Iterator<LocalVideo> iterator = videos.iterator();
                while (iterator.hasNext()) {
                    LocalVideo video = iterator.next();
                    if (prefs.getBoolean(video.getName(), false)) {
                        iterator.remove();
                    }
                }
                if (videos == null || videos.size() <= 0) {
                    emptyHint.setVisibility(View.VISIBLE);
                    operateView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyHint.setVisibility(View.GONE);
                    operateView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setItems(videos);
                }
            }
        });
    }


    @Override
    protected boolean shouldShowActionBar() {
        return true;
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.local_video_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoAdapter(this);
        recyclerView.setAdapter(adapter);

        bottomPopupView = (LinearLayout) findViewById(R.id.bottom_popup_view);

        // A click listener makes the sheet clickable, so taps on its empty area are consumed there
        // instead of reaching the list beneath it.
        RelativeLayout view = (RelativeLayout) findViewById(R.id.bottom_popup_view_2);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The cast works only if the layout gives this view a WABottomSheetBehavior. With dragging
        // turned off, the sheet opens and closes only through the setState calls in onClick.
        bottomSheet = BottomSheetBehavior.from(view);
        ((WABottomSheetBehavior) bottomSheet).setDraggable(false);

        operateView = (TextView) findViewById(R.id.right_operate_view);
        operateView.setOnClickListener(this);
        deleteView = (Button) findViewById(R.id.delete_view);
        deleteView.setOnClickListener(this);
        cancelView = (Button) findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(this);
        cancelDeleteView = (LinearLayout) findViewById(R.id.cancel_delete_view);
        cancelDeleteView.setOnClickListener(this);
        deleteListView = (LinearLayout) findViewById(R.id.delete_lv_list_view);
        deleteListView.setOnClickListener(this);
        deleteListAndSourceView = (LinearLayout) findViewById(R.id.delete_lv_list_and_source_view);
        deleteListAndSourceView.setOnClickListener(this);

        emptyHint = (TextView) findViewById(R.id.empty_hint);
        // The animation started here is stopped in the loader's completion callback.
        loadingView = (ImageView) findViewById(R.id.local_loading_iv);
        ((AnimationDrawable) loadingView.getBackground()).start();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);
        initActionBar();
        setActionBarTitle(R.string.local);
        initViews();

        prefs = getSharedPreferences("delete_list", MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits SelectEvent delivery to the resumed
        // state.
        EventBus.getDefault().register(this);
        loadLocalVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the screen to normal mode: it clears every selected flag, zeroes the count and hides
     * the popup. If the list has just become empty, it swaps the list for the empty hint; a null
     * list leaves the views unchanged.
     */
    private void resetSelectionUi() {
        operateView.setText(getResources().getString(R.string.edit));
        adapter.exitSelectMode();
        selectedCount = 0;
        deleteView.setText(getResources().getString(R.string.delete));
        bottomPopupView.setVisibility(View.GONE);
        ArrayList<LocalVideo> items = adapter.getItems();
        if (items != null && items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyHint.setVisibility(View.VISIBLE);
            operateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_operate_view:
                // The first tap on this view enters select mode, and later taps select everything.
                if (adapter.isSelectMode()) {
                    adapter.selectAll();
                    // selectAll posts no events, so the count is set directly. With 5 rows and 2
                    // already picked, the count becomes 5, not 7.
                    selectedCount = adapter.getItemCount();
                    deleteView.setText(getResources().getString(R.string.delete) + "(" + selectedCount + ")");
                } else {
                    bottomPopupView.setVisibility(View.VISIBLE);
                    adapter.enterSelectMode();
                    operateView.setText(getResources().getString(R.string.all_select));
                }
                break;
            case R.id.cancel_view:
                resetSelectionUi();
                break;
            case R.id.delete_view:
                // The sheet opens only when at least one row is picked; otherwise a toast asks the
                // user to select something.
                if (selectedCount > 0) {
                    bottomPopupView.setVisibility(View.GONE);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.select_hint), Toast.LENGTH_LONG).show();
                }
                break;
            // Hide only: each picked name is stored as true and its row is removed, but the file
            // stays on disk. The commit comes before the next reload, which reads these flags.
            case R.id.delete_lv_list_view:
                Iterator<LocalVideo> iterator = adapter.getItems().iterator();
                while (iterator.hasNext()) {
                    LocalVideo video = iterator.next();
                    if (video.isSelected()) {
                        prefsEditor.putBoolean(video.getName(), true);
                        iterator.remove();
                    }
                }
                prefsEditor.commit();
                adapter.notifyDataSetChanged();
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                resetSelectionUi();
                break;
            case R.id.delete_lv_list_and_source_view:
                // Each picked row is removed at once, and a separate thread is started per video
                // for the MediaStore row and the file.
                Iterator<LocalVideo> iterator2 = adapter.getItems().iterator();
                while (iterator2.hasNext()) {
                    LocalVideo video = iterator2.next();
                    if (video.isSelected()) {
                        iterator2.remove();
                        new DeleteFileThread(video).start();
                    }
                }
                adapter.notifyDataSetChanged();
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                resetSelectionUi();
                break;
            // Backs out of the sheet without changing the selection, so the popup with its count
            // comes back.
            case R.id.cancel_delete_view:
                bottomPopupView.setVisibility(View.VISIBLE);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            default:
                break;
        }
    }


    /**
     * Deletes the MediaStore video row whose data path equals the video's path. It then deletes the
     * file at its path, but only if that path is a regular file.
     */
    private class DeleteFileThread extends Thread {
        LocalVideo video;

        public DeleteFileThread(LocalVideo video) {
            this.video = video;
        }

        @Override
        public void run() {
            super.run();
            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?", new String[]{video.getPath()});
            File file = new File(video.getPath());
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Holds the live video list and the select-mode flag. Row taps either toggle selection,
     * posting a SelectEvent, or open the player.
     */
    private static class VideoAdapter extends RecyclerView.Adapter {

        private ArrayList items;
        private boolean selectMode = false;
        private LayoutInflater inflater;
        private Context context;

        public VideoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.layout_local_video, parent, false);
            VideoViewHolder holder = new VideoViewHolder(view);
            return holder;
        }

        /**
         * Returns the adapter's own list: callers remove items from it directly and must then call
         * notifyDataSetChanged.
         */
        public ArrayList getItems() {
            return items;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final VideoViewHolder viewHolder = (VideoViewHolder) holder;
            final LocalVideo video = (LocalVideo) this.items.get(position);
            // The thumbnail path gets a file-scheme prefix so ImageLoader treats it as a local
            // file.
            ImageLoader.getInstance().displayImage("file:///" + video.getThumbnail(), viewHolder.thumbnailView);
            viewHolder.nameView.setText(video.getName());
            viewHolder.sizeView.setText(SizeFormatter.format(video.getSize()));
            viewHolder.durationView.setText(TimeUtils.getInstance().stringForTime(video.getDuration()));
            if (selectMode) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                if (video.isSelected()) {
                    viewHolder.checkBox.setImageResource(R.drawable.chosen);
                } else {
                    viewHolder.checkBox.setImageResource(R.drawable.choicebox);
                }
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind, so it always captures the video and holder
            // currently shown in this row.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In select mode a tap toggles the flag, updates the checkbox image in place
                    // without a rebind, and reports the change so the activity's count follows it.
                    if (selectMode) {
                        if (video.isSelected()) {
                            video.setSelected(false);
                            viewHolder.checkBox.setImageResource(R.drawable.choicebox);
                            EventBus.getDefault().post(new SelectEvent(false));
                        } else {
                            video.setSelected(true);
                            viewHolder.checkBox.setImageResource(R.drawable.chosen);
                            EventBus.getDefault().post(new SelectEvent(true));
                        }
                    } else {
                        VRActLauncher.startLocalMediaActivity(context, video.getName(), video.getPath(), video.getThumbnail());
                    }
                }
            });
         }
        /**
         * The previous list is emptied before the new one is adopted, and then every row is
         * redrawn.
         */
        public void setItems(ArrayList items) {
            if (this.items != null) {
                this.items.clear();
            }
            this.items = items;
            notifyDataSetChanged();
        }

        public void enterSelectMode() {
            selectMode = true;
            notifyDataSetChanged();
        }

        /**
         * Clears every selected flag so that the next select mode starts with nothing picked. No
         * events are posted, so the caller resets the count itself.
         */
        public void exitSelectMode() {
            selectMode = false;
            if (this.items != null) {
                Iterator<LocalVideo> iterator = items.iterator();
                while (iterator.hasNext()) {
                    LocalVideo video = iterator.next();
                    video.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Marks every item as selected and posts no SelectEvents, so the caller sets the count
         * itself.
         */
        public void selectAll() {
            if (this.items != null) {
                Iterator<LocalVideo> iterator = items.iterator();
                while (iterator.hasNext()) {
                    LocalVideo video = iterator.next();
                    video.setSelected(true);
                }
            }
            notifyDataSetChanged();
        }

        public boolean isSelectMode() {
            return selectMode;
        }

        @Override
        public int getItemCount() {
            return this.items != null ? items.size() : 0;
        }
    }

    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView thumbnailView;
        TextView nameView, sizeView, durationView;
        ImageView checkBox;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.thumbnailView = (ImageView) itemView.findViewById(R.id.local_video_pic);
            this.nameView = (TextView) itemView.findViewById(R.id.local_video_name);
            this.sizeView = (TextView) itemView.findViewById(R.id.local_video_size);
            this.durationView = (TextView) itemView.findViewById(R.id.local_video_duration);
            this.checkBox = (ImageView) itemView.findViewById(R.id.checkbox_view);
        }
    }

    /**
     * Posted once per row toggle: true when a row became selected, false when it was deselected.
     */
    public static class SelectEvent {

        boolean selected;

        public SelectEvent(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Moves the count by one per event and shows it in brackets after the delete label only when
     * it is non-zero. For example, a count of 2 followed by a deselect gives 1, and the label
     * reads delete followed by "(1)".
     */
    public void onEventMainThread(SelectEvent event) {
        if (event.selected) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        if (selectedCount == 0) {
            deleteView.setText(getResources().getString(R.string.delete));
        } else {
            deleteView.setText(getResources().getString(R.string.delete) + "(" + selectedCount + ")");
        }
    }

}
