package com.qf56.qfvr.sdk.media;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;

import com.pelmenex.unityplayerlib.DecoderType;
import com.qf56.qfvr.sdk.widget.VRPlayerMode;
import com.qf56.qfvr.sdk.widget.VideoType;

/**
 * A media player with a VR view: playback control, the VR picture mode, the frame layout (video
 * type), touch turning and the view angle reset. Positions and durations are in milliseconds.
 */
public interface IPlayer {

    interface OnPreparedListener {
        void onPrepared(IPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IPlayer mp, int what);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IPlayer mp, int width, int height);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IPlayer mp, int percent, int extra);

        void onBufferingStart(IPlayer mp);

        void onBufferingEnd(IPlayer mp);
    }

    /**
     * Type a caller may hand over; no caller sets one, and this player reports nothing through it.
     */
    interface OnUpdatePositionListener {
    }

    /**
     * Type a caller may hand over; no caller sets one, and this player reports nothing through it.
     */
    interface OnCachingUpdateListener {
    }

    void setDisplayCallback(SurfaceHolder.Callback callback);

    void setDisplay(View display);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnUpdatePositionListener(OnUpdatePositionListener listener);

    void setOnCachingUpdateListener(OnCachingUpdateListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setDataSource(Context context, String path, DecoderType decoderType, int sourceIndex, int width, int height);

    void setAudioStreamType(int streamType);

    void setScreenOnWhilePlaying(boolean screenOn);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(int msec);

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    DecoderType getDecodeType();

    VRPlayerMode getVRPlayMode();

    void setVRPlayMode(VRPlayerMode mode);

    boolean isTouchEnable();

    void setTouchEnable(boolean enable);

    void setVideoType(VideoType type);

    void visualAngleReset();
}
