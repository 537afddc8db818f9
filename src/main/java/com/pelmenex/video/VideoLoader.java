/*
 * Lists the videos on external storage from the Android MediaStore on a background AsyncTask and
 * hands the list to a listener on the main thread. doInBackground walks every video row and
 * resolves a thumbnail path for each one. When no thumbnail is stored or its file is gone, it asks
 * the framework to generate a mini thumbnail. onPostExecute then delivers the result. The listener
 * receives null when external storage isn't mounted or the query returns no cursor. Every query
 * goes through the application singleton's content resolver, so SHVRApplication.onCreate must have
 * run first.
 */
package com.pelmenex.video;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelmenex.application.SHVRApplication;

import java.io.File;
import java.util.ArrayList;

public class VideoLoader {
	public static interface VideoLoadListener {
		public void onCompletion(ArrayList<VideoInfo> videos);
	}

	private class VideoQueryTask extends AsyncTask<VideoLoadListener, Integer, ArrayList<VideoInfo>> {
		private VideoLoadListener listener;

		/**
		 * Looks up the stored thumbnail row for this video. If there is no row, or the row's file
		 * is missing or not a regular file, it falls back to createThumbnail, which may return an
		 * empty string.
		 */
		private String queryThumbnail(int id, String[] thumbColumns, String where, String[] whereVal) {
			String thumbPath;
			Cursor thumbCursor = SHVRApplication.getInstance().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, where, whereVal, null);
			if (thumbCursor != null && thumbCursor.getCount() > 0 && thumbCursor.getColumnCount() > 0) {
				thumbCursor.moveToFirst();
				thumbPath = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
				if (thumbCursor != null) {
					thumbCursor.close();
				}

				File thumb = new File(thumbPath);
				if (!thumb.exists() || !thumb.isFile()) {
					thumbPath = createThumbnail(id, thumbColumns, where, whereVal);
				}
			} else {
				if (thumbCursor != null) {
					thumbCursor.close();
				}
				thumbPath = createThumbnail(id, thumbColumns, where, whereVal);
			}

			return thumbPath;
		}

		private String createThumbnail(int id, String[] thumbColumns, String where, String[] whereVal) {
			String path;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The returned bitmap is discarded; the call is made so the framework generates and
			// records a thumbnail, after which the same query is repeated to read its path. An
			// empty string comes back when no row appears.
			MediaStore.Video.Thumbnails.getThumbnail(SHVRApplication.getInstance().getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, options);
			Cursor thumbCursor = SHVRApplication.getInstance().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, where, whereVal, null);
			if (thumbCursor != null && thumbCursor.getCount() > 0 && thumbCursor.getColumnCount() > 0) {
				thumbCursor.moveToFirst();
				path = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
				if (thumbCursor != null) {
					thumbCursor.close();
				}
			} else {
				if (thumbCursor != null) {
					thumbCursor.close();
				}
				path = "";
			}

			return path;
		}

		protected ArrayList<VideoInfo> queryVideos(VideoLoadListener... params) {
			// Only the first listener is used; it is kept on the task so onPostExecute can reach
			// it.
			listener = params[0];

			ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				return null;
			}

			ContentResolver resolver = SHVRApplication.getInstance().getContentResolver();
			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			Cursor cursor = resolver.query(uri, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
					String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
					// Duration is read as an int in milliseconds and widened to long.
					long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

					final String[] thumbColumns = new String[] {
							MediaStore.Video.Thumbnails.DATA,
							MediaStore.Video.Thumbnails.VIDEO_ID
					};
					final String where = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
					// Each video's _ID is bound to the VIDEO_ID selection, e.g. id 42 gives
					// "video_id=?" with argument "42".
					final String[] whereVal = new String[] {"" + id };
					String thumbPath = queryThumbnail(id, thumbColumns, where, whereVal);
					videos.add(new VideoInfo(title, path, size, thumbPath, duration));

					cursor.moveToNext();
				}

				if (cursor != null) {
					cursor.close();
				}
			} else {
				return null;
			}

			return videos;
		}

		protected void notifyResult(ArrayList<VideoInfo> result) {
			super.onPostExecute(result);
			if (listener != null) {
				listener.onCompletion(result);
			}
		}

		@Override
		protected ArrayList<VideoInfo> doInBackground(VideoLoadListener[] params) {
			return queryVideos(params);
		}

		@Override
		protected void onPostExecute(ArrayList<VideoInfo> result) {
			notifyResult(result);
		}
	}

	public void loadVideos(VideoLoadListener listener) {
		// A new task is made per call because an AsyncTask instance can be executed only once.
		new VideoQueryTask().execute(listener);
	}
}
