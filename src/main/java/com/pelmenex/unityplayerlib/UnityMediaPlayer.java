/*
 * Adapts IjkMediaPlayer to IUnityPlayer: the constructor creates one engine per instance, and each
 * call is forwarded to it with a few added steps. The decoder choice is kept in a field and
 * written into the engine's "mediacodec" option each time a data source is set, so it affects only
 * sources set after it. Engine callbacks are wrapped so that listeners receive this adapter. The
 * buffering listener instead lives in a field that a single info listener, registered at
 * construction, reads on each event.
 */
package com.pelmenex.unityplayerlib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;

public class UnityMediaPlayer implements IUnityPlayer{
    private static final String TAG = "UnityMediaPlayer";
    private Context mContext;
    /**
     * Assigned only in the constructor; every IUnityPlayer call in this class forwards to this one
     * engine.
     */
    private IjkMediaPlayer mPlayer;
    /**
     * Kept here rather than registered on the engine, because the info listener installed by
     * initPlayer dispatches buffering events by reading this field.
     */
    private OnBufferingUpdateListener mBufferingUpdateListener;
    /**
     * Read by every setDataSource overload; its getValue() becomes the "mediacodec" option, so it
     * stays 0 unless setDecodeType is called first.
     */
    private DecoderType mDecoderType = DecoderType.DECODER_TYPE_SOFTWARE;//默认软解码

    public UnityMediaPlayer(Context context) {
        this.mContext = context;
        mPlayer = new IjkMediaPlayer();
        initPlayer();
    }

    //初始化播放器
    private void initPlayer() {
        if (mPlayer != null) {
            // Installs the one info listener this class uses, which routes buffering start and end
            // to whichever buffering listener is set at that moment.
            mPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    // Returns true for the three handled info codes, including rendering start,
                    // which is consumed with no action, and false for any other code.
                    boolean ret = true;
                    switch (what) {
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                            break;
                        }
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                            if (mBufferingUpdateListener != null) {
                                mBufferingUpdateListener.onBufferingStart(UnityMediaPlayer.this);
                            }
                            break;
                        }
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                            if (mBufferingUpdateListener != null) {
                                mBufferingUpdateListener.onBufferingEnd(UnityMediaPlayer.this);
                            }
                            break;
                        }
                        default: {
                            ret = false;
                            break;
                        }
                    }
                    return ret;
                }
            });
        }
    }


    @Override
    public int getCurrentPosition() {
        // Narrows the engine's long millisecond position to int; getDuration below does the same.
        return (int) mPlayer.getCurrentPosition();
    }

    @Override
    public DecoderType getDecodeType() {
        if (mPlayer == null) {
            return DecoderType.DECODER_TYPE_UNKNOW;
        } else {
            // The MediaInfo decoder names are only logged; the result rests on getVideoDecoder()
            // alone, and any code other than the two below maps to DECODER_TYPE_UNKNOW.
            MediaInfo mi = mPlayer.getMediaInfo();
            Log.i(TAG, "getDecodeType = " + mPlayer.getVideoDecoder());
            Log.e(TAG, "MediaInfo videoDecode : " + mi.mVideoDecoder + " " +
                    mi.mVideoDecoderImpl + " AudioDecode : " + mi.mAudioDecoder + " " + mi.mAudioDecoderImpl);
            // ijkplayer reports 2 for MediaCodec (hardware) and 1 for avcodec (software)
            if (mPlayer.getVideoDecoder() == 2) {
                return DecoderType.DECODER_TYPE_HARDWARE;
            } else if (mPlayer.getVideoDecoder() == 1) {
                return DecoderType.DECODER_TYPE_SOFTWARE;
            } else {
                return DecoderType.DECODER_TYPE_UNKNOW;
            }
        }
    }

    @Override
    public int getDuration() {
        return (int) mPlayer.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return  mPlayer.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        if (mPlayer != null) {
            mPlayer.setDataSource(context, uri);
            Log.i(TAG, "VrPlayer, setDataSource 解码类型 ：" + mDecoderType.getValue());
            // Set after the data source, from the current mDecoderType: DECODER_TYPE_HARDWARE
            // writes 1, DECODER_TYPE_SOFTWARE writes 0 and DECODER_TYPE_UNKNOW writes -1. A later
            // setDecodeType has no effect until a data source is set again.
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mDecoderType.getValue());
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (mPlayer != null) {
            // Headers travel with the URI to the engine; the decoder option then follows exactly
            // as in the two-argument form.
            mPlayer.setDataSource(context, uri, headers);
            Log.i(TAG, "VrPlayer, setDataSource 解码类型 ：" + mDecoderType.getValue());
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mDecoderType.getValue());
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        if (mPlayer != null) {
            mPlayer.setDataSource(fd);
            Log.i(TAG, "VrPlayer, setDataSource 解码类型 ：" + mDecoderType.getValue());
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mDecoderType.getValue());
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        if (mPlayer != null) {
            mPlayer.setDataSource(fd);
            Log.i(TAG, "VrPlayer, setDataSource 解码类型 ：" + mDecoderType.getValue());
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mDecoderType.getValue());
        }
    }

    @Override
    public void setDataSource(String path) {
        if (mPlayer != null) {
            mPlayer.setDataSource(path);
            Log.i(TAG, "VrPlayer, setDataSource 解码类型 ：" + mDecoderType.getValue());
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mDecoderType.getValue());
        }
    }

    @Override
    public void setDecodeType(DecoderType decodeType) {
        // Only stores the choice; nothing reaches the engine until the next setDataSource call.
        this.mDecoderType = decodeType;
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // Makes no engine call: the info listener reads this field on each buffering event, so
        // passing null simply stops those callbacks.
        this.mBufferingUpdateListener = listener;
    }


    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        // A null listener clears the engine callback; otherwise a wrapper is installed that passes
        // this adapter in place of the engine argument. The same pattern is used for the error,
        // prepared and size listeners.
        if (listener == null) {
            mPlayer.setOnCompletionListener(null);
        } else {
            mPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    listener.onCompletion(UnityMediaPlayer.this);
                }
            });
        }
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        if (listener == null) {
            mPlayer.setOnErrorListener(null);
        } else {
            mPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // The client's boolean goes back to the engine unchanged as the handled result
                    // for this error.
                    return listener.onError(UnityMediaPlayer.this, what, extra);
                }
            });
        }
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        if (listener == null) {
            mPlayer.setOnPreparedListener(null);
        } else {
            mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    listener.onPrepared(UnityMediaPlayer.this);
                }
            });
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        if (listener == null) {
            mPlayer.setOnVideoSizeChangedListener(null);
        } else {
            mPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    // The sample aspect ratio values sar_num and sar_den are dropped, so the
                    // listener sees only the pixel width and height.
                    listener.onVideoSizeChanged(UnityMediaPlayer.this, width, height);
                }
            });
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSpeed(float speed) {
        mPlayer.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }
}
