/*
 * An invisible, zero-sized View that ties a video source, a TextureView surface, network
 * monitoring and a shared PlayConfigs together for subclass player engines. play() records the
 * URI, and prepareIfReady() opens it through openSource() only once the target state asks for
 * playback and a surface can be built from an available texture. start() may first create a
 * NetworkMonitor and wait for a connection, after which onConnectionChanged() calls start() again.
 * Listener registration and the capability flags are all forwarded to a PlayConfigs that is
 * created on first use. release() tears down the surface, the engine and the monitor, in that
 * order.
 */
package com.calsano.media_players.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import android.view.View
import com.calsano.media_players.internal.SimpleSurface
import util.monitor.NetworkMonitor
import util.monitor.NetworkMonitor.NetworkStateListener
import playback.BufferingListenerBase
import playback.ErrorReloadHelper
import playback.PreparedListenerBase
import playback.ProgressListenerBase
import playback.StateListenerBase
import playback.VideoPlayer
import videoplayer.PlayConfigs
import videoplayer.api.VideoSizeCallback

/**
 * 视频播放的基础封装，统一管理网络、状态和渲染表面
 */
abstract class BaseVideoPlayer(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr), VideoPlayer,
    NetworkStateListener {

    constructor(context: Context) : this(context, null, 0)

    /**
     * Handed to each PlayConfigs through bindPlayer().
     */
    private val configListener = ConfigListener()

    private var playConfigs: PlayConfigs? = null
    private var dataUri: Uri? = null
    private var handler: Handler? = null
    private var textureView: TextureView? = null
    private var surface: SimpleSurface? = null
    private var networkReceiver: NetworkMonitor? = null

    var mTargetState: Int = 0
    /**
     * The setter notifies onStateChanged() only when the value actually differs.
     */
    var mCurrentState: Int = 0
        set(value) {
            if (field != value) {
                field = value
                onStateChanged(value)
            }
        }
    var mSeekWhenPrepared: Int = -1
    var mSeekWhenCompleted: Int = -1

    protected var started = false

    open fun clearStarted() {
        started = false
    }

    abstract fun attachSurface(surface: SimpleSurface)

    abstract fun stopPlayback(force: Boolean)

    abstract fun startPlayback()

    abstract fun openSource(uri: Uri, surface: SimpleSurface)

    abstract override val duration: Int

    abstract override var currentPosition: Int

    abstract override val bufferPercentage: Int

    abstract fun canPlay(): Boolean

    protected abstract fun onStateChanged(newState: Int)

    /**
     * Restarts playback on reconnection only if start() was requested and pause() has not cleared
     * it since, then forwards the event to the configs.
     */
    final override fun onConnectionChanged(isNetwork: Boolean, wifiOrCellular: Boolean) {
        if (getPlayConfigs().requireNetwork && started && isNetwork) {
            start()
        }
        getPlayConfigs().onConnectionChanged(isNetwork, wifiOrCellular)
    }

    final override fun addVideoSizeListener(videoSizeListener: VideoSizeCallback) {
        getPlayConfigs().addVideoSizeListener(videoSizeListener)
    }

    final override fun play(uri: Uri) {
        synchronized(this) {
            if (dataUri != uri) {
                dataUri = uri
                // clearStarted() is open, so the target state is saved and restored around it to
                // keep a pending start for the new URI.
                val target = mTargetState
                clearStarted()
                mTargetState = target
                prepareIfReady()
            }
        }
    }

    /**
     * Every visibility request is discarded, so the view keeps its inflated visibility.
     */
    override fun setVisibility(visibility: Int) {

    }

    final override fun addBufferingUpdateListener(listener: BufferingListenerBase) {
        getPlayConfigs().addBufferingUpdateListener(listener)
    }

    override var canPause: Boolean
        get() = getPlayConfigs().canPause
        set(canPause) {
            getPlayConfigs().canPause = canPause
        }

    override var canSeekBackward: Boolean
        get() = getPlayConfigs().canSeekBackward
        set(canSeekBackward) {
            getPlayConfigs().canSeekBackward = canSeekBackward
        }

    override var canSeekForward: Boolean
        get() = getPlayConfigs().canSeekForward
        set(canSeekForward) {
            getPlayConfigs().canSeekForward = canSeekForward
        }

    override val dataSource: String?
        get() = dataUri?.toString()

    @Throws(NullPointerException::class)
    override fun getPlayConfigs(): PlayConfigs {
        // With autoCreate true, a PlayConfigs is created if absent, so the result is never null.
        return getOrCreatePlayConfigs(true)!!
    }

    override var requireNetwork: Boolean
        get() = getPlayConfigs().requireNetwork
        set(requireNetwork) {
            getPlayConfigs().requireNetwork = requireNetwork
        }

    final override fun addPlayPositionListener(positionListener: ProgressListenerBase) {
        getPlayConfigs().addPlayPositionListener(positionListener)
    }

    final override fun addPreparedListener(videoPlayPreparedListener: PreparedListenerBase) {
        getPlayConfigs().addPreparedListener(videoPlayPreparedListener)
    }

    final override fun addStateChangeListener(stateChangeListener: StateListenerBase) {
        getPlayConfigs().addStateChangeListener(stateChangeListener)
    }

    final override fun removePlayPositionListener(listener: ProgressListenerBase) {
        getPlayConfigs().removePlayPositionListener(listener)
    }

    final override fun removeVideoSizeListener(videoSizeListener: VideoSizeCallback) {
        getPlayConfigs().removeVideoSizeListener(videoSizeListener)
    }

    final override fun removePreparedListener(videoPlayPreparedListener: PreparedListenerBase) {
        getPlayConfigs().removePreparedListener(videoPlayPreparedListener)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted work runs on the main looper only while the view is attached.
        handler = Handler(Looper.getMainLooper())
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val h = handler
        handler = null
        // Clearing the field first makes post() fall back to View's queue at once, and pending
        // callbacks are dropped.
        h?.removeCallbacksAndMessages(null)
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Always zero by zero, so the view takes no room in its parent.
        setMeasuredDimension(0, 0)
    }

    final override fun removeBufferingUpdateListener(listener: BufferingListenerBase) {
        getPlayConfigs().removeBufferingUpdateListener(listener)
    }

    override fun pause() {
        started = false
    }

    final override fun post(action: Runnable): Boolean {
        return postDelayed(action, 0)
    }

    final override fun postDelayed(action: Runnable, delayMillis: Long): Boolean {
        val h = handler
        // Without an attached handler, the action goes to View.postDelayed instead.
        return h?.postDelayed(action, delayMillis) ?: super.postDelayed(action, delayMillis)
    }

    final override fun removeStateChangeListener(stateChangeListener: StateListenerBase) {
        getPlayConfigs().removeStateChangeListener(stateChangeListener)
    }

    final override fun release() {
        val oldSurface = surface
        // The field is cleared before release so a later obtainSurface() builds a new surface.
        surface = null
        oldSurface?.release()

        stopPlayback(true)

        val receiver = networkReceiver
        networkReceiver = null
        receiver?.close()
    }

    @SuppressLint("MissingSuperCall")
    final override fun draw(canvas: Canvas?) {

    }

    final override fun dispatchDraw(canvas: Canvas?) {

    }

    final override fun removeCallbacks(action: Runnable?): Boolean {
        val h = handler
        return when {
            h == null -> super.removeCallbacks(action)
            // With a handler present, a null action removes nothing and still reports true.
            action == null -> true
            else -> {
                h.removeCallbacks(action)
                true
            }
        }
    }

    protected fun prepareIfReady() {
        // Only target states 1 and 3 lead to opening the source, and start() sets 3. Nothing
        // happens until both a URI and a usable surface exist.
        if (mTargetState == 1 || mTargetState == 3) {
            val uri = dataUri
            if (uri != null) {
                val surface = obtainSurface(false)
                if (surface != null) {
                    logDebug("prepareStart")
                    // Clears the configs' error reload helper before opening the source.
                    getPlayConfigs().clearErrorReloadHelper()
                    openSource(uri, surface)
                }
            }
        }
    }


    open fun setDataSource(uri: Uri) {
        setUri(uri)
    }

    override fun setErrorReloadHelper(reloadHelper: ErrorReloadHelper?) {
        getPlayConfigs().setErrorReloadHelper(reloadHelper)
        getPlayConfigs().bindPlayer(configListener)
    }

    override fun setOnNetChangeListener(netChangeListener: NetworkStateListener?) {
        getPlayConfigs().netChangeListener = netChangeListener
    }

    override fun setPlayConfigs(playConfigs: PlayConfigs?) {
        if (playConfigs != this.playConfigs) {
            // The outgoing configs lose their error reload helper before being replaced, and the
            // new ones are bound to this player.
            this.playConfigs?.setErrorReloadHelper(null)
        }
        this.playConfigs = playConfigs
        playConfigs?.bindPlayer(configListener)
    }

    override fun setTextureView(textureView: TextureView?) {
        // Setting the same view again returns here without touching the surface.
        synchronized(this) {
            if (this.textureView == textureView) {
                return
            }
            this.textureView = textureView
        }
        if (textureView == null) {
            // Removing the texture view releases the surface, the engine and the network monitor.
            release()
        } else {
            // Forces a fresh surface for the new view, then retries opening any pending source.
            obtainSurface(true)
            prepareIfReady()
        }
    }

    final override fun start() {
        started = true
        // started and the target are set before the network check. A missing connection then only
        // defers playback until onConnectionChanged() calls start() again.
        mTargetState = 3
        if (getPlayConfigs().requireNetwork) {
            if (networkReceiver == null) {
                networkReceiver = NetworkMonitor(context, this)
            }
            if (!networkReceiver!!.connected) {
                return
            }
        }

        // A prepared engine is started if idle. Otherwise preparation is attempted, and it opens
        // the source only once a URI and surface exist.
        val ready = canPlay()
        if (ready && !isPlaying) {
            startPlayback()
        } else if (!ready) {
            prepareIfReady()
        }
    }

    final override fun getOrCreatePlayConfigs(autoCreate: Boolean): PlayConfigs? {
        synchronized(this) {
            if (playConfigs == null && autoCreate) {
                playConfigs = PlayConfigs(null)
            }
            return playConfigs
        }
    }

    @Synchronized
    private fun obtainSurface(forceRecreate: Boolean): SimpleSurface? {
        // A surface is rebuilt when forced, absent or already released, and only if the
        // TextureView has an available SurfaceTexture. Otherwise the current field, possibly null,
        // is returned.
        if (forceRecreate || (surface == null || surface!!.released)) {
            val textureView = textureView
            val texture = if (textureView != null && textureView.isAvailable) {
                textureView.surfaceTexture
            } else {
                null
            }
            if (texture != null) {
                val plain = SimpleSurface(texture)
                val oldSurface = surface
                surface = plain
                // It is attached straight away only when the engine can already play; otherwise
                // openSource() receives it through prepareIfReady().
                if (canPlay()) {
                    attachSurface(plain)
                }
                // An unforced rebuild happens only when the old surface is null or already
                // released, so only a forced rebuild frees a live one.
                if (forceRecreate && oldSurface != null) {
                    oldSurface.release()
                }
            }
        }
        return surface
    }

    /**
     * 设置视频文件路径
     */
    fun setUri(uri: Uri) {
        this.play(uri)
    }

    /**
     * 设置网络路径
     */
    fun setUrl(url: String) {
        setUrlInternal(url)
    }


    fun setUrlInternal(httpUri: String) {
        this.setUri(Uri.parse(httpUri))
    }


    open fun setDataSource(httpUri: String) {
        setUrlInternal(httpUri)
    }


    companion object {
        private const val TAG = "Media-Players"

        @JvmStatic
        fun logError(msg: String, t: Exception) {
            Log.e(TAG, "[VideoPlayer] $msg", t)
        }

        @JvmStatic
        fun logDebug(msg: String) {
            Log.d(TAG, "[VideoPlayer] $msg")
        }
    }


    class ConfigListener
}
