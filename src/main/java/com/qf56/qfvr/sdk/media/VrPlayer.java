package com.qf56.qfvr.sdk.media;

import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.pelmenex.unityplayerlib.DecoderType;
import com.qf56.qfvr.sdk.Interface.VRSurfaceListener;
import com.qf56.qfvr.sdk.vrlib.VRVideoRender;
import com.qf56.qfvr.sdk.widget.VRPlayerMode;
import com.qf56.qfvr.sdk.widget.VRVideoSurfaceView;
import com.qf56.qfvr.sdk.widget.VideoType;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * IPlayer on ijkplayer: ijkplayer decodes into the Surface of the VR render's video texture, and
 * the VRVideoRender shows it as a sphere (one or two eyes) or a flat plane. Every ijkplayer callback
 * is re-targeted so listeners see this player.
 */
public class VrPlayer implements IPlayer {
    private static final String TAG = "VrPlayer";
    private final IjkMediaPlayer mPlayer;
    private final VRVideoRender mRender;
    private final View mSurfaceView;
    private View mDisplay;
    private boolean mScreenOnWhilePlaying;
    private VRPlayerMode mPlayMode = VRPlayerMode.VRSingle360Mode;
    private OnBufferingUpdateListener mBufferingUpdateListener;

    public VrPlayer(Context context, View surfaceView) {
        mSurfaceView = surfaceView;
        mPlayer = new IjkMediaPlayer();
        mRender = new VRVideoRender(context);
        // The texture hands its Surface over once the render has built it.
        mRender.setVRSurfaceListener(new VRSurfaceListener() {
            @Override
            public void setSurface(Surface surface) {
                mPlayer.setSurface(surface);
            }
        });
        if (surfaceView instanceof VRVideoSurfaceView) {
            ((VRVideoSurfaceView) surfaceView).setVideoRender(mRender);
            // A new player on the same surface (a quality switch, a retry) keeps its last mode.
            setVRPlayMode(((VRVideoSurfaceView) surfaceView).getPlayMode());
        }
        mPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (mBufferingUpdateListener == null) {
                    return false;
                }
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mBufferingUpdateListener.onBufferingStart(VrPlayer.this);
                    return true;
                }
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mBufferingUpdateListener.onBufferingEnd(VrPlayer.this);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A plain player (no VR render) draws straight onto the surface view's own surface.
     */
    @Override
    public void setDisplayCallback(SurfaceHolder.Callback callback) {
        if (callback != null && mSurfaceView instanceof SurfaceView) {
            mPlayer.setSurface(((SurfaceView) mSurfaceView).getHolder().getSurface());
        }
    }

    /**
     * The view kept on screen while playing when setScreenOnWhilePlaying(true); null detaches it.
     */
    @Override
    public void setDisplay(View display) {
        if (mDisplay != null && display == null) {
            mDisplay.setKeepScreenOn(false);
        }
        mDisplay = display;
        updateScreenOn();
    }

    private void updateScreenOn() {
        if (mDisplay != null) {
            mDisplay.setKeepScreenOn(mScreenOnWhilePlaying && mPlayer.isPlaying());
        }
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener == null ? null : new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                listener.onPrepared(VrPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener == null ? null : new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return listener.onError(VrPlayer.this, what);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                updateScreenOn();
                listener.onCompletion(VrPlayer.this);
            }
        });
    }

    @Override
    public void setOnUpdatePositionListener(OnUpdatePositionListener listener) {
    }

    @Override
    public void setOnCachingUpdateListener(OnCachingUpdateListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener == null ? null : new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                listener.onVideoSizeChanged(VrPlayer.this, width, height);
            }
        });
    }

    /**
     * Buffering start and end arrive through ijkplayer's info listener, set in the constructor.
     */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mBufferingUpdateListener = listener;
    }

    /**
     * This player has one source per path and takes the picture size from the decoder, so
     * sourceIndex, width and height are not used.
     */
    @Override
    public void setDataSource(Context context, String path, DecoderType decoderType, int sourceIndex, int width, int height) {
        mPlayer.setDataSource(path);
        // ijkplayer's "mediacodec" option: 0 software decoding, 1 MediaCodec.
        Log.i(TAG, "setDataSource decoder " + decoderType.getValue());
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", decoderType.getValue());
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mScreenOnWhilePlaying = screenOn;
        updateScreenOn();
    }

    @Override
    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mPlayer.start();
        updateScreenOn();
    }

    @Override
    public void pause() {
        mPlayer.pause();
        updateScreenOn();
    }

    @Override
    public void stop() {
        mPlayer.stop();
        updateScreenOn();
    }

    @Override
    public void reset() {
        mPlayer.reset();
        updateScreenOn();
    }

    @Override
    public void release() {
        mPlayer.release();
        mRender.onPause();
        if (mSurfaceView instanceof VRVideoSurfaceView) {
            ((VRVideoSurfaceView) mSurfaceView).setVideoRender(null);
        }
    }

    @Override
    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        return (int) mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return (int) mPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    /**
     * ijkplayer reports 2 for MediaCodec (hardware) and 1 for avcodec (software).
     */
    @Override
    public DecoderType getDecodeType() {
        int decoder = mPlayer.getVideoDecoder();
        if (decoder == 2) {
            return DecoderType.DECODER_TYPE_HARDWARE;
        } else if (decoder == 1) {
            return DecoderType.DECODER_TYPE_SOFTWARE;
        }
        return DecoderType.DECODER_TYPE_UNKNOW;
    }

    @Override
    public VRPlayerMode getVRPlayMode() {
        return mPlayMode;
    }

    /**
     * Normal mode shows the video on a flat plane; the 360 modes on the sphere, for one eye or
     * side by side for two.
     */
    @Override
    public void setVRPlayMode(VRPlayerMode mode) {
        mPlayMode = mode;
        if (mSurfaceView instanceof VRVideoSurfaceView) {
            ((VRVideoSurfaceView) mSurfaceView).setPlayMode(mode);
        }
        mRender.setBinocularMode(mode == VRPlayerMode.VRDouble360Mode);
        if (mode == VRPlayerMode.VRNomalMode) {
            mRender.planePlay();
        } else {
            mRender.vr360Play();
        }
    }

    @Override
    public boolean isTouchEnable() {
        return mRender.getTouchEnable();
    }

    @Override
    public void setTouchEnable(boolean enable) {
        mRender.setTouchEnable(enable);
    }

    @Override
    public void setVideoType(VideoType type) {
        mRender.setVideoType(type);
    }

    /**
     * Turns the view back to where the user now looks and restores the default zoom.
     */
    @Override
    public void visualAngleReset() {
        mRender.positionRefix(true);
        mRender.resetFiledView();
    }
}
