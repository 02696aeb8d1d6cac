// Stand-in for ijkplayer tv.danmaku.ijk.media.player.IjkMediaPlayer: the player is a device, so nothing is decoded.
// The stand-in keeps the player's state machine and reports its events as a player would: prepareAsync ->
// onVideoSizeChanged, onBufferingUpdate(100), onPrepared; start -> onInfo(VIDEO_RENDERING_START) once; seekTo ->
// onSeekComplete; the end of the media -> onCompletion; an unreadable local source -> onError(1, MEDIA_ERROR_IO).
// Positions follow SystemClock.uptimeMillis(). The media's duration and video size come from setStandInMedia
// (10 s of 1280x720 when not set). Events are posted to the Looper of the creating thread (or the main Looper).
package tv.danmaku.ijk.media.player;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * ijkplayer 播放器。
 */
public final class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static volatile long standInDuration = 10_000L;
    private static volatile int standInWidth = 1280;
    private static volatile int standInHeight = 720;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR, END }

    private final Handler handler;
    private final Object eventToken = new Object();
    private final Map<String, Object> options = new HashMap<>();
    private final Runnable completionTask = this::complete;

    private State state = State.IDLE;
    private Context context;
    private Uri uri;
    private Surface surface;
    private boolean screenOnWhilePlaying;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private long position;
    private long startedAt;
    private boolean renderingStarted;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** 之后准备的媒体的时长（毫秒）和视频尺寸。 */
    public static void setStandInMedia(long durationMs, int width, int height) {
        standInDuration = Math.max(0L, durationMs);
        standInWidth = width;
        standInHeight = height;
    }

    /**
     * Options are only stored in a map, keyed as category, a colon and the name; apart from the
     * player option start-on-prepared nothing reads them, whereas the real player passes each
     * option on to its native FFmpeg core.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (state != State.IDLE) throw new IllegalStateException("setDataSource in state " + state);
        if (uri == null) throw new IllegalArgumentException("uri is null");
        this.context = context;
        this.uri = uri;
        state = State.INITIALIZED;
    }

    @Override
    public void setSurface(Surface surface) {
        // The surface is only kept and nothing is ever drawn to it, unlike the real player, which
        // renders the decoded video there.
        this.surface = surface;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Only stored and never read here, whereas the real player uses it to keep the screen on
        // during playback.
        this.screenOnWhilePlaying = screenOn;
    }

    /**
     * 异步准备。本地文件或内容不可读时回调 onError；否则报告视频尺寸、缓冲 100% 和 onPrepared，
     * 选项 start-on-prepared 不为 0（默认 1）时随即开始播放。
     */
    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) throw new IllegalStateException("prepareAsync in state " + state);
        state = State.PREPARING;
        post(() -> {
            if (state != State.PREPARING) return;
            if (!readable()) {
                state = State.ERROR;
                if (onErrorListener == null || !onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                    if (onCompletionListener != null) onCompletionListener.onCompletion(this);
                }
                return;
            }
            duration = standInDuration;
            videoWidth = standInWidth;
            videoHeight = standInHeight;
            position = 0;
            renderingStarted = false;
            state = State.PREPARED;
            // The sample aspect ratio is always reported as 1:1 and buffering jumps straight to
            // 100 percent, whereas the real player reports the stream's own ratio and its progress
            // as data arrives.
            if (onVideoSizeChangedListener != null) onVideoSizeChangedListener.onVideoSizeChanged(this, videoWidth, videoHeight, 1, 1);
            if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(this, 100);
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
            Object startOnPrepared = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
            boolean autoStart = !(startOnPrepared instanceof Long) || (Long) startOnPrepared != 0L;
            if (autoStart && state == State.PREPARED) start();
        });
    }

    @Override
    public void start() {
        switch (state) {
            case PREPARED:
            case PAUSED:
                break;
            case COMPLETED:
                position = 0;
                break;
            case STARTED:
                return;
            default:
                throw new IllegalStateException("start in state " + state);
        }
        state = State.STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!renderingStarted) {
            renderingStarted = true;
            post(() -> {
                if (onInfoListener != null) onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            });
        }
    }

    @Override
    public void pause() {
        if (state == State.STARTED) {
            position = getCurrentPosition();
            state = State.PAUSED;
            handler.removeCallbacks(completionTask);
        } else if (state != State.PAUSED && state != State.COMPLETED && state != State.PREPARED) {
            throw new IllegalStateException("pause in state " + state);
        }
    }

    @Override
    public void stop() {
        if (state == State.IDLE || state == State.END) return;
        position = getCurrentPosition();
        state = State.STOPPED;
        handler.removeCallbacks(completionTask);
    }

    /** 跳到 msec（限制在 [0, 时长]），随后回调 onSeekComplete。 */
    @Override
    public void seekTo(long msec) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED && state != State.COMPLETED) {
            throw new IllegalStateException("seekTo in state " + state);
        }
        position = Math.max(0L, Math.min(duration, msec));
        if (state == State.COMPLETED) state = State.PAUSED;
        if (state == State.STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        post(() -> {
            if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(this);
        });
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state == State.STARTED) {
            return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = State.IDLE;
        context = null;
        uri = null;
        duration = 0;
        position = 0;
        videoWidth = 0;
        videoHeight = 0;
        renderingStarted = false;
    }

    @Override
    public void release() {
        reset();
        state = State.END;
        surface = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    private void post(Runnable event) {
        handler.postAtTime(event, eventToken, SystemClock.uptimeMillis());
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionTask);
        handler.postAtTime(completionTask, eventToken, startedAt + Math.max(0L, duration - position));
    }

    private void complete() {
        if (state != State.STARTED) return;
        position = duration;
        state = State.COMPLETED;
        if (onCompletionListener != null) onCompletionListener.onCompletion(this);
    }

    /** 本地文件须存在，content 地址须能打开；网络和资源地址视为可读。 */
    private boolean readable() {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            String path = uri.getPath();
            return path != null && new File(path).canRead();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            if (context == null) return false;
            try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
                return fd != null;
            } catch (Exception e) {
                return false;
            }
        }
        // Network and other schemes are never opened, so an unreachable stream still prepares
        // here, whereas the real player would report an error when it fails to open it.
        return true;
    }
}
