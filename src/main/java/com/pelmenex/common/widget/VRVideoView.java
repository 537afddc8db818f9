/*
 * Hosts a video player in a frame layout and ties its lifetime to a surface view. setVideoPath
 * stores the source, decoder and player type, adds the surface view once and tries to open the
 * video. The player is built only when the path is non-empty and the surface exists, so whichever
 * comes last triggers it, and it is released again when the surface is destroyed, which also tells
 * the play-life listener. Internal listeners update a PlayerState before passing events on to the
 * caller's listeners. Audio focus is requested on open and start and abandoned on pause.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.pelmenex.unityplayerlib.DecoderType;
import com.qf56.qfvr.sdk.Interface.PlayerType;
import com.qf56.qfvr.sdk.media.IPlayer;
import com.qf56.qfvr.sdk.media.VrPlayer;
import com.qf56.qfvr.sdk.widget.VRPlayerMode;
import com.qf56.qfvr.sdk.widget.VRVideoSurfaceView;
import com.qf56.qfvr.sdk.widget.VideoType;
import com.pelmenex.common.model.PlayerState;

/**
 * VR播放器组件<br/>
 * - 支持VR视角
 * - 支持普通平面视角
 */
public class VRVideoView extends FrameLayout {

    public interface PlayLifeListener {
        void onPlayLifeEnd();
    }

