/*
 * Shows an animated GIF decoded as an android.graphics.Movie, and falls back to normal image
 * drawing while no movie is loaded. Each setGif* setter clears the other sources and passes a
 * decoding lambda to loadMovie. loadMovie runs the lambda on a worker thread and posts the result
 * back to the UI thread, where a generation counter drops results from older loads. startAnimation
 * starts playback only when a movie with positive duration is loaded, playing was requested, and
 * both the view and its window are visible. onDraw then derives the frame time from the clock and
 * the run mode, while onMeasure computes the frameBounds that onDraw scales the movie into.
 */
package com.calsano.gif_image

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Movie
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * 可以播放GIF的图片视图控件。
 * <p/>
 * 在播放过快导致线程消耗过大的情况下，可通过属性'gifUpdatePeriod'调整最小GIF图像刷新间隔（单位毫秒），
 * 还可通过'gifRunning'设置是否播放动画。如：<br/>
 * &lt;com.calsano.gif_image.GifImageView<br/>
 *          app:gifUpdatePeriod='30'<br/>
 *          app:gifRunning="true" /&gt;
 */
@SuppressLint("ClickableViewAccessibility")
class GifImageView : AppCompatImageView {
    var movie: Movie? = null
    var frameCounter: Int = 0
    var frameSkip = 0
    /** 所有GIF动画帧的长度相加 */
    var duration: Int = 0
    /**
     * Position in milliseconds inside the movie, kept between 0 and duration; onDraw updates it on
     * every frame while running and draws it as is while paused.
     */
    private var playPosition: Int = 0

    /** 当前GIF动画中的播放位置 */
    var currentPosition: Int
        get() = playPosition
        set(currentPosition) {
            // Seeking is ignored while playing, because onDraw recomputes the position from
            // startTime on each frame and would overwrite it.
            if (running)
                return
            // Clamped to the movie length: with a duration of 1000, setting 1500 gives 1000 and
            // setting -5 gives 0.
            val cp = Math.max(0, Math.min(duration, currentPosition))
            if (playPosition == cp)
                return

            playPosition = cp
            ViewCompat.postInvalidateOnAnimation(this)
        }
    /**
     * Wall-clock time, shifted back by the resume position, from which onDraw measures elapsed
     * playback time.
     */
    private var startTime: Long = 0
    /**
     * Time of the previous drawn frame, used to space frames at least minUpdatePeriod apart.
     */
    private var lastFrameTime: Long = 0
    /**
     * Minimum gap in milliseconds between animation frames; only positive values from XML or
     * setMinUpdatePeriod replace the 30 ms default.
     */
    private var minUpdatePeriod: Long = 30
    /** Whether playing was asked for; it may still wait for the view to become visible. */
    var runRequested = true
        private set
    /** Whether the animation is playing now. */
    var running = false
        private set
    /**
     * Set by onVisibilityChanged and onWindowVisibilityChanged; startAnimation needs both flags to
     * be true.
     */
    private var visible = false
    private var windowVisible = false
    /**
     * loadMovie waits, by re-posting itself, until this is true, and onDetachedFromWindow clears
     * it while shutting down the loader threads.
     */
    private var attached = false
    private var executor: ExecutorService? = null
    var loadTask: Future<*>? = null
    /**
     * Incremented by each loadMovie call; a finished load applies its movie only if no newer load
     * has started since.
     */
    private var loadGeneration = 0

    private var rawResId = 0
    private var assetName: String? = null
    private var gifFile: File? = null
    private var url: String? = null
    private var uri: Uri? = null
    var onGifChangeListener: ((GifImageView, Int, Int) -> Unit)? = null
    var onGifPositionChangeListener: ((GifImageView, Int) -> Unit)? = null
    var onGifRunChangeListener: ((GifImageView, Boolean) -> Unit)? = null

    /** 设置点击屏幕时是否自动切换播放状态 */
    var toggleRunningOnClicked = false
    private val gestureDetector: GestureDetector
    /** 播放模式，取值见RUN_MODE_*常量 */
    var runMode: Int = 0
        set(value) {
            if (field == value) return
            field = value
            applyRunMode()
        }

