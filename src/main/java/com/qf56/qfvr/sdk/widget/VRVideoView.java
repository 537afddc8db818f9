/*
 * Wraps a VideoPlayer and a StereoView in one layout so an app can play VR video and switch
 * between single and double screen or gyroscope steering. The StereoView's surface reaches the
 * player through a VRSurfaceListener and is cached in the surface field, which restart reuses for
 * a new player. A SurfaceHolder callback releases the player when the GL surface is destroyed and
 * builds a fresh one when the surface returns, telling the PlayerListener about both events. Every
 * playback method checks for a null player, so after release or surface loss the calls do nothing
 * and the getters return fixed fallback values.
 */
package com.qf56.qfvr.sdk.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.qf56.qfvr.sdk.listener.PlayerListener;
import com.qf56.qfvr.sdk.listener.VRSurfaceListener;
import com.qf56.qfvr.sdk.player.VideoPlayer;
import com.qf56.qfvr.sdk.player.VideoPlayerBase;

/**
 * VR视频
 */

public final class VRVideoView extends FrameLayout {
    private StereoView displayView;
    private PlayerListener playerListener;
    private VideoPlayerBase player;
    private Context context;
    private Surface surface;
    /**
     * Ties the player's lifetime to the GL surface: destroying the surface ends the player, and
     * only a surface destroyed while a player existed triggers a restart when it is created again.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        // surface销毁时释放了播放器，重新创建时需要重启
        private boolean needsRestart = false;

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // needsRestart is false on the first creation, so the initial surface does nothing
            // here; the flag is cleared after restart so that a later creation without a destroy
            // does not rebuild the player again.
            if (needsRestart) {
                restart();
                needsRestart = false;
                if (playerListener != null) {
                    playerListener.onPlayerRestarted();
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // If release() already set player to null, the flag stays false and the next surface
            // creation leaves playback stopped.
            if (player != null) {
                player.release();
                player = null;
                needsRestart = true;
                if (playerListener != null) {
                    playerListener.onPlayerReleased();
                }
            }
        }
    };

    public VRVideoView(Context context) {
        this(context, null, 0);
    }

    public VRVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        init(this.context);
    }

    private void init(Context context) {
        player = new VideoPlayer(context);
        displayView = new StereoView(context);

        // Registered on the GL surface that displayView draws into, so the release and restart
        // follow that surface rather than this layout.
        displayView.getGLSurfaceView().getHolder().addCallback(surfaceCallback);

        setVRSurfaceListener(new VRSurfaceListener() {

            @Override
            public void onSurfaceAvailable(Surface s) {
                // The surface is kept so restart can hand it to a newly created player.
                surface = s;
                player.setSurface(surface);
            }

        });

        this.addView(displayView);
    }

    /**
     * 视频当前位置
     */
    public long getCurrentPosition() {
        // -1 stands for no player; getVideoHeight and getVideoWidth use 0 instead, and isSeekable
        // reports true when there is no player.
        return player != null ? player.getCurrentPosition() : -1;
    }

    /**
     * 视频长度
     */
    public long getDuration() {
        return player != null ? player.getDuration() : -1;
    }

    /**
     * 获取视频高
     */
    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    /**
     * 获取视频宽
     */
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    public int getVolume() {
        return player != null ? player.getVolume() : -1;
    }

    /**
     * @return 是否是双屏
     */
    public boolean isDoubleScreen() {
        // The double-screen state is the StereoView's VR mode, matching setDoubleScreen, which
        // maps true to VRMode and false to VRSingleMode.
        return displayView != null ? displayView.getVRMode() : false;
    }

    public boolean isGryo() {
        return displayView != null ? displayView.isGyroEnabled() : false;
    }

    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    /**
     * 视频是否可以seek
     */
    public boolean isSeekable() {
        return player != null ? player.isSeekable() : true;
    }

    /**
     * 视频路径
     */
    public void openMediaPath(String path) {
        if (player != null) {
            player.openPath(path);
        }
    }

    /**
     * 视频路径
     */
    public void openMediaUri(Uri uri) {
        if (player != null) {
            player.openUri(uri);
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 定位重置
     */
    public void positionRefix(boolean flag) {
        // Unlike the other display calls this has no null check; displayView is assigned in init,
        // which every constructor runs.
        displayView.resetPosition(flag);
    }

    /**
     * 释放视频
     */
    public void release() {
        if (player != null) {
            // Once player is null, all playback calls do nothing until restart creates a new
            // player.
            player.release();
            player = null;
        }
    }

    /**
     * 重启视频播放
     */
    public void restart() {
        // The old player is stopped before it is released and replaced. The new one gets only the
        // cached surface, which is still null if onSurfaceAvailable has not run, and none of the
        // listeners set through this view.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        player = new VideoPlayer(context);
        player.setSurface(surface);
    }

    public void seekTo(long msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public void setBufferingInfoListener(VideoPlayerBase.OnBufferingInfoListener bufferingListener) {
        // Listener setters attach to the player that exists at the time of the call and are
        // ignored while player is null.
        if (player != null) {
            player.setOnBufferingInfoListener(bufferingListener);
        }
    }

    /**
     * 设置是否是双屏
     */
    public void setDoubleScreen(boolean flag) {
        if (displayView != null) {
            displayView.setVRMode(flag ? ViewMode.VRMode : ViewMode.VRSingleMode);
        }
    }

    /**
     * 设置错误监听器
     */
    public void setErrorListener(VideoPlayerBase.OnErrorListener errorListener) {
        if (player != null) {
            player.setOnErrorListener(errorListener);
        }
    }

    public void setGyroEnable(boolean flag) {
        if (displayView != null) {
            displayView.setGyroEnabled(flag);
        }
    }

    /**
     * 播放结束回调
     */
    public void setOnCompletionListener(VideoPlayerBase.OnCompletionListener completionListener) {
        if (player != null) {
            player.setOnCompletionListener(completionListener);
        }
    }

    /**
     * 开始播放回调
     */
    public void setOnStartPlayListener(VideoPlayerBase.OnStartPlayListener onStartPlayListener) {
        if (player != null) {
            player.setOnStartPlayListener(onStartPlayListener);
        }
    }

    /**
     * 设置播放器重启和释放的回调
     */
    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * seek结束回调
     */
    public void setSeekCompleteListener(VideoPlayerBase.OnSeekCompleteListener seekListener) {
        if (player != null) {
            player.setOnSeekCompleteListener(seekListener);
        }
    }

    /**
     * 设置surface回调
     */
    public void setVRSurfaceListener(VRSurfaceListener listener) {
        if (displayView != null) {
            displayView.setVRSurfaceListener(listener);
        }
    }

    public void setVideoSizeChangedListener(VideoPlayerBase.OnVideoSizeChangedListener listener) {
        if (player != null) {
            player.setOnVideoSizeChangedListener(listener);
        }
    }

    public void setVolume(int volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }
}
