/*
 * Hosts the Unity scene, hands launch-link actions to the engine's "GvrMain" object, keeps the
 * system bars hidden and reports music-stream volume changes to the engine. At creation it reads
 * the launch action, sends it, sets the shared started flag and starts an asynchronous scan of
 * local videos whose result lands in localVideoJson. Play records are inserted, deleted and
 * queried through one content provider authority, using the insert, delete and call paths on
 * resolver. The volume receiver is registered in onResume and unregistered in onPause, so volume
 * updates reach Unity only while the activity is in the foreground.
 */
package com.pelmenex.unity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.google.unity.GoogleUnityActivity;
import com.pelmenex.common.config.UnityStartState;
import com.pelmenex.common.model.ActionParser;
import com.pelmenex.common.model.LaunchAction;
import com.pelmenex.common.model.UnityAction;
import com.pelmenex.common.utils.SHVRClientInfoUtil;
import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.video.VideoInfo;
import com.pelmenex.video.VideoLoader;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 承载 Unity 场景的 activity
 */
public class PelmeNexUnityActivity extends GoogleUnityActivity {
	/**
	 * StartAction reads this field rather than getIntent(), so onNewIntent replaces it and later
	 * actions come from the newest intent.
	 */
	private Intent unityIntent;
	private Window mWindow;
	private Context mContext;

	private ContentResolver resolver;
	/**
	 * Replaced as a whole on each loader callback, then stored under "message" in localVideoJson.
	 */
	private JSONArray localVideoArray;
	private JSONObject localVideoJson;

	// audio
	private VolumeReceiver mVolumeReceiver;
	private AudioManager mAudioManager;
	/**
	 * Last known music-stream volume, seeded in onCreate and updated by VolumeReceiver; getVolume
	 * returns it without asking AudioManager.
	 */
	private int mVolume;
	/**
	 * Upper bound that changeVolume clamps to.
	 */
	private int mAudioMax;

	private SHVRApp.SHVRAppInfo appInfo;