    /**
     * Stays true until the first successful startAnimation; only reverse mode reads it, so the
     * first reverse playback starts at the end, while later mode changes keep the current
     * position.
     */
    private var resetPending = true

    /**
     * GIF帧在视图中的绘制区域。
     */
    private val frameBounds = Rect()

    constructor(context: Context) : this(context, null)

    /**
     * Assigning runMode here runs its setter, because the field starts at 0. Source attributes
     * call loadMovie, which re-posts itself until the view is attached.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        gestureDetector = GestureDetector(context, GestureListener())
        runMode = RUN_MODE_DEFAULT
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.GifImageView)
            var rawResId = 0
            var assetName: String? = null
            val n = a.indexCount
            for (i in 0 until n) {
                val index = a.getIndex(i)
                if (index == R.styleable.GifImageView_gifRunning)
                    runRequested = a.getBoolean(index, true)
                else if (index == R.styleable.GifImageView_gifUpdatePeriod) {
                    val p = a.getInt(index, 0)
                    // Zero or negative periods keep the 30 ms default.
                    if (p > 0) minUpdatePeriod = p.toLong()
                } else if (index == R.styleable.GifImageView_gifRawSrc)
                    rawResId = a.getResourceId(index, rawResId)
                else if (index == R.styleable.GifImageView_gifAssetSrc)
                    assetName = a.getString(index)
            }
            a.recycle()
            // asset资源优先于raw资源。
            if (!assetName.isNullOrEmpty())
                setGifAssetName(assetName)
            else if (rawResId != 0)
                setGifRawResource(rawResId)
        }

        // The detector's return value decides whether the touch is consumed; when toggling is off,
        // onDown returns false and touches fall through to the normal view handling.
        setOnTouchListener(OnTouchListener { view, event -> (view as GifImageView).gestureDetector.onTouchEvent(event) })
    }

    /** 按播放模式调整未播放时的当前位置 */
    fun applyRunMode() {
        when (runMode) {
            // Reverse mode moves to the end only before the first playback, so a reversed loop
            // starts from the last frame.
            RUN_MODE_REVERSE -> if (resetPending && duration > 0 && !running) playPosition = duration
            RUN_MODE_END -> if (duration > 0 && !running) playPosition = duration
            RUN_MODE_BEGIN -> if (!running) playPosition = 0
        }
    }

    /**
     * Called by every source setter, so switching back to an earlier source is never mistaken for
     * an unchanged one.
     */
    private fun clearSource() {
        rawResId = 0
        assetName = null
        gifFile = null
        url = null
        uri = null
    }

    /** 开始播放GIF动画 */
    fun start() {
        runRequested = true
        // The run listener fires only on a real transition; if the view is hidden, start just
        // records the request, and playback later begins from a visibility callback without
        // notifying the listener.
        val wasRunning = running
        startAnimation()
        if (!wasRunning && running)
            onGifRunChangeListener?.invoke(this, true)
    }

    fun loadMovie(loader: (() -> Movie?)) {
        if (!attached) {
            // Loading before attachment would have no executor lifecycle to tie to, so the call is
            // deferred until the view's message queue runs it after attachment.
            post { loadMovie(loader) }
            return
        }

        cancelLoadTask()
        stopAnimation()
        // Matches both a null executor and one shut down by onDetachedFromWindow, so a view that
        // is re-attached gets a new pool.
        if (executor?.isShutdown != false)
            executor = Executors.newCachedThreadPool()
        val generation = ++loadGeneration
        loadTask = executor?.submit(Runnable {
            // A loader that throws is logged and treated as no movie, which leaves duration 0 so
            // startAnimation will not run.
            val loadedMovie = try {
                loader()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to load gif.", e)
                null
            }
            post {
                // A load that was superseded while it ran is dropped here, so only the latest
                // source is shown even if older decodes finish later.
                if (generation != loadGeneration)
                    return@post
                movie = loadedMovie
                duration = loadedMovie?.duration() ?: 0
                playPosition = 0
                applyRunMode()
                // The movie's size drives onMeasure and frameBounds, so a new movie needs a layout
                // pass before it can be drawn at the right size.
                requestLayout()
                invalidate()
                startAnimation()
            }
        })
    }

