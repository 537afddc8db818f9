/*
 * Lists the videos that VideoLoader finds on the device. In an edit mode the user can select some
 * and either hide them from the list or delete them from storage. Each resume registers with
 * EventBus and rescans. The scan result drops every video whose title is stored as true in the
 * "delete_list" preferences, which is where the hide option records its choices. Selection is a
 * flag on the VideoInfo objects themselves: the adapter flips it on tap and posts a
 * SelectionChangedEvent, and the fragment answers by relabelling the delete and select-all
 * buttons. The delete button opens a bottom sheet with both options, and each file deletion runs
 * on its own DeleteThread.
 */
package com.pelmenex.module.localvideo;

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
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qf56.qfvr.sdk.utils.TimeUtils;
import com.pelmenex.R;
import com.pelmenex.common.base.EmptyViewHelper;
import com.pelmenex.common.base.MainFragment;
import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.module.mine.widget.WABottomSheetBehavior;
import com.pelmenex.video.VideoInfo;
import com.pelmenex.video.VideoLoader;
import com.pelmenex.video.VideoUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class LocalVideoFragment extends MainFragment implements View.OnClickListener {
    private RecyclerView videoList;
    /**
     * Expanded means the sheet with the delete options is open. Back and the cancel option
     * collapse it again.
     */
    private BottomSheetBehavior bottomSheet;
    private LocalVideoAdapter adapter;
    private TextView rightOperateView;

    private Button cancelButton;
    private Button deleteButton;

    private LinearLayout cancelDeleteLayout;
    private LinearLayout deleteListLayout;
    private LinearLayout deleteListAndSourceLayout;
    /**
     * The bar holding the select-all and delete buttons. It is visible only in edit mode and is
     * hidden while the sheet is expanded.
     */
    private LinearLayout bottomPopupView;

    private View toolbar;
    private ImageView loadingImage;

    private EmptyViewHelper emptyController;

    /**
     * One editor is created in onCreateView and reused for every hide. Nothing is stored until
     * commit is called.
     */
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;

    private void initViews(View rootView) {
        videoList = (RecyclerView)rootView.findViewById(R.id.local_video_recycler_view);
        videoList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LocalVideoAdapter(getContext());
        videoList.setAdapter(adapter);

        bottomPopupView = (LinearLayout)rootView.findViewById(R.id.bottom_popup_view);
        RelativeLayout bottomLayout = (RelativeLayout)rootView.findViewById(R.id.bottom_popup_view_2);
        // Consumes clicks so they do not reach the views below the sheet.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The next line casts the behaviour to WABottomSheetBehavior, so the layout must declare
        // that class as the sheet's behaviour or the cast throws.
        bottomSheet = BottomSheetBehavior.from(bottomLayout);
        ((WABottomSheetBehavior)bottomSheet).setTouchEnabled(false);

        rightOperateView = (TextView)rootView.findViewById(R.id.right_operate_view);
        rightOperateView.setOnClickListener(this);

        toolbar = rootView.findViewById(R.id.toolbar_pelmenex);

        deleteButton = (Button)rootView.findViewById(R.id.delete_view);
        deleteButton.setOnClickListener(this);
        cancelButton = (Button)rootView.findViewById(R.id.cancel_view);
        cancelButton.setOnClickListener(this);

        cancelDeleteLayout = (LinearLayout)rootView.findViewById(R.id.cancel_delete_view);
        cancelDeleteLayout.setOnClickListener(this);
        deleteListLayout = (LinearLayout)rootView.findViewById(R.id.delete_lv_list_view);
        deleteListLayout.setOnClickListener(this);
        deleteListAndSourceLayout = (LinearLayout)rootView.findViewById(R.id.delete_lv_list_and_source_view);
        deleteListAndSourceLayout.setOnClickListener(this);

        loadingImage = (ImageView) rootView.findViewById(R.id.local_loading_iv);
        // The background must be an AnimationDrawable for this cast to hold. The scan callback
        // stops the animation and hides the image.
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
        anim.start();
    }

    private void scanLocalVideos() {
        // A new loader is made for every scan. The callback replaces the adapter's list with
        // whatever it finds.
        VideoLoader loader = new VideoLoader();
        loader.loadVideos(new VideoLoader.VideoLoadListener() {
            @Override
            public void onCompletion(ArrayList<VideoInfo> videos) {
                AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
                anim.stop();
                loadingImage.setVisibility(View.GONE);
                // Skip videos that were removed from the list only.
                Iterator<VideoInfo> videoInfoIterator = (videos != null ? videos : new ArrayList<VideoInfo>()).iterator();
                while(videoInfoIterator.hasNext()) {
                    VideoInfo videoInfo = videoInfoIterator.next();
                    // Matching is by title, so a hidden title also hides any other video with the
                    // same title.
                    if (prefs.getBoolean(videoInfo.getTitle(), false)) {
                        videoInfoIterator.remove();
                    }
                }
                // The check runs after filtering, so a device whose videos are all hidden shows
                // the empty view.
                if (videos != null && videos.size() > 0) {
                    adapter.setVideos(videos);
                    emptyController.hide();
                    rightOperateView.setVisibility(View.VISIBLE);
                    videoList.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                    // Needed because setVideos keeps selected titles selected while in edit mode,
                    // so the labels must match the new list.
                    updateDeleteButtons();
                } else {
                    emptyController.showEmptyText(R.string.empty_local_line1, R.string.empty_local_line2);
                    rightOperateView.setVisibility(View.GONE);
                    videoList.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * With 5 videos and 2 selected, the delete button reads "delete(2)" with its localised word
     * and the other button offers select-all. Once all 5 are selected, it offers to clear the
     * selection.
     */
    private void updateDeleteButtons() {
        int allCount = adapter.getVideoCount();
        int selectCount = adapter.getSelectedCount();
        if (selectCount == 0) {
            deleteButton.setText(getResources().getString(R.string.delete));
        } else {
            deleteButton.setText(getResources().getString(R.string.delete) + "(" + selectCount + ")");
        }
        // Also true when the list is empty, since 0 equals 0.
        if (allCount == selectCount) {
            cancelButton.setText(R.string.all_remove);
        } else {
            cancelButton.setText(R.string.all_select);
        }
    }

    /**
     * Restores the non-edit labels and drops every selection. If the removals left the list empty,
     * it switches to the empty view.
     */
    private void exitEditMode() {
        rightOperateView.setText(getResources().getString(R.string.edit));
        rightOperateView.setTextColor(getResources().getColor(R.color.lv_black));
        adapter.exitEditMode();
        deleteButton.setText(getResources().getString(R.string.delete));
        cancelButton.setText(R.string.all_select);
        bottomPopupView.setVisibility(View.GONE);
        ArrayList<VideoInfo> videos = adapter.getVideos();
        // A null list, meaning no scan has completed yet, leaves the views as they are.
        if (videos != null && videos.size() == 0) {
            videoList.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            emptyController.showEmptyText(R.string.empty_local_line1, R.string.empty_local_line2);
            rightOperateView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public String getTitle() {
        return "LocalVideoFragment";
    }

    /**
     * Back closes one level at a time: first the open sheet, then edit mode, and only then the
     * default handling. Returning true means the press was handled here.
     */
    @Override
    public boolean handleBackPressed() {
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // The bar is shown again because opening the sheet from delete_view hid it.
            bottomPopupView.setVisibility(View.VISIBLE);
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            if (adapter != null && adapter.isEditMode()) {
                exitEditMode();
            } else {
                return super.handleBackPressed();
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        ArrayList<VideoInfo> items;
        Iterator<VideoInfo> iterator;
        switch (view.getId()) {
            case R.id.right_operate_view:
                if (adapter.isEditMode()) {
                    exitEditMode();
                } else {
                    bottomPopupView.setVisibility(View.VISIBLE);
                    adapter.enterEditMode();
                    rightOperateView.setText(getResources().getString(R.string.cancel));
                    rightOperateView.setTextColor(getResources().getColor(R.color.lv_right_operate_color));
                }
                break;
            case R.id.cancel_view:
                // Toggles between clearing and selecting everything. The labels are set here
                // directly, because these adapter calls post no SelectionChangedEvent.
                if (adapter.isAllSelected()) {
                    adapter.clearSelection();
                    deleteButton.setText(R.string.delete);
                    cancelButton.setText(R.string.all_select);
                } else {
                    adapter.selectAll();
                    deleteButton.setText(getResources().getString(R.string.delete) + "(" + adapter.getSelectedCount() + ")");
                    cancelButton.setText(R.string.all_remove);
                }
                break;
            case R.id.delete_view:
                // The sheet opens only when at least one video is selected; otherwise a hint is
                // shown and nothing changes.
                if (adapter.getSelectedCount() > 0) {
                    bottomPopupView.setVisibility(View.GONE);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.select_hint), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.delete_lv_list_view:
                // This is the adapter's own list, so removing through the iterator removes the
                // rows, and notifyDataSetChanged below redraws them.
                items = adapter.getVideos();
                iterator = items.iterator();
                while(iterator.hasNext()) {
                    VideoInfo item = iterator.next();
                    if (item.isSelected()) {
                        // Recording the title as true makes every later scan skip this video,
                        // while the file itself stays on disk.
                        prefsEditor.putBoolean(item.getTitle(), true);
                        iterator.remove();
                    }
                }
                // commit writes synchronously, so the hidden titles are stored before the next
                // scan can read them.
                prefsEditor.commit();
                adapter.notifyDataSetChanged();
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Runs after the removals, so emptying the list here leads exitEditMode to show
                // the empty view.
                exitEditMode();
                break;
            case R.id.delete_lv_list_and_source_view:
                items = adapter.getVideos();
                iterator = items.iterator();
                while(iterator.hasNext()) {
                    VideoInfo item = iterator.next();
                    if (item.isSelected()) {
                        // Nothing is written to preferences on this path. The row leaves the list
                        // at once, while the media-store entry and file are removed on a separate
                        // thread for each video.
                        iterator.remove();
                        new DeleteThread(item).start();
                    }
                }
                adapter.notifyDataSetChanged();
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                exitEditMode();
                break;
            case R.id.cancel_delete_view:
                bottomPopupView.setVisibility(View.VISIBLE);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_local, container, false);
        emptyController = new EmptyViewHelper((ViewStub)rootView.findViewById(R.id.vs_empty));
        initViews(rootView);
        // The preferences are ready before onResume starts the first scan, which reads them.
        prefs = getContext().getSharedPreferences("delete_list", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        return rootView;
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread, so the button labels
     * can be updated here.
     */
    public void onEventMainThread(SelectionChangedEvent event) {
        updateDeleteButtons();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so selection events are handled only while the
        // fragment is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Rescans on every resume, so files added or removed while the fragment was paused show
        // up.
        scanLocalVideos();
    }

    /**
     * Posted by the adapter on every tap in edit mode, carrying the new selected state of the
     * tapped video.
     */
    public static class SelectionChangedEvent {
        boolean selected;

        public SelectionChangedEvent(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Shows one row per video followed by a single footer row. In edit mode a tap toggles a
     * video's selection instead of opening it.
     */
    private static class LocalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static class LocalVideoViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            TextView nameView;
            TextView sizeView;
            TextView durationView;
            ImageView checkBox;
            View rootView;
            public LocalVideoViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                thumbnail = (ImageView)itemView.findViewById(R.id.local_video_pic);
                nameView = (TextView)itemView.findViewById(R.id.local_video_name);
                sizeView = (TextView)itemView.findViewById(R.id.local_video_size);
                durationView = (TextView)itemView.findViewById(R.id.local_video_duration);
                checkBox = (ImageView)itemView.findViewById(R.id.checkbox_view);
            }
        }

        private static class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * The same list object the fragment gets from getVideos and edits directly when removing
         * rows.
         */
        private ArrayList<VideoInfo> videos;
        private LayoutInflater inflater;
        private Context context;
        private boolean editMode = false;

        public LocalVideoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public ArrayList<VideoInfo> getVideos() {
            return videos;
        }

        /**
         * In edit mode, each selected video in the old list marks the first video with an equal,
         * non-empty title in the new list as selected, so a rescan keeps the user's choices.
         */
        public void setVideos(ArrayList<VideoInfo> videos) {
            if (this.videos != null) {
                // Carry the current selection over to the new list.
                if (editMode) {
                    for(VideoInfo oldVideo : this.videos) {
                        if (oldVideo.isSelected() && !StringUtil.empty(oldVideo.getTitle())) {
                            for(int i = 0; i < videos.size(); i++) {
                                if (oldVideo.getTitle().equals(videos.get(i).getTitle())) {
                                    videos.get(i).setSelected(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The old list object is emptied in place before the reference is replaced.
                this.videos.clear();
            }
            this.videos = videos;
            notifyDataSetChanged();
        }

        /**
         * Edit mode always starts with nothing selected.
         */
        public void enterEditMode() {
            clearSelection();
            editMode = true;
            notifyDataSetChanged();
        }

        /**
         * Clears every selection and rebinds all rows, so the checkboxes are hidden again.
         */
        public void exitEditMode() {
            clearSelection();
            editMode = false;
            if (videos != null) {
                for (VideoInfo video : videos) {
                    video.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }

        public void selectAll() {
            if (videos != null) {
                for (VideoInfo video : videos) {
                    video.setSelected(true);
                }
            }
            notifyDataSetChanged();
        }

        public void clearSelection() {
            if (videos != null) {
                for (VideoInfo video : videos) {
                    video.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Returns false when there is no list, but true for an empty list, since no entry is
         * unselected.
         */
        public boolean isAllSelected() {
            if (videos != null) {
                for (VideoInfo video : videos) {
                    if (!video.isSelected()) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        public int getSelectedCount() {
            int count = 0;
            if (videos != null) {
                for (VideoInfo video : videos) {
                    if (video.isSelected()) {
                        count++;
                    }
                }
            }
            return count;
        }

        // One extra row at the end for the footer.
        @Override
        public int getItemCount() {
            // With 3 videos there are 4 rows, and position 3 is the footer. An empty or missing
            // list gives 0 rows and no footer.
            return (videos != null && videos.size() > 0) ? videos.size() + 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the footer, type 1. Every other position is a video row,
            // type 0.
            return (position == getItemCount() - 1) ? 1 : 0;
        }

        public int getVideoCount() {
            return (videos == null) ? 0 : videos.size();
        }

        public boolean isEditMode() {
            return editMode;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer rows have nothing to bind.
            if (getItemViewType(position) == 0) {
                final LocalVideoViewHolder viewHolder = (LocalVideoViewHolder)holder;
                final VideoInfo video = videos.get(position);
                // The thumbnail path is prefixed to form a file URI that Universal Image Loader
                // can load.
                ImageLoader.getInstance().displayImage("file:///" + video.getThumbnail(), viewHolder.thumbnail);
                viewHolder.nameView.setText(video.getTitle());
                viewHolder.sizeView.setText(VideoUtils.formatSize(video.getSize()));
                viewHolder.durationView.setText(TimeUtils.getInstance().stringForTime(video.getDuration()));
                if (editMode) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    if (video.isSelected()) {
                        viewHolder.checkBox.setImageResource(R.drawable.checked);
                    } else {
                        viewHolder.checkBox.setImageResource(R.drawable.unchecked);
                    }
                } else {
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In edit mode a tap flips the flag and swaps the checkbox image directly
                        // without rebinding. It then posts an event so the fragment can relabel
                        // its buttons.
                        if (editMode) {
                            if (video.isSelected()) {
                                video.setSelected(false);
                                viewHolder.checkBox.setImageResource(R.drawable.unchecked);
                                EventBus.getDefault().post(new SelectionChangedEvent(false));
                            } else {
                                video.setSelected(true);
                                viewHolder.checkBox.setImageResource(R.drawable.checked);
                                EventBus.getDefault().post(new SelectionChangedEvent(true));
                            }
                        } else {
                            // Outside edit mode a tap opens the local player with the video's
                            // title, path, thumbnail and duration.
                            VRActLauncher.startLocalMediaActivity(context, video.getTitle(),
                                    video.getPath(), video.getThumbnail(), video.getDuration());
                        }
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Type 0 inflates a video row; any other type inflates the footer.
            if (viewType == 0) {
                View rootView = inflater.inflate(R.layout.layout_local_video, parent, false);
                holder = new LocalVideoViewHolder(rootView);
            } else {
                View rootView = inflater.inflate(R.layout.layout_local_video_footer, parent, false);
                holder = new FooterViewHolder(rootView);
            }

            return holder;
        }
    }

    // Removes the video from the media store and deletes its file.
    private class DeleteThread extends Thread {
        VideoInfo video;
        Context appContext;
        public DeleteThread(VideoInfo video) {
            this.video = video;
            // The application context is taken when the thread is created, so the fragment must
            // still be attached at that point. run then depends only on this context and the
            // video.
            this.appContext = getContext().getApplicationContext();
        }

        @Override
        public void run() {
            super.run();
            // The media store entry is matched by its file path. The file is deleted only if the
            // path names a regular file.
            appContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?", new String[] {video.getPath()});
            File file = new File(video.getPath());
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
