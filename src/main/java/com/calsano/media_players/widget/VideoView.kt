/*
 * Hosts video playback in a ViewGroup that creates its own TextureView child and hands it to
 * whichever VideoPlayer is attached, while keeping an optional VideoController2 pointed at that
 * same player. A player or controller can arrive as an inflated child, which the hierarchy
 * listener picks up, or be assigned directly. In both cases the property setters detach the
 * previous instance, carry play configs across and wire up the new one. onDataSourceChanged picks
 * the player class from the playerType attribute and the API level. Reported video sizes feed
 * onMeasure, which sizes the texture per scaleType and can hold the view to
 * widthRatio:heightRatio.
 */
package com.calsano.media_players.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Build
import android.support.v4.media.b_2
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.calsano.media_players.R
import enums.PlayerTypes
import videoplayer.ScaleType
import playback.MediaPlayerControl
import playback.VideoController2
import playback.VideoPlayer
import videoplayer.api.PlayerHost
import videoplayer.api.VideoSizeCallback

open class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseVideoView(context, attrs, defStyleAttr), PlayerHost, MediaPlayerControl {

    /**
     * Routes child additions and removals through the videoController and videoPlayer setters,
     * then forwards the event to any outside listener; the finally blocks make that forwarding
     * happen even if a setter throws.
     */
    private inner class HierarchyListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            try {
                if (child is VideoController2) videoController = child
                if (child is VideoPlayer) videoPlayer = child
            } finally {
                hierarchyChangeListener?.onChildViewAdded(parent, child)
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
            try {
                if (child is VideoController2) videoController = null
                if (child is VideoPlayer) videoPlayer = null
            } finally {
                hierarchyChangeListener?.onChildViewRemoved(parent, child)
            }
        }
    }

    /**
     * The outside listener is kept here because the real ViewGroup slot always holds
     * hierarchyListener.
     */
    private var hierarchyChangeListener: ViewGroup.OnHierarchyChangeListener? = null
    private val hierarchyListener = HierarchyListener()

    private val textureView: TextureView = TextureView(context)

    private val sizeListener = PlayerSizeListener()
    /**
     * Fixed at construction from the XML attribute, so the player choice in onDataSourceChanged
     * cannot change later.
     */
    private val playerType: Int
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var scaleType: ScaleType = ScaleType.FIT_CENTER
    private var fullscreen: Boolean = false
    /**
     * Aspect ratio from XML; a zero in either part disables ratio sizing in onMeasure.
     */
    private var widthRatio:Int = 0
    private var heightRatio:Int = 0
    @Suppress("MemberVisibilityCanBePrivate")
    val labelPaint: Paint? = if (isInEditMode) {
        Paint().also {
            it.isAntiAlias = true
            it.color = 0xFFFFFFFF.toInt()
            it.typeface = Typeface.DEFAULT_BOLD
            it.textAlign = Paint.Align.CENTER
            it.textSize = (24 * context.resources.displayMetrics.density)
        }
    } else null

    init {
        textureView.surfaceTextureListener = TextureListener()
        addView(textureView)
        val t: Int
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.VideoView)
            widthRatio = a.getInt(R.styleable.VideoView_widthRatio,widthRatio)
            heightRatio = a.getInt(R.styleable.VideoView_heightRatio,heightRatio)
            fullscreen = a.getBoolean(R.styleable.VideoView_fullscreen,false)
            t = a.getInt(R.styleable.VideoView_playerType, 0)
            a.recycle()
        } else {
            t = 0
        }
        // Out-of-range attribute values fall back to type 2 (chosen by API level)
        playerType = PlayerTypes.typeCodes(4).getOrElse(t) { 2 }
        // Goes through the override below, which passes only this instance on to the framework.
        setOnHierarchyChangeListener(hierarchyListener)
    }

    override fun onDataSourceChanged(dataSource: String?) {
        // A null or empty source leaves the current player as it is.
        if (dataSource.isNullOrEmpty()) return
        // Type 1 creates no player here, 3 and 4 force a player, others depend on the API level
        when {
            playerType == 1 -> return
            // A new player is made only when the current one is of another class, so later sources
            // reuse the same instance.
            playerType == 3 -> if (videoPlayer !is AnoVideoPlayer) videoPlayer = AnoVideoPlayer(context, 0)
            playerType == 4 -> if (videoPlayer !is IjkVideoPlayer) videoPlayer = IjkVideoPlayer(context, 0)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> if (videoPlayer !is AnoVideoPlayer) videoPlayer = AnoVideoPlayer(context, 0)
            else -> if (videoPlayer !is IjkVideoPlayer) videoPlayer = IjkVideoPlayer(context, 0)
        }
    }

    override var videoController: VideoController2? = null
        set(videoController) {
            val old = field
            // The field is set before addView, so the hierarchy callback fired by addView sees an
            // equal value and the setter body does not run twice.
            field = videoController
            if (old != videoController) {
                old?.setPlayer(null)
                if (old is View && old.parent == this) {
                    removeView(old)
                }
                this.videoController?.setPlayer(videoPlayer)
                this.videoController?.setFullscreen(fullscreen)
                if (videoController is View && videoController.parent == null) {
                    addView(videoController)
                }
            }
        }

    /**
     * Swapping players tears the old one down fully (size callback, texture, net listener,
     * release) before wiring the new one. The texture is handed over now only if the surface is
     * already available; otherwise TextureListener does it when the surface appears.
     */
    override var videoPlayer: VideoPlayer? = null
        set(videoPlayer) {
            val old = field
            field = videoPlayer
            if (old != videoPlayer) {
                old?.removeVideoSizeListener(sizeListener)
                old?.setTextureView(null)
                old?.setOnNetChangeListener(null)
                old?.release()
                if (old is View && old.parent == this) removeView(old)
                if (videoPlayer != null) {
                    val p1 = old?.getOrCreatePlayConfigs(false)
                    old?.setPlayConfigs(null)
                    val p2 = videoPlayer.getOrCreatePlayConfigs(false)
                    // The new player's configs win, then the old player's, then the existing
                    // playConfigs; e.g. a fresh player with none inherits the old player's.
                    playConfigs = p2 ?: p1 ?: playConfigs
                }
                videoPlayer?.addVideoSizeListener(sizeListener)
                if (textureView.isAvailable) videoPlayer?.setTextureView(textureView)
                videoController?.setPlayer(this.videoPlayer)
                if (videoPlayer is View && videoPlayer.parent == null) addView(videoPlayer)
            }
        }

    /**
     * Children added by the setters without params default to filling the view.
     */
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        labelPaint?.let {
            // Centre of the content box: 400 px wide with 20 px padding per side gives
            // (400-40)/2+20 = 200.
            val w = (measuredWidth - paddingLeft - paddingRight)* 1f / 2f + paddingLeft
            val h = (measuredHeight- paddingTop - paddingBottom)* 1f / 2f + paddingTop
            // fontMetrics top is negative and bottom positive, so subtracting their average from h
            // puts the glyphs' middle on the centre line.
            val y = h - (it.fontMetrics.let { fm -> fm.top + fm.bottom }) / 2F
            canvas?.drawText("${b_2.j(playerType)} PLAYER", w, y, it)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Drawing is on only in edit mode, so onDraw runs just for the preview label.
        setWillNotDraw(!isInEditMode)
        if (background == null) setBackgroundColor(0xFF000000.toInt())
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Each visible child is centred on the padded midpoint at its measured size, so a texture
        // smaller than the view gets even bars on both sides.
        val lineLeft = (right - left - paddingLeft - paddingRight) / 2 + paddingLeft
        val lineTop = (bottom - top - paddingTop - paddingBottom) / 2 + paddingTop
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.visibility != GONE) {
                val width = child.measuredWidth
                val height = child.measuredHeight

                val childLeft = lineLeft - (width / 2)
                val childTop = lineTop - (height / 2)

                child.layout(childLeft, childTop, childLeft + width, childTop + height)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        var height = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        // Example: ratio 16:9 (1.78) in a 1000x1000 view gives viewRatio 1.0; the ratio is larger,
        // so height becomes 1000/1.78 = 562.
        if(!this.fullscreen && this.widthRatio>0 && this.heightRatio>0){
            val ratio = this.widthRatio*1f/this.heightRatio
            if (width > 0 && height > 0) {
                val viewRatio:Float = width * 1f / height
                when {
                    ratio<viewRatio->{
                        width = (height*ratio).toInt()
                    }else->{
                        height = (width/ratio).toInt()
                    }
                }
            } else if (width > 0) {
                height = (width/ratio).toInt()
            } else if (height >= 0) {
                width = (height*ratio).toInt()
            }
        }
        // Every child except the texture gets the final view size exactly.
        val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child == textureView) {
                val vw = this.videoWidth
                val vh = this.videoHeight
                // Example: a 480x270 video in a 960x540 view gives scaleX = scaleY = 2.0. Ordinal
                // 0 caps the scale at 1 and keeps 480x270, while ordinal 2 fills 960x540. Any
                // other ordinal, or an unknown video size, leaves the texture filling the view.
                val scale = try {
                    if (vw <= 0 || vh <= 0) null else {
                        val scaleX = width * 1F / vw
                        val scaleY = height * 1F / vh
                        // Ordinal 0 never scales up, ordinal 2 fits inside the view
                        when (scaleType.ordinal) {
                            0 -> minOf(1F, scaleX, scaleY)
                            2 -> minOf(scaleX, scaleY)
                            else -> null
                        }
                    }
                } catch (e: Throwable) {
                    // The texture still gets a measured size before the exception propagates.
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
                    throw e
                }
                val viewWidth: Int
                val viewHeight: Int
                if (scale != null) {
                    viewWidth = (vw * scale).toInt()
                    viewHeight = (vh * scale).toInt()
                } else {
                    viewWidth = width
                    viewHeight = height
                }
                val textWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY)
                val textHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY)
                child.measure(textWidthMeasureSpec, textHeightMeasureSpec)
            } else {
                measureChild(child, childWidthMeasureSpec, childHeightMeasureSpec)
            }
        }
        // The view reports the ratio-adjusted size, not the raw spec size.
        setMeasuredDimension(width, height)
    }

    override fun setFullscreen(fullscreen: Boolean) {
        // An unchanged value returns without a layout pass. A change needs relayout because
        // onMeasure ignores the ratio in fullscreen.
        if (this.fullscreen == fullscreen) return
        this.fullscreen = fullscreen
        requestLayout()
        this.videoController?.setFullscreen(fullscreen);
    }

    override fun isFullscreen(): Boolean {
        return fullscreen;
    }

    override fun setOnHierarchyChangeListener(listener: ViewGroup.OnHierarchyChangeListener?) {
        // Only the internal listener reaches the ViewGroup. Any other value, null included, is
        // stored and called from HierarchyListener, so child tracking cannot be replaced.
        if (listener == this.hierarchyListener) super.setOnHierarchyChangeListener(listener)
        else hierarchyChangeListener = listener
    }

    private inner class PlayerSizeListener : VideoSizeCallback {
        /**
         * Stores the decoded size and requests layout so onMeasure resizes the texture; when a
         * surface exists, its default buffer size is matched to the video.
         */
        override fun onVideoSizeChanged(player: BaseVideoPlayer?, width: Int, height: Int) {
            Log.d("Media-Players", "[VideoView] Video size: ${width} X ${height}")
            this@VideoView.videoWidth = width
            this@VideoView.videoHeight = height
            this@VideoView.requestLayout()
            this@VideoView.textureView.surfaceTexture?.setDefaultBufferSize(width, height)
        }
    }

    private inner class TextureListener : TextureView.SurfaceTextureListener {
        /**
         * Finishes the wiring for a player that was set before the surface existed.
         */
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            this@VideoView.videoPlayer?.setTextureView(this@VideoView.textureView)
        }

        /**
         * Losing the surface also releases the player; returning true lets the TextureView release
         * the SurfaceTexture itself.
         */
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            this@VideoView.videoPlayer?.setTextureView(null)
            this@VideoView.videoPlayer?.release()
            return true
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    override fun setVideoScaled(scaleType: ScaleType) {
        // Relayout runs only on a change, since onMeasure reads scaleType when sizing the texture.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType
            requestLayout()
        }
    }
}