	@Override
	protected void onCreate(Bundle bundle) {

		unityIntent = getIntent();

		super.onCreate(bundle);
		mWindow = getWindow();
		mContext = this;

		resolver = getContentResolver();

		mAudioManager = (AudioManager) mContext.getSystemService(AUDIO_SERVICE);
		// The maximum and current music volumes are read once here; later volume changes arrive
		// through VolumeReceiver.
		mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		appInfo = SHVRClientInfoUtil.getAppInfo(mContext, false);
		localVideoJson = new JSONObject();

		UiChangeNoteNavigationListener();

		// The launch action goes to the engine at start as well, as onNewIntent hands it over.
		String url = StartAction();
		if (!StringUtil.empty(url)) {
			UnityPlayer.UnitySendMessage("GvrMain", "getAction", url);
		}
		// Read by VRBaseActivity.onResume when the user comes back from VR mode.
		UnityStartState.hasStarted = true;

		// 加载本地视频列表
		VideoLoader loader = new VideoLoader();
		// The callback builds a fresh array each time, so a second callback replaces the earlier
		// list instead of appending to it.
		loader.loadVideos(new VideoLoader.VideoLoadListener() {

			@Override
			public void onCompletion(ArrayList<VideoInfo> videos) {

				localVideoArray = new JSONArray();
				int i;
				// videos is null when the load failed (no storage): that reads as no videos.
				for (i = 0; videos != null && i < videos.size(); i++) {
					JSONObject json = new JSONObject();
					try {

						json.put("uri", videos.get(i).getPath());
						json.put("name", videos.get(i).getTitle());
						json.put("pic", videos.get(i).getThumbnail());
						json.put("duration", videos.get(i).getDuration());
						json.put("size", videos.get(i).getSize());
						localVideoArray.put(json);
					} catch (JSONException e) {
						e.printStackTrace();

					}

				}

				try {
					// The result has the shape {"message":[...]}. An empty or failed load gives an
					// empty array.
					localVideoJson.put("message", localVideoArray);
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

		});

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		// When this activity is the only one in its task, leaving it would close the app, so the
		// home screen is started first with CLEAR_TOP; finish runs in both cases.
		if (isTaskRoot()) {
			Intent intent = new Intent(this, com.pelmenex.module.homepage.activity.MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		unityIntent = intent;
		// StartAction reads the unityIntent field, so the assignment above must come before this
		// call.
		String url = StartAction();

		if (!StringUtil.empty(url)) {
			UnityPlayer.UnitySendMessage("GvrMain", "getAction", url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideNavication();

		// Paired with unregisterReceiver in onPause; the null check inside keeps repeated resumes
		// from registering twice.
		registerReceiver();

		UnityPlayer.UnitySendMessage("GvrMain", "Recenter", "true");

	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterReceiver();

	}

	// 读取本地视频列表
	private String getLocalVideoInfo() {
		String string = null;
		// Before the loader calls back, localVideoJson is still empty and this returns "{}";
		// afterwards it returns {"message":[...]}.
		if (localVideoJson != null && !localVideoJson.toString().equals("")) {
			Log.e("local info", localVideoJson.toString());
			string = localVideoJson.toString();
		}
		return string;
	}

	// 添加本地视频的播放记录
	private void addLocal(String local, int time) {
		// Local records are marked isLocal true and isCloud false and carry the file path with the
		// play time.
		ContentValues values = new ContentValues();
		values.put("isLocal", true);
		values.put("isCloud", false);
		values.put("path", local);
		values.put("time", time);
		resolver.insert(Uri.parse("content://com.pelmenex.common.utils.RecordContentprovider/insert"), values);

	}

	// 从播放历史中移除本地播放的视频
	private void removeLocal(String local) {
		// The record kind goes in the selection slot and the path as the only selection argument;
		// removeOnline uses the same pattern with "online" and the vid as text.
		resolver.delete(Uri.parse("content://com.pelmenex.common.utils.RecordContentprovider/delete"), "local",
				new String[] { local });
	}

	// 添加在线视频的播放记录
	private void addOnline(long vid, int time) {
		ContentValues values = new ContentValues();
		values.put("isLocal", false);
		values.put("isCloud", false);
		values.put("vid", vid);
		values.put("time", time);
		resolver.insert(Uri.parse("content://com.pelmenex.common.utils.RecordContentprovider/insert"), values);
	}

	// 播放历史中移除该视频
	private void removeOnline(long vid) {
		resolver.delete(Uri.parse("content://com.pelmenex.common.utils.RecordContentprovider/delete"), "online",
				new String[] { String.valueOf(vid) });
	}

	// 获取在线播放进度
	private int recordOnline(long vid) {
		int time = 0;
		// A null bundle leaves time at 0, so a video with no stored record reports a position of
		// 0.
		Bundle cloud_rec = resolver.call(Uri.parse("content://com.pelmenex.common.utils.RecordContentprovider/call"), "online",
				String.valueOf(vid), null);
		if (cloud_rec != null) {
			time = cloud_rec.getInt("time");
			Log.e("unity record time", "time");
		}

		return time;
	}

	// 获取本地视频的播放进度
	private int recordLocal(String local) {
		int time = 0;
		Bundle localbundle = resolver.call(Uri.parse("content://com.pelmenex.common.utils.RecordContentprovider/call"),
				"local", String.valueOf(local), null);
		if (localbundle != null) {
			time = localbundle.getInt("time");
		}

		return time;
	}

	// 首次进入unity判断
	private boolean isFirstStart() {
		// Reads the "isFirstStart" flag from the bundle that the provider's "getUnityTimes" method
		// returns.
		Bundle unityTimes = resolver.call(Uri.parse("content://com.pelmenex.common.utils.RecordContentprovider/call"),
				"getUnityTimes", null, null);
		return unityTimes.getBoolean("isFirstStart");
	}

	/**
	 * Builds a query string of the form
	 * deviceId=…&deviceType=…&appVersion=…&channelId=…&osVersion=…&product=…, with each value
	 * concatenated as appInfo returns it.
	 */
	private String GetURLCommonParam() {

		StringBuffer buffer = new StringBuffer();
		buffer.append("deviceId=" + appInfo.getDeviceId());
		buffer.append("&deviceType=" + appInfo.getDeviceType().getValue());
		buffer.append("&appVersion=" + appInfo.getAppVersion());
		buffer.append("&channelId=" + appInfo.getChannelId());
		buffer.append("&osVersion=" + appInfo.getOsVersion());
		buffer.append("&product=" + appInfo.getProduct());

		return buffer.toString();
	}

	/**
	 * Two parameters, cpu and model, where model takes the value of getMfov.
	 */
	private String GetVrSupportInfo() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("cpu=" + appInfo.getCpu());
		buffer.append("&model=" + appInfo.getMfov());
		return buffer.toString();
	}

	/**
	 * Returns action info only when the intent has a non-empty data string that parses to an
	 * action of type 5 and meets its minimum version; in every other case it returns null, which
	 * both callers skip.
	 */
	private String StartAction() {

		if (unityIntent != null) {
			String mActionUrl = unityIntent.getDataString();

			if (!StringUtil.empty(mActionUrl)) {

				// The same string is parsed twice: once as a Uri for UnityAction and once by
				// ActionParser for the type and version checks.
				Uri uri = Uri.parse(mActionUrl);
				LaunchAction action = ActionParser.parseAction(mActionUrl);

				if (action != null) {
					// 5: unity action type
					if (action.getActionType() == 5
							&& action.meetsMinVersion(mContext)) {
						return new UnityAction(uri).getActionInfo();

					}

				}

			}
		}
		return null;

	}

	/**
	 * Cloud records set isLocal false and isCloud true; page_num is stored in the "time" column,
	 * videoOrder in "ugcVideoType" and fee in "inUnity".
	 */
	private void ping(long vid, long aid, int page_num, int site,
			int videoOrder, boolean fee) {
		ContentValues values = new ContentValues();
		values.put("isLocal", false);
		values.put("isCloud", true);
		values.put("vid", vid);
		values.put("aid", aid);
		values.put("time", page_num);
		values.put("site", site);
		values.put("ugcVideoType", videoOrder);
		values.put("inUnity", fee);
		resolver.insert(Uri.parse("content://com.pelmenex.common.utils.RecordContentprovider/insert"), values);

	}

	// *************************************************************************
	// Audio===========================================================

	private AudioManager.OnAudioFocusChangeListener mAudioListener = new AudioManager.OnAudioFocusChangeListener() {
		// Focus changes are ignored; the listener only serves as the handle that requestAudioFocus
		// and abandonAudioFocus match on.
		@Override
		public void onAudioFocusChange(int focusChange) {
			// Nothing to do.
		}
	};

	/**
	 * Requests permanent focus on the music stream, fetching AudioManager again if the field is
	 * null.
	 */
	private void cancelMusic() {
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) mContext.getSystemService(AUDIO_SERVICE);
		}
		if (mAudioManager != null) {
			mAudioManager.requestAudioFocus(mAudioListener,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
		}
	}

	/**
	 * Gives up the focus held through mAudioListener.
	 */
	private void invokeMusic() {
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) mContext.getSystemService(AUDIO_SERVICE);
		}
		if (mAudioManager != null) {
			mAudioManager.abandonAudioFocus(mAudioListener);
		}
	}

	private class VolumeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
				// Only music-stream changes pass; a missing stream-type extra gives -1, which
				// never matches.
				if (mAudioManager != null && intent.getIntExtra(
						"android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
					Bundle bundle = intent.getExtras();
					// The extra is unboxed from Integer, so a missing value would make this line
					// throw.
					int value = (Integer) bundle
							.get("android.media.EXTRA_VOLUME_STREAM_VALUE");
					mVolume = value;
					// Sent to the engine's "Main Camera" object as text, for example "7".
					UnityPlayer.UnitySendMessage("Main Camera", "getVolume",
							String.valueOf(value));

				}
			}
		}

	}