    /** 停止播放GIF动画 */
    fun stop() {
        runRequested = false
        val wasRunning = running
        stopAnimation()
        if (wasRunning)
            onGifRunChangeListener?.invoke(this@GifImageView, false)
    }

    /**
     * Clears loadTask first, then interrupts the previous task only if it is still pending; any
     * exception from cancelling is ignored.
     */
    private fun cancelLoadTask() {
        try {
            val runTask = loadTask
            loadTask = null
            if (runTask?.isCancelled == false && runTask.isDone == false)
                runTask.cancel(true)
        } catch (e: Exception) {
        }
    }

    /**
     * Synchronized with onDraw and startAnimation, so the running flag cannot change in the middle
     * of a frame.
     */
    @Synchronized
    private fun stopAnimation() {
        if (!running)
            return
        running = false
    }

    private fun startAnimation() {
        // Any unmet condition forces a stop instead, so hiding the view or its window pauses
        // playback while runRequested stays set.
        if (movie == null || duration <= 0 || !runRequested || !visible || !windowVisible) {
            stopAnimation()
            return
        }

        synchronized(this@GifImageView) {
            if (running)
                return
            resetPending = false
            val start = System.currentTimeMillis()
            startTime = start
            when (runMode) {
                // Reverse mode counts elapsed time from the end: with duration 1000 and position
                // 700, startTime moves back 300, so onDraw first shows 1000 - 300 = 700.
                RUN_MODE_REVERSE -> startTime -= (duration - playPosition)
                // Play-once modes always restart from their starting edge, so a finished single
                // run plays again from the beginning.
                RUN_MODE_END -> playPosition = duration
                RUN_MODE_BEGIN -> playPosition = 0
                else -> startTime -= playPosition
            }
            lastFrameTime = startTime
            running = true
            ViewCompat.postInvalidateOnAnimation(this@GifImageView)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        try {
            val currentExecutor = executor
            if (currentExecutor != null) {
                executor = null
                // shutdown stops new tasks and shutdownNow interrupts a running load; clearing the
                // field makes the next loadMovie create a new pool.
                currentExecutor.shutdown()
                currentExecutor.shutdownNow()
            }
        } catch (e: Exception) {
        } finally {
            cancelLoadTask()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val currentMovie = movie
        if (currentMovie == null) {
            super.onDraw(canvas)
            return
        }
        synchronized(this@GifImageView) {
            // frameBounds is set only by onMeasure, so nothing is drawn until a measure pass has
            // fitted the movie into the view.
            if (frameBounds.isEmpty)
                return
            val now = System.currentTimeMillis()
            val saveCount = canvas.save()
            val imgW = frameBounds.width()
            val imgH = frameBounds.height()
            val movieW = currentMovie.width()
            val movieH = currentMovie.height()
            // The canvas is scaled so the movie's own pixel size fills frameBounds; for example a
            // 200x100 movie in a 300x150 frame is scaled by 1.5 on both axes.
            val sx = 1f * imgW / movieW
            val sy = 1f * imgH / movieH
            canvas.translate(frameBounds.left.toFloat(), frameBounds.top.toFloat())
            canvas.scale(sx, sy)
            val position: Int
            var oldState = false
            if (running) {
                oldState = true
                val move = duration
                // 能播放的情况下，注意，movie.duration有可能为0。
                position = if (move > 0) {
                    val elapsed = now - startTime
                    when (runMode) {
                        // With duration 1000 and 250 ms elapsed, this gives 750; the result runs
                        // from 1000 down toward 1 and wraps, because the remainder is never
                        // subtracted to 0.
                        RUN_MODE_REVERSE -> move - (elapsed % move).toInt()
                        RUN_MODE_END -> {
                            // Counts down from the end and clamps at 0; when 0 is reached,
                            // oldState turns false and the animation stops after drawing the first
                            // frame.
                            val diff = Math.max(0, move - elapsed)
                            val p = diff.toInt()
                            oldState = oldState && p != 0
                            p
                        }
                        RUN_MODE_BEGIN -> {
                            // Counts up and clamps at the duration; reaching the last position
                            // clears oldState so this frame ends the single run.
                            val p = Math.min(move.toLong(), elapsed).toInt()
                            oldState = oldState && p != move
                            p
                        }
                        else -> (elapsed % move).toInt()
                    }
                } else 0
                playPosition = position
            } else
                position = playPosition
            currentMovie.setTime(position)
            currentMovie.draw(canvas, 0F, 0F)
            canvas.restoreToCount(saveCount)
            if (running) {
                onGifPositionChangeListener?.invoke(this@GifImageView, position)
                // A play-once mode that reached its edge stops here without calling the run
                // listener.
                if (!oldState)
                    stopAnimation()
                else {
                    // 扣除距上次绘制已经过的时间
                    val realDelay = now - lastFrameTime
                    lastFrameTime = now
                    // Only the part of the minimum period not already used is waited: with 30 ms
                    // and 12 ms since the last frame, the next invalidate is posted after 18 ms,
                    // and after a slow frame it is posted at once.
                    val delay = Math.max(0L, minUpdatePeriod - realDelay)
                    postDelayed({ invalidate() }, delay)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val currentMovie = movie
        if (currentMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val movieW = currentMovie.width()
        val movieH = currentMovie.height()
        val pl = paddingLeft
        val pr = paddingRight
        val pt = paddingTop
        val pb = paddingBottom
        // The natural size is the movie size plus padding, raised to the suggested minimum and
        // then fitted to the parent's measure spec.
        val maxW = Math.max(movieW, 0) + pl + pr
        val maxH = Math.max(movieH, 0) + pt + pb
        var desiredW = Math.max(suggestedMinimumWidth, maxW)
        var desiredH = Math.max(suggestedMinimumHeight, maxH)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (widthMode == MeasureSpec.EXACTLY)
            desiredW = widthSize
        else if (widthMode == MeasureSpec.AT_MOST && widthSize > 0)
            desiredW = Math.min(widthSize, desiredW)
        if (heightMode == MeasureSpec.EXACTLY)
            desiredH = heightSize
        else if (heightMode == MeasureSpec.AT_MOST && heightSize > 0)
            desiredH = Math.min(heightSize, desiredH)
        // A movie with no size or a view with no room inside its padding gets empty frameBounds,
        // which makes onDraw skip drawing.
        if (movieW > 0 && movieH > 0) {
            val availableWidth = desiredW - pl - pr
            val availableHeight = desiredH - pt - pb
            if (availableWidth > 0 && availableHeight > 0) {
                var left = 0
                var top = 0
                var right = movieW
                var bottom = movieH
                when (scaleType) {
                    ScaleType.FIT_XY -> {
                        right = availableWidth
                        bottom = availableHeight
                    }
                    ScaleType.FIT_START -> {
                        val scale = Math.min(
                                1F * availableWidth / movieW,
                                1F * availableHeight / movieH)
                        // Scaled to fit and kept at the top-left corner: a 200x100 movie in
                        // 300x300 gets scale 1.5 and is drawn 300x150 at 0,0.
                        right = (movieW * scale).toInt()
                        bottom = (movieH * scale).toInt()
                    }
                    ScaleType.FIT_CENTER -> {
                        val s = Math.min(
                                1F * availableWidth / movieW,
                                1F * availableHeight / movieH)
                        val dw = (movieW * s).toInt()
                        val dh = (movieH * s).toInt()
                        // The fitted frame is centered: the same 200x100 movie in 300x300 becomes
                        // 300x150 with top (300 - 150) / 2 = 75.
                        left = (availableWidth - dw) / 2
                        top = (availableHeight - dh) / 2
                        right = dw
                        bottom = dh
                    }
                    ScaleType.FIT_END -> {
                        val s = Math.min(
                                1F * availableWidth / movieW,
                                1F * availableHeight / movieH)
                        val dw = (movieW * s).toInt()
                        val dh = (movieH * s).toInt()
                        // The fitted frame is pushed to the bottom-right, so a 300x150 frame in
                        // 300x300 starts at top 150.
                        left = availableWidth - dw
                        top = availableHeight - dh
                        right = dw
                        bottom = dh
                    }
                    ScaleType.CENTER -> {
                        // No scaling; the offsets turn negative when the movie is larger than the
                        // available space, so the movie is cropped evenly on both sides.
                        left = (availableWidth - movieW) / 2
                        top = (availableHeight - movieH) / 2
                    }
                    ScaleType.CENTER_CROP -> {
                        // Scales to cover the space: a 200x100 movie in 300x300 uses scale 3,
                        // becomes 600x300 and starts at left -150, so the sides are cropped.
                        val s = Math.max(
                                1F * availableWidth / movieW,
                                1F * availableHeight / movieH)
                        val dw = (movieW * s).toInt()
                        val dh = (movieH * s).toInt()
                        left = (availableWidth - dw) / 2
                        top = (availableHeight - dh) / 2
                        right = dw
                        bottom = dh
                    }
                    ScaleType.CENTER_INSIDE -> {
                        // Like FIT_CENTER but never enlarges: a 200x100 movie in 300x300 keeps
                        // scale 1 and is placed at 50, 100.
                        val s = Math.min(1F, Math.min(
                                1F * availableWidth / movieW,
                                1F * availableHeight / movieH
                        ))
                        val dw = (movieW * s).toInt()
                        val dh = (movieH * s).toInt()
                        left = (availableWidth - dw) / 2
                        top = (availableHeight - dh) / 2
                        right = dw
                        bottom = dh
                    }
                    else -> {
                    }
                }

                frameBounds.set(0, 0, right, bottom)
                frameBounds.offset(left, top)
                // The frame offsets above are relative to the area inside the padding, so the
                // padding is added last.
                frameBounds.offset(paddingLeft, paddingTop)

                // A wrap-style width shrinks to the far edge of the drawn frame plus padding. A
                // 400-wide movie drawn 300 wide at left 0 gives 300 plus padding. A larger frame
                // never grows the measured size.
                if (right < movieW && widthMode != MeasureSpec.EXACTLY)
                    desiredW = Math.min(desiredW, left + right + pl + pr)
                // The same shrinking rule applies to the height when the fitted frame is shorter
                // than the movie.
                if (bottom < movieH && heightMode != MeasureSpec.EXACTLY)
                    desiredH = Math.min(desiredH, top + bottom + pt + pb)
            } else
                frameBounds.setEmpty()
        }
        setMeasuredDimension(desiredW, desiredH)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any state other than VISIBLE, including INVISIBLE, pauses playback; becoming visible
        // resumes it if playing was requested.
        visible = visibility == View.VISIBLE
        startAnimation()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        windowVisible = visibility == View.VISIBLE
        startAnimation()
    }

    /** 设置播放GIF资源的路径 */
    fun setGifAssetName(assetName: String?) {
        // A null name and an empty name count as the same source, so switching between them does
        // nothing.
        if (this.assetName.isNullOrEmpty() && assetName.isNullOrEmpty() || this.assetName == assetName)
            return

        clearSource()
        this.assetName = assetName
        val assets = context.assets
        // The layout editor cannot run the worker thread, so it shows a still image decoded
        // directly from the asset.
        if (isInEditMode && !assetName.isNullOrEmpty())
            setImageBitmap(assets.open(assetName).use { BitmapFactory.decodeStream(it) })
        loadMovie {
            // An empty name still goes through loadMovie, so the previous movie is replaced by
            // none and the view falls back to its normal drawable.
            if (assetName.isNullOrEmpty()) null else assets.open(assetName).use({ Movie.decodeStream(it) })
        }
    }

    /** 设置播放资源 */
    fun setGifFile(file: File?) {
        // Files are compared with File.equals, which compares paths, so two objects for the same
        // path count as unchanged.
        if (this.gifFile == file)
            return

        clearSource()
        this.gifFile = file
        if (isInEditMode && file?.isFile == true)
            setImageBitmap(FileInputStream(file).use { BitmapFactory.decodeStream(it) })
        loadMovie {
            // A missing, non-regular or unreadable file yields no movie instead of an error.
            if (file?.isFile == true && file.canRead())
                FileInputStream(file).use({ Movie.decodeStream(it) })
            else null
        }
    }

    /** 设置播放资源路径 */
    fun setGifPathname(pathname: String?) = setGifFile(if (pathname.isNullOrEmpty()) null else File(pathname))

    /** 设置播放raw资源 */
    fun setGifRawResource(resId: Int) {
        // Resource id 0 clears the movie through the same loadMovie path.
        if (this.rawResId == resId)
            return

        clearSource()
        this.rawResId = resId
        val resources = context.resources
        if (isInEditMode && resId != 0)
            setImageBitmap(resources.openRawResource(resId).use { BitmapFactory.decodeStream(it) })
        loadMovie {
            if (resId != 0)
                resources.openRawResource(resId).use({ Movie.decodeStream(it) })
            else null
        }
    }

    /** 设置播放资源的Uri，http、https、ftp、rtsp的资源会先下载到缓存目录 */
    fun setGifUri(uri: Uri?) {
        if (this.uri == uri)
            return

        clearSource()
        this.uri = uri
        // Only file: URIs are previewed in the layout editor; other schemes would need network or
        // provider access.
        if (isInEditMode && uri?.scheme == ContentResolver.SCHEME_FILE)
            setImageBitmap(
                    context.contentResolver.openInputStream(uri!!).use { BitmapFactory.decodeStream(it) }
            )
        loadMovie {
            val scheme = uri?.scheme
            if (uri == null)
                null
            else if (scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp") || scheme.equals("rtsp")) {
                val cache = cacheGifFile(context, uri.toString())
                FileInputStream(cache).use({ Movie.decodeStream(it) })
            } else context.contentResolver.openInputStream(uri).use({ Movie.decodeStream(it) })
        }
    }

    fun setGifUrl(url: String?) {
        if (this.url.isNullOrEmpty() && url.isNullOrEmpty() || this.url == url)
            return

        clearSource()
        this.url = url
        loadMovie {
            if (url.isNullOrEmpty())
                null
            else {
                val cache = cacheGifFile(context, url)
                // Decodes only if the cache call left a regular file; a failed download throws,
                // and loadMovie's catch turns that into no movie.
                if (cache.isFile)
                    FileInputStream(cache).use({ Movie.decodeStream(it) })
                else null
            }
        }
    }

    /**
     * 设置GIF动画刷新时间间隔。
     */
    fun setMinUpdatePeriod(period: Int) {
        val realPeriod = period.toLong()
        if (minUpdatePeriod == realPeriod)
            return
        // The comparison before this check makes repeated calls with the current period return
        // early; zero and negative periods are ignored.
        if (period > 0)
            minUpdatePeriod = realPeriod
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning the toggle flag from onDown decides whether the detector follows the rest of
         * the gesture and can report a tap.
         */
        override fun onDown(e: MotionEvent) = toggleRunningOnClicked

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (!toggleRunningOnClicked)
                return false
            // When a click listener handles the tap, it takes priority and playback is not
            // toggled.
            if (hasOnClickListeners() && performClick())
                return false
            Log.d(TAG, "Switch running to ${!running}.")
            if (running) stop() else start()
            return true
        }
    }

    companion object {
        /** 从开始位置播放至结束位置一次后暂停 */
        const val RUN_MODE_BEGIN = 1
        /** 从结束位置倒序播放至开始位置一次后暂停 */
        const val RUN_MODE_END = -1
        /** 倒序循环播放 */
        private const val RUN_MODE_REVERSE = -2
        /** 正序循环播放 */
        const val RUN_MODE_DEFAULT = 2
        const val DEFAULT_FLAG = 0
        private const val DEFAULT_SUFFIX = ".gif"
        private const val TAG = "GifImageView"

        /** 从网络缓存GIF图片并返回保存文件 */
        @JvmStatic
        fun cacheGifFile(context: Context, url: String): File {
            // Uses the external cache directory when present and the internal cache directory
            // otherwise, under a Pictures subfolder.
            val rootDirectory = context.externalCacheDir ?: context.cacheDir
            val pictureDirectory = File(rootDirectory, Environment.DIRECTORY_PICTURES)
            if (!pictureDirectory.isDirectory && !pictureDirectory.mkdirs() || !pictureDirectory.canWrite())
                throw RuntimeException(
                        "Cannot create directory '$pictureDirectory' to cache 'gif' file online.")
            // 文件后缀
            val fileIndex = url.lastIndexOf("/")
            val suffixIndex = url.indexOf(".", Math.max(0, fileIndex + 1))
            val suffix = if (suffixIndex < 0 || suffixIndex >= url.length) DEFAULT_SUFFIX else url.substring(suffixIndex)
            // 以MD5摘要的十六进制文本作为缓存文件名
            val key = "GifImageView-$url"
            val builder = StringBuilder()
            val digest = MessageDigest.getInstance("MD5").digest(key.toByteArray(Charsets.UTF_8))
            for (b in digest) {
                // Each digest byte becomes two lowercase hex digits, so the file name is always 32
                // characters; a byte 0x0A becomes "0a" through the padding below.
                val hex = Integer.toHexString(b.toInt() and 0xff)
                if (hex.length < 2)
                    builder.append("0")
                builder.append(hex)
            }
            val fileName = builder.toString()
            val file = File(pictureDirectory, fileName + suffix)
            // An existing cache file is returned without any network access, so a URL is
            // downloaded at most once while the file exists.
            if (file.isFile)
                return file
            var connection: HttpURLConnection? = null
            var temp: File? = null
            try {
                val realUrl = URL(url)
                connection = realUrl.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connectTimeout = 10000
                connection.connect()
                val response = connection.responseCode
                if (response == HttpURLConnection.HTTP_OK) {
                    // The body is written to a temporary file in the same folder and renamed only
                    // when complete, so a partly downloaded file never appears under the final
                    // name.
                    val part = File.createTempFile(fileName, ".tmp", pictureDirectory)
                    temp = part
                    connection.inputStream.use({ inputStream ->
                        FileOutputStream(part).use({ outputStream ->
                            val buffer = ByteArray(1024)
                            while (true) {
                                val readLength = inputStream.read(buffer)
                                // A read of -1 means end of stream; a read of 0 also ends the
                                // copy.
                                if (readLength <= 0)
                                    break
                                outputStream.write(buffer, 0, readLength)
                            }
                            outputStream.flush()
                        })
                    })
                    if (!part.renameTo(file))
                        throw IllegalStateException("Cannot save '$url' to '$file'.")
                    return file
                } else if (response in 300..399) {
                    val newUrl = connection.getHeaderField("Location")
                    if (!newUrl.isNullOrEmpty() && url != newUrl)
                        // Redirects are followed recursively, and the final file is named after
                        // the redirected URL; a redirect to the same URL, or one with no Location
                        // header, falls through to the failure below.
                        return cacheGifFile(context, newUrl!!)
                }
                throw IllegalArgumentException("Download '$url' failed.")
            } catch (e: Exception) {
                // Any failure removes the partial temporary file before the exception is passed on
                // to the caller, which is loadMovie's worker in this view.
                temp?.delete()
                throw e
            } finally {
                connection?.disconnect()
            }
        }
    }
}
