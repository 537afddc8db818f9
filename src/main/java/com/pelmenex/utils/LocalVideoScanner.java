/*
 * Scans external storage for every video the media store knows about on an AsyncTask background
 * thread, and returns the results to a listener on the main thread. For each video row it reads
 * the title, file path, size and duration, and looks up a thumbnail path. If no thumbnail row
 * exists yet, it asks the media store to generate a mini thumbnail and then queries again. The
 * listener gets null instead of a list when storage is not mounted or the video query returns no
 * cursor.
 */
package com.pelmenex.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelmenex.application.SHVRApplication;
import com.pelmenex.video.VideoInfo;

import java.util.ArrayList;

/**
 * Description: 本地视频扫描类，查询本地所有视频文件
 */
public class LocalVideoScanner {
    /**
     * 开启扫描
     * @param listener
     */
    public void startScan(LocalVideoScanListener listener) {
        // An AsyncTask instance can run only once, so each scan creates a new task. The listener
        // is passed as the task's first parameter.
        new ScanLocalVideo().execute(listener);
    }

    /**
     * 扫描完成回调
     */
    public interface LocalVideoScanListener {
        public void onCompletion(ArrayList<VideoInfo> list);
    }
 
    private class ScanLocalVideo extends AsyncTask<LocalVideoScanListener, Void, ArrayList<VideoInfo>> {

        /**
         * Set in doInBackground and read in onPostExecute, so the callback stays null until the
         * background work has started.
         */
        private LocalVideoScanListener mListener;
        
        @Override
        protected ArrayList<VideoInfo> doInBackground(LocalVideoScanListener... params) {
            mListener = params[0];
            ArrayList<VideoInfo> mList = new ArrayList<VideoInfo>();
            // When storage is unmounted the result is null, not an empty list, so listeners must
            // handle both.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Uri originalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver cr = SHVRApplication.getInstance().getContentResolver();
                // A null projection returns all columns, which covers the title, path, size,
                // duration and id columns read below.
                Cursor cursor = cr.query(originalUri, null, null, null, null);
                if (cursor == null) {
                    return null;
                } else {
                    // On an empty cursor isAfterLast is already true after this call, so the loop
                    // is skipped and an empty list is returned.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // The Images.Media constants name columns shared by every media type, so
                        // they resolve on this video cursor too.
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                        // Duration is read as an int and widened to long for VideoInfo.
                        long duration = (long)cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        int video_id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        // The numeric id becomes the single "=?" argument, for example id 42 gives
                        // the string "42".
                        String[] selectionArgs = new String[] {""+video_id};
                        String[] thumbColumns = new String[] { MediaStore.Video.Thumbnails.DATA,
                                MediaStore.Video.Thumbnails.VIDEO_ID };
                        String mSelection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                        
                        // Stays empty when no thumbnail path is found, even after generation is
                        // attempted.
                        String thumbPath = "";
                        Cursor mCursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,thumbColumns,mSelection,selectionArgs,null);
                        if(mCursor != null && mCursor.getCount() > 0 && mCursor.getColumnCount() > 0) {
                            mCursor.moveToFirst();
                            thumbPath = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                            if(mCursor != null) {
                                mCursor.close();
                                mCursor = null;
                            }
                        } else {
                            if(mCursor != null) {
                                mCursor.close();
                            }
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            // 生成缩略图后重新查询其路径
                            MediaStore.Video.Thumbnails.getThumbnail(SHVRApplication.getInstance().getContentResolver(), video_id, MediaStore.Video.Thumbnails.MINI_KIND, opt);
                            // Repeats the same lookup, because the thumbnail path can only be read
                            // after getThumbnail has created the row.
                            mCursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,thumbColumns,mSelection,selectionArgs,null);
                            if(mCursor != null && mCursor.getCount() > 0 && mCursor.getColumnCount() > 0) {
                                mCursor.moveToFirst();
                                thumbPath = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));                            
                            }
                            if(mCursor != null) {
                                mCursor.close();
                            mCursor = null;
                        }
                        } 
                        // Argument order is title, path, size, thumbnail path, duration, and
                        // duration comes last even though it was read earlier.
                        VideoInfo video = new VideoInfo(title, path, size,
                                thumbPath, duration);
                        mList.add(video);

                        cursor.moveToNext();
                    }
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            } else {
                return null;
            }
            return mList;
        }

        @Override
        protected void onPostExecute(ArrayList<VideoInfo> result) {
            super.onPostExecute(result);
            if(null != mListener) {
                // Receives null on either failure path, or the list, which may be empty.
                mListener.onCompletion(result);
            }
        }
        
    }
}