	private void changeVolume(int nVolume) {

		// Clamps into 0..mAudioMax: with a maximum of 15, an input of 20 becomes 15 and an input
		// of -3 becomes 0.
		nVolume = Math.min(Math.max(0, nVolume), mAudioMax);

		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVolume, 0);
		// If the stream did not take the value from the silent set, the set is repeated with
		// FLAG_SHOW_UI so the system volume panel appears.
		if (nVolume != mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVolume,
					AudioManager.FLAG_SHOW_UI);
		}
	}

	private int getVolume() {
		return mVolume;
	}

	private void registerReceiver() {
		if (mVolumeReceiver == null) {
			mVolumeReceiver = new VolumeReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.media.VOLUME_CHANGED_ACTION");
			registerReceiver(mVolumeReceiver, filter);
		}

	}

	private void unregisterReceiver() {
		if (mVolumeReceiver != null) {
			this.unregisterReceiver(mVolumeReceiver);
		}
		// Cleared so that the next registerReceiver creates and registers a new receiver.
		mVolumeReceiver = null;

	}

	// VolumeReceiver
	// *************************************************************************

	// UI交互
	private void UiChangeNoteNavigationListener() {

		// Each visibility change schedules a single check one second later; if the status bar has
		// come back by then, the bars are hidden again.
		mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						// Copied into a final local so the anonymous Runnable can read it.
						final int currentVisibility = visibility;
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								// The timer runs only this one task, so cancelling it here ends
								// its background thread.
								timer.cancel();
								// TimerTask runs on the timer's thread, and view flags must be set
								// on the UI thread.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {

										// For example, visibility 0 has the FULLSCREEN bit clear,
										// which means the status bar is showing, so the bars are
										// hidden again.
										if ((currentVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

											// SYSTEM_UI_FLAG_IMMERSIVE exists only from API 19, so
											// older versions hide the bars with the older flags.
											if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
												getWindow()
														.getDecorView()
														.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
																| View.SYSTEM_UI_FLAG_FULLSCREEN);
											} else {
												hideNavication();
											}
										}

									}
								});

							}
						}, 1 * 1000);

					}
				});
	}

	// 隐藏导航栏
	private void hideNavication() {
		// The layout flags lay out content as if the bars were already hidden, so showing and
		// hiding them does not resize the Unity view; with IMMERSIVE, a swipe brings the bars back
		// until the listener hides them again.
		mWindow.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_IMMERSIVE
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

	}

	// *************************************************************************
}
