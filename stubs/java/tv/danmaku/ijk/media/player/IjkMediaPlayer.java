// Stand-in for ijkplayer's IjkMediaPlayer (not on Maven Central). It decodes nothing: the
// "stream" is a play clock of a fixed nominal length (NOMINAL_DURATION_MS, 120 s) and size
// (1920x960), which runs with the looper's clock (SystemClock.uptimeMillis) while started.
// As a player would, and always later on the main looper:
// - prepareAsync: onVideoSizeChanged, then onPrepared, then playback starts (as ijkplayer's
//   does) unless the player option "start-on-prepared" is 0; or onError(MEDIA_ERROR_UNKNOWN)
//   when the source is empty or names a local file that does not exist;
// - the first start after preparing: onInfo(MEDIA_INFO_VIDEO_RENDERING_START);
// - seekTo while started: onInfo(MEDIA_INFO_BUFFERING_START), then (BUFFERING_END);
// - reaching the end: onCompletion (or, when looping, the clock starts again from 0).
// The "mediacodec" player option picks the reported decoder: hardware (2) when non-zero,
// software (1) otherwise.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final long NOMINAL_DURATION_MS = 120 * 1000;
    private static final int NOMINAL_WIDTH = 1920;
    private static final int NOMINAL_HEIGHT = 960;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED, ERROR, END }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> playerOptions = new HashMap<String, Long>();

    private State state = State.IDLE;
    private String source;
    private boolean renderingStarted;
    private boolean looping;
    private float speed = 1.0f;
    /** Clock position at anchorTime; while started the position runs on from there. */
    private long position;
    private long anchorTime;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    private final Runnable endReached = new Runnable() {
        @Override
        public void run() {
            if (state != State.STARTED) {
                return;
            }
            if (looping) {
                position = 0;
                anchorTime = SystemClock.uptimeMillis();
                scheduleEnd();
                return;
            }
            position = NOMINAL_DURATION_MS;
            state = State.COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public void setDataSource(String path) {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        source = path;
        state = State.INITIALIZED;
    }

    public void setDataSource(Context context, Uri uri) {
        setDataSource(uri != null ? uri.toString() : null);
    }

    /**
     * The headers are ignored here, whereas ijkplayer's own method passes them on to its native
     * core as request headers for the stream.
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        setDataSource(context, uri);
    }

    /**
     * A valid descriptor only sets a marker source, which sourceExists accepts, and is never read,
     * whereas ijkplayer's own method plays the media from the descriptor.
     */
    public void setDataSource(FileDescriptor fd) {
        setDataSource(fd != null && fd.valid() ? "fd:" : null);
    }

    /**
     * Only player-category options are kept, and only "start-on-prepared" and "mediacodec" among
     * them change anything, whereas ijkplayer hands options of every category, such as format and
     * codec ones, to its native core.
     */
    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER) {
            playerOptions.put(name, value);
        }
    }

    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != State.PREPARING) {
                    return;
                }
                if (!sourceExists()) {
                    state = State.ERROR;
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                state = State.PREPARED;
                position = 0;
                renderingStarted = false;
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, NOMINAL_WIDTH, NOMINAL_HEIGHT, 1, 1);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                // As ijkplayer does, playback starts once prepared unless the player option
                // "start-on-prepared" is 0.
                Long startOnPrepared = playerOptions.get("start-on-prepared");
                if (state == State.PREPARED && (startOnPrepared == null || startOnPrepared != 0)) {
                    start();
                }
            }
        });
    }

    private boolean sourceExists() {
        if (source == null || source.length() == 0) {
            return false;
        }
        String path = source.startsWith("file://") ? Uri.parse(source).getPath() : source;
        return !path.startsWith("/") || new File(path).exists();
    }

    public void start() {
        if (state == State.COMPLETED) {
            position = 0;
        } else if (state != State.PREPARED && state != State.PAUSED && state != State.STARTED) {
            return;
        }
        if (state != State.STARTED) {
            state = State.STARTED;
            anchorTime = SystemClock.uptimeMillis();
            scheduleEnd();
        }
        if (!renderingStarted) {
            renderingStarted = true;
            postInfo(MEDIA_INFO_VIDEO_RENDERING_START);
        }
    }

    public void pause() {
        if (state == State.STARTED) {
            position = getCurrentPosition();
            state = State.PAUSED;
            handler.removeCallbacks(endReached);
        }
    }

    public void stop() {
        if (state == State.STARTED || state == State.PAUSED || state == State.PREPARED
                || state == State.COMPLETED) {
            position = getCurrentPosition();
            state = State.STOPPED;
            handler.removeCallbacks(endReached);
        }
    }

    public void seekTo(long msec) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED
                && state != State.COMPLETED) {
            return;
        }
        position = Math.max(0, Math.min(msec, NOMINAL_DURATION_MS));
        if (state == State.COMPLETED && position < NOMINAL_DURATION_MS) {
            state = State.PAUSED;
        }
        if (state == State.STARTED) {
            anchorTime = SystemClock.uptimeMillis();
            scheduleEnd();
            postInfo(MEDIA_INFO_BUFFERING_START);
            postInfo(MEDIA_INFO_BUFFERING_END);
        }
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = State.IDLE;
        source = null;
        position = 0;
        renderingStarted = false;
    }

    public void release() {
        reset();
        state = State.END;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onVideoSizeChangedListener = null;
    }

    public long getCurrentPosition() {
        if (state != State.STARTED) {
            return position;
        }
        long run = (long) ((SystemClock.uptimeMillis() - anchorTime) * speed);
        return Math.min(NOMINAL_DURATION_MS, position + run);
    }

    public long getDuration() {
        return isPrepared() ? NOMINAL_DURATION_MS : 0;
    }

    public int getVideoWidth() {
        return isPrepared() ? NOMINAL_WIDTH : 0;
    }

    public int getVideoHeight() {
        return isPrepared() ? NOMINAL_HEIGHT : 0;
    }

    public boolean isPlaying() {
        return state == State.STARTED;
    }

    /** 2: MediaCodec (hardware), 1: avcodec (software), 0: nothing prepared yet. */
    public int getVideoDecoder() {
        if (!isPrepared()) {
            return 0;
        }
        return hardwareDecoding() ? 2 : 1;
    }

    /**
     * Only the four decoder fields are set, from the mediacodec option alone and in any state,
     * whereas ijkplayer fills them from what its native core reports for the opened stream.
     */
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mVideoDecoder = hardwareDecoding() ? "mediacodec" : "avcodec";
        info.mVideoDecoderImpl = hardwareDecoding() ? "HW" : "SW";
        info.mAudioDecoder = "avcodec";
        info.mAudioDecoderImpl = "SW";
        return info;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (state == State.STARTED) {
            position = getCurrentPosition();
            anchorTime = SystemClock.uptimeMillis();
        }
        this.speed = speed;
        if (state == State.STARTED) {
            scheduleEnd();
        }
    }

    /** Nothing is drawn or heard: these are accepted and have no effect. */
    public void setSurface(Surface surface) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    private boolean isPrepared() {
        return state == State.PREPARED || state == State.STARTED || state == State.PAUSED
                || state == State.STOPPED || state == State.COMPLETED;
    }

    private boolean hardwareDecoding() {
        Long mediacodec = playerOptions.get("mediacodec");
        return mediacodec != null && mediacodec != 0;
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endReached);
        long left = NOMINAL_DURATION_MS - position;
        handler.postDelayed(endReached, (long) Math.ceil(left / speed));
    }

    private void postInfo(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(IjkMediaPlayer.this, what, 0);
                }
            }
        });
    }
}