    private static final String TAG = VRVideoView.class.getSimpleName();
    private String videoPath;
    private int sourceIndex;
    private IPlayer player;
    /**
     * Set to preparing in initPlayer, then to prepared, completed or error by the player
     * callbacks; surfaceDestroyed, release and setPlayStatus can reset or override it.
     */
    private PlayerState playStatus = PlayerState.idle;
    /**
     * True between surfaceCreated and surfaceDestroyed; openVideo checks it before building a
     * player.
     */
    private boolean surfaceReady;
    private VideoType videoType = VideoType.VRVideoType_Normal;
    private DecoderType decoderType = DecoderType.DECODER_TYPE_HARDWARE;
    private PlayerType playerType;
    private View videoSurface;
    private AudioManager audioManager;
    /**
     * The same listener object is passed to the focus request and abandon calls; focus changes
     * themselves are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            Log.e(TAG, "surfaceChanged");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.e(TAG, "surfaceCreated");
            // Set before openVideo so a path stored earlier is opened now.
            surfaceReady = true;
            openVideo();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e(TAG, "surfaceDestroyed");
            surfaceReady = false;
            // The player is dropped whenever the surface goes away; a later surfaceCreated opens
            // the stored path with a fresh player.
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
            if (playLifeListener != null) {
                playLifeListener.onPlayLifeEnd();
            }
            playStatus = PlayerState.idle;
        }

    };

    /**
     * Only preparedInternal has an initializer; preparedListener starts null and holds the
     * caller's listener. The completion and error pairs below follow the same pattern.
     */
    private IPlayer.OnPreparedListener preparedListener, preparedInternal = new IPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IPlayer mp) {
            playStatus = PlayerState.prepared;
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        }
    };

    private IPlayer.OnCompletionListener completionListener, completionInternal = new IPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IPlayer mp) {
            playStatus = PlayerState.completed;
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        }
    };

    private IPlayer.OnErrorListener errorListener, errorInternal = new IPlayer.OnErrorListener() {
        @Override
        public boolean onError(IPlayer mp, int what) {
            playStatus = PlayerState.error;
            // With no caller listener the error is reported as not handled (false).
            return errorListener != null ? errorListener.onError(mp, what) : false;
        }
    };
    private PlayLifeListener playLifeListener;
    private IPlayer.OnVideoSizeChangedListener sizeListener;
    private IPlayer.OnBufferingUpdateListener bufferingListener;
    private IPlayer.OnUpdatePositionListener positionListener;
    private IPlayer.OnCachingUpdateListener cachingListener;

    public VRVideoView(Context context) {
        super(context, null, 0);
    }

    public VRVideoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public VRVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void openVideo() {
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // Focus is requested even when no video can be opened yet.
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        Log.e(TAG, "openVideo");
        // If either condition fails this just returns; surfaceCreated calls it again once the
        // surface exists.
        if (!TextUtils.isEmpty(this.videoPath) && surfaceReady) {
            // Broadcasts a pause command to the platform music service before playback starts.
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            getContext().sendBroadcast(i);
            try {
                initPlayer();
                if (player != null) {
                    // Applies the stored videoType, which setVideoType may have set before any
                    // player existed.
                    player.setVideoType(videoType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initPlayer() {
        Log.e(TAG, "initPlayer");
        player = new VrPlayer(getContext(), videoSurface);
        // For this player type the surface callback is also handed to the player.
        if (playerType == PlayerType.SOHU_TYPE) {
            player.setDisplayCallback(surfaceCallback);
        }
        player.setDisplay(this);
        player.setOnPreparedListener(preparedInternal);
        player.setOnErrorListener(errorInternal);
        player.setOnCompletionListener(completionInternal);
        // Optional listeners are attached only if set before this point; setting them later
        // affects the next player, not the current one.
        if (positionListener != null) player.setOnUpdatePositionListener(positionListener);
        if (cachingListener != null) player.setOnCachingUpdateListener(cachingListener);
        if (sizeListener != null) player.setOnVideoSizeChangedListener(sizeListener);
        if (bufferingListener != null) player.setOnBufferingUpdateListener(bufferingListener);
        player.setDataSource(getContext(), videoPath, decoderType, sourceIndex, 0, 0);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setScreenOnWhilePlaying(true);
        player.prepareAsync();
        // Preparation is asynchronous; the state becomes prepared only when preparedInternal
        // fires.
        playStatus = PlayerState.preparing;

    }

    private void setVideoURI(String path) {
        videoPath = path;
        openVideo();
    }

    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public DecoderType getDecodeType() {
        return player != null ? player.getDecodeType() : null;
    }

    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * This and the other VR-only methods below return null or false, or do nothing, unless
     * playerType is VR_TYPE and a player exists.
     */
    public VRPlayerMode getVRPlayerMode() {
        if (playerType == PlayerType.VR_TYPE && player != null) {
            return player.getVRPlayMode();
        }
        return null;
    }

    public VideoType getVideoType() {
        return this.videoType;
    }

    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    public boolean isTouchAble() {
        if (playerType == PlayerType.VR_TYPE && player != null) {
            return player.isTouchEnable();
        }
        return false;
    }


    public void pause() {
        if (player != null) {
            player.pause();
        }
        // Focus is abandoned even when no player exists.
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    public boolean playback() {
        // True for every state other than idle, error and completed, for example preparing or
        // prepared.
        return playStatus != PlayerState.idle && playStatus != PlayerState.error && playStatus != PlayerState.completed;
    }

    public void release() {
        if (player != null) {
            // Unlike surfaceDestroyed, this also stops the player and detaches its display first,
            // and it does not call the play-life listener.
            player.stop();
            player.setDisplay(null);
            player.reset();
            player.release();
            player = null;
        }
        playStatus = PlayerState.idle;
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public void setBufferingUpdateListener(IPlayer.OnBufferingUpdateListener listener) {
        this.bufferingListener = listener;
    }

    public void setCachingUpdateListener(IPlayer.OnCachingUpdateListener listener) {
        this.cachingListener = listener;
    }

    public void setCompletionListener(IPlayer.OnCompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
    }

    public void setErrorListener(IPlayer.OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    public void setPlayLifeListener(PlayLifeListener listener) {
        this.playLifeListener = listener;
    }

    public void setPlayStatus(PlayerState status) {
        this.playStatus = status;
    }

    public void setPlayerMode(VRPlayerMode playMode) {
        if (playerType == PlayerType.VR_TYPE && player != null) {
            player.setVRPlayMode(playMode);
        }
    }

    public void setPreparedListener(IPlayer.OnPreparedListener onPreparedListener) {
        this.preparedListener = onPreparedListener;
    }

    public void setTouchEnable(boolean enable) {
        if (playerType == PlayerType.VR_TYPE && player != null) {
            player.setTouchEnable(enable);
        }
    }

    public void setUpdatePositionListener(IPlayer.OnUpdatePositionListener listener) {
        this.positionListener = listener;
    }

    public void setVideoPath(String path, int sourceIndex, DecoderType decoderType) {
        // Defaults the player type to VR_TYPE.
        this.setVideoPath(path, sourceIndex, decoderType, PlayerType.VR_TYPE);
    }

    public void setVideoPath(String videoPath, int sourceIndex, DecoderType decoderType, PlayerType playerType) {
        Log.e(TAG, "setVideoPath");
        this.sourceIndex = sourceIndex;
        this.decoderType = decoderType;
        this.playerType = playerType;
        // The surface view is added on the first call and reused afterwards; its callback drives
        // openVideo and teardown.
        if (videoSurface == null) {
            VRVideoSurfaceView surfaceView = new VRVideoSurfaceView(getContext());
            surfaceView.setCallback(surfaceCallback);
            addView(surfaceView);
            videoSurface = surfaceView;
        }
        // If the surface already exists the video opens at once; otherwise opening waits for
        // surfaceCreated.
        setVideoURI(videoPath);
    }

    public void setVideoSizeChangeListener(IPlayer.OnVideoSizeChangedListener onVideoSizeChanged) {
        this.sizeListener = onVideoSizeChanged;
    }

    public void setVideoType(VideoType videoType) {
        // The type is stored as well, so a player built later gets it too.
        if (player != null) {
            player.setVideoType(videoType);
        }
        this.videoType = videoType;
    }

    public void start() {
        if (player != null) {
            player.start();
        }
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void visualReset() {
        if (playerType == PlayerType.VR_TYPE && player != null) {
            player.visualAngleReset();
        }
    }
}
