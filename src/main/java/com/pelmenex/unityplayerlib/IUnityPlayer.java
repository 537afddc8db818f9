/*
 * Declares the player contract for this package: data source and decoder setup, transport control,
 * state queries, and five nested callback interfaces that hand back the player as IUnityPlayer
 * rather than the engine underneath. UnityMediaPlayer implements it over IjkMediaPlayer.
 */
package com.pelmenex.unityplayerlib;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public interface IUnityPlayer {
    int getCurrentPosition();

    /**
     * In UnityMediaPlayer this reports the decoder the engine is actually using, which can differ
     * from the value given to setDecodeType.
     */
    DecoderType getDecodeType();

    int getDuration();

    int getVideoHeight();//获取视频的高度

    int getVideoWidth();//获取视频的宽度

    boolean isPlaying();//是否正在播放

    void pause();

    void prepareAsync();

    void release();//释放播放器资源

    void reset();

    void seekTo(int msec);

    void setAudioStreamType(int streamType);

    void setDataSource(Context context, Uri uri) throws IOException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void setDataSource(FileDescriptor fd) throws IOException;

    void setDataSource(FileDescriptor fd, long offset, long length) throws IOException;

    void setDataSource(String path);

    /**
     * UnityMediaPlayer reads this choice only when a data source is set, so it must be called
     * before setDataSource to take effect.
     */
    void setDecodeType(DecoderType decodeType);

    void setLooping(boolean looping);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setSpeed(float speed);//设置播放倍速

    void setSurface(Surface surface);//设置渲染视图Surface

    void setVolume(float leftVolume, float rightVolume);

    void start();//开始播放视频

    void stop();

    public interface OnPreparedListener {
        void onPrepared(IUnityPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IUnityPlayer mp, int width, int height);
    }

    public interface OnCompletionListener {
        void onCompletion(IUnityPlayer mp);
    }

    public interface OnErrorListener {
        /**
         * UnityMediaPlayer passes the returned boolean straight back to the engine as its own
         * error result.
         */
        boolean onError(IUnityPlayer mp, int what, int extra);
    }

    /**
     * In UnityMediaPlayer, start and end come from engine info events, and the listener is looked
     * up at event time, so it can be swapped while playing.
     */
    public interface OnBufferingUpdateListener {
        void onBufferingStart(IUnityPlayer mp);

        void onBufferingEnd(IUnityPlayer mp);

        void onBufferingUpdate(IUnityPlayer mp, int percent);
    }
}
