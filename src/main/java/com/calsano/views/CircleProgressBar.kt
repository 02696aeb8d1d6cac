/*
 * Draws a circular progress indicator: a background arc, a secondary and a primary progress arc
 * with round dots at their ends, and optional centered multi-line text. Sizes, colors, angles and
 * limits come from XML attributes in the constructor or from the setters. onMeasure picks a square
 * size, splits the text into lines in lineBreaks and fits arcBounds; draw reads all three. Setting
 * progress or secondaryProgress stores the target and runs a ValueAnimator, cached in animators
 * under "p" or "sp", which steps displayedProgress or displayedSecondaryProgress toward it. When
 * the view leaves the window, the animators are cancelled, stripped of listeners and dropped.
 */
package com.calsano.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.ui.files.DelayedTask
import app.ui.files.ProgressBarResetTask
import app.log.CloseableUtils
import recycler.ProgressUpdateTask
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class CircleProgressBar : View {

	companion object {

		/**
		 * Serves both as the numeric zero in comparisons and clamps and as the defStyleAttr handed
		 * to View, so changing it changes both.
		 */
		const val DEFAULT_VALUE = 0

		/**
		 * Update listener body for the "p" animator. Its values come from setIntValues, so the
		 * cast to Int holds. Each frame moves displayedProgress and redraws; a null animator is
		 * ignored.
		 */
		@JvmStatic
		fun onProgressAnimationUpdate(self: CircleProgressBar, ani: ValueAnimator?) {
			if (ani != null) {
				val animatedValue = ani.getAnimatedValue() as Int
				self.setTargetProgressUpdate(animatedValue)
				self.invalidate()
			}
		}

		/**
		 * Same as onProgressAnimationUpdate, but for the "sp" animator and
		 * displayedSecondaryProgress.
		 */
		@JvmStatic
		fun onSecondaryProgressAnimationUpdate(self: CircleProgressBar, ani: ValueAnimator?) {
			if (ani != null) {
				val animatedValue = ani.getAnimatedValue() as Int
				self.setTargetSecondaryProgress(animatedValue)
				self.invalidate()
			}
		}

		/**
		 * Called by the "p" animator's end listener to snap displayedProgress to the stored
		 * target.
		 */
		@JvmStatic
		fun applyProgress(bar: CircleProgressBar, value: Int) {
			bar.setTargetProgressUpdate(value)
		}

		@JvmStatic
		fun applySecondaryProgress(bar: CircleProgressBar, value: Int) {
			bar.setTargetSecondaryProgress(value)
		}
	}

	/**
	 * Mask 6 has the value-2 bit set, so no attributes are read and every field keeps its declared
	 * default.
	 */
	constructor(context: Context) : this(context, null, 6)

	/**
	 * Mask 4 has the value-2 bit clear (4 and 2 == 0), so the attribute set is kept.
	 */
	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 4)

	// Bit 2 of the mask drops the attribute set.
	constructor(context: Context, attrs: AttributeSet?, defaultsMask: Int) : super(
		context, if ((defaultsMask and 2) != 0) null else attrs, DEFAULT_VALUE
	) {
		// Property initializers run after the super call and before this body. The fields read
		// below as fallback values therefore already hold their declared defaults.
		val attributes: AttributeSet? = if ((defaultsMask and 2) != 0) null else attrs
		// The default text size is 14sp in pixels, rounded by adding 0.5 and truncating; at
		// density 2.625, 36.75 + 0.5 = 37.25 gives 37.
		var textSize: Float = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics) + 0.5f).toInt().toFloat()
		var textStyle: Int = DEFAULT_VALUE

		if (attributes != null) {
			// The TypedArray is recycled at the end of this block, so every attribute read must
			// come before that.
			val a: TypedArray = context.obtainStyledAttributes(attributes, R.styleable.CircleProgressBar)

			// CircleProgressBar Styleable attributes.
			this.borderSize = Math.max(1, a.getDimensionPixelOffset(R.styleable.CircleProgressBar_borderSize, borderSize))
			// The border is kept at least 1px and the radius at least 0; both feed the size
			// computed in onMeasure.
			this.radius = Math.max(DEFAULT_VALUE, a.getDimensionPixelOffset(R.styleable.CircleProgressBar_android_radius, radius))

			this.backgroundColor = a.getColor(R.styleable.CircleProgressBar_backgroundColor, backgroundColor)
			this.progressColor = a.getColor(R.styleable.CircleProgressBar_progressColor, progressColor)
			this.secondaryProgressColor = a.getColor(R.styleable.CircleProgressBar_secondaryProgressColor, secondaryProgressColor)

			this.max = a.getInt(R.styleable.CircleProgressBar_android_max, max)
			// require throws IllegalArgumentException, so a max of 0 in XML fails inflation; draw
			// divides by max and relies on this.
			require(max > 0) { "The value from 'android:max' must be > 0" }
			this.progress = a.getInt(R.styleable.CircleProgressBar_android_progress, progress)
			require(progress >= 0) { "The value from 'android:progress' must be >= 0" }
			// The displayed values start equal to the targets, so the first frame shows the XML
			// progress without animating.
			this.displayedProgress = progress
			this.secondaryProgress = a.getInt(R.styleable.CircleProgressBar_android_secondaryProgress, secondaryProgress)
			require(secondaryProgress >= 0) { "The value from 'android:secondaryProgress' must be >= 0" }
			this.displayedSecondaryProgress = secondaryProgress

			// Angles.
			this.startAngle = Math.max(-360f, Math.min(a.getFloat(R.styleable.CircleProgressBar_startAngle, startAngle), 360f))
			// The start angle is clamped to [-360, 360] and the sweep to [0, 360]; a sweep of 400
			// becomes 360.
			this.sweepAngle = Math.max(0f, Math.min(a.getFloat(R.styleable.CircleProgressBar_sweepAngle, sweepAngle), 360f))

			// Text attributes.
			this.text = a.getString(R.styleable.CircleProgressBar_android_text)
			textSize = a.getDimension(R.styleable.CircleProgressBar_android_textSize, textSize)

			val textColorId = R.styleable.CircleProgressBar_android_textColor
			this.textColorStateList = a.getColorStateList(textColorId)
			// A state list wins: its default color is the starting color, and drawableStateChanged
			// later picks the color for the current state. Otherwise a plain color or the field
			// default is used.
			this.textColor = if (textColorStateList != null) textColorStateList!!.defaultColor else a.getColor(textColorId, textColor)

			// The style is handed to Typeface.create, so it takes Typeface's normal, bold, italic
			// and bold-italic values.
			textStyle = a.getInt(R.styleable.CircleProgressBar_android_textStyle, DEFAULT_VALUE)

			this.minEms = a.getInt(R.styleable.CircleProgressBar_android_minEms, DEFAULT_VALUE)
			this.lineSpacingExtra = Math.max(DEFAULT_VALUE, a.getDimensionPixelOffset(R.styleable.CircleProgressBar_android_lineSpacingExtra, DEFAULT_VALUE))
			// lineSpacingExtra and minLines are kept non-negative. onMeasure uses minLines as a
			// floor on the line count and minEms as a multiple of the line height.
			this.minLines = Math.max(DEFAULT_VALUE, a.getInt(R.styleable.CircleProgressBar_android_minLines, DEFAULT_VALUE))

			a.recycle()
		}

		// Styles.
		progressPaint.isAntiAlias = true
		// This FILL paint draws the dots that round off both ends of each progress arc.
		progressPaint.style = Paint.Style.FILL

		arcPaint.isAntiAlias = true
		arcPaint.style = Paint.Style.STROKE
		// The stroke is at least 1px wide; setBorderSize keeps it in step.
		arcPaint.strokeWidth = Math.max(1, borderSize).toFloat()

		// Center alignment centers text on the x passed to drawText; draw computes the vertical
		// centering itself.
		textPaint.isAntiAlias = true
		textPaint.style = Paint.Style.FILL
		textPaint.textAlign = Paint.Align.CENTER
		textPaint.textSize = textSize
		textPaint.color = textColor
		textPaint.typeface = Typeface.create(Typeface.DEFAULT, textStyle)
	}

	/**
	 * Callbacks named after the four Animator.AnimatorListener phases of a progress animation.
	 */
	interface OnProgressChangeListener {
		fun onProgressStart()

		fun onProgressEnd()

		fun onProgressCancel()

		fun onProgressRepeat()
	}

	// Values.
	private var borderSize: Int = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3f, context.resources.displayMetrics) + 0.5f).toInt()
	/**
	 * borderSize above defaults to 3sp rounded to pixels; it is the stroke width and the diameter
	 * of the end dots. A radius of 0 makes onMeasure size the arc from the measured view; above 0
	 * it is a lower bound on the arc radius.
	 */
	private var radius: Int = DEFAULT_VALUE

	// Colors.
	private var backgroundColor = Color.LTGRAY
	private var progressColor = Color.BLUE
	private var secondaryProgressColor = Color.DKGRAY

	/**
	 * draw divides by max to turn progress into degrees; values above max draw the full sweep.
	 */
	private var max: Int = 100
	private var progress: Int = DEFAULT_VALUE
	private var secondaryProgress: Int = DEFAULT_VALUE

	/**
	 * What draw actually shows. The animators move these toward progress and secondaryProgress, so
	 * they differ from the targets while an animation runs.
	 */
	private var displayedProgress: Int = DEFAULT_VALUE
	private var displayedSecondaryProgress: Int = DEFAULT_VALUE

	private var startAngle: Float = 0f
	private var sweepAngle: Float = 360f
	/**
	 * Square bounds set by onMeasure. draw takes the arc, the dot positions and the text center
	 * from them, so nothing is placed right before the first measure.
	 */
	private val arcBounds = RectF()

	// Paints.
	private val progressPaint = Paint()
	private val arcPaint = Paint()
	private val textPaint = Paint()

	private var text: String? = null
	/**
	 * Built by onMeasure from text: 0, the index of each newline, then the text length. n lines
	 * give n + 1 entries; empty text gives none.
	 */
	private val lineBreaks: MutableList<Int> = ArrayList<Int>()

	private var textColor = Color.DKGRAY
	private var textColorStateList: ColorStateList? = null
	private var minEms: Int = DEFAULT_VALUE

	private var lineSpacingExtra: Int = DEFAULT_VALUE
	private var minLines: Int = DEFAULT_VALUE

	// Used when animating progress.
	private val animators: MutableMap<String, ValueAnimator> = LinkedHashMap<String, ValueAnimator>()

	/**
	 * Changes only the shown value, not the target, then posts a ProgressUpdateTask to the view's
	 * queue, which runs later on the UI thread. Redrawing is left to the callers.
	 */
	private fun setTargetProgressUpdate(progress: Int) {
		this.displayedProgress = progress
		this.post(ProgressUpdateTask(progress, this, 1))
	}

	/**
	 * Mirrors setTargetProgressUpdate for the secondary value, posting a ProgressBarResetTask
	 * instead.
	 */
	private fun setTargetSecondaryProgress(secondaryProgress: Int) {
		this.displayedSecondaryProgress = secondaryProgress
		this.post(ProgressBarResetTask(this, secondaryProgress, 1))
	}

	override fun draw(canvas: Canvas?) {
		// super.draw runs first, so the background and other drawables sit under the arcs.
		if (canvas == null) return
		else
			super.draw(canvas)

		// Background arc.
		arcPaint.color = backgroundColor
		// The background track covers the whole sweep. The secondary arc is drawn next and the
		// primary last, so the primary stays on top where they overlap.
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint)

		val sAngle = startAngle
		val swAngle = sweepAngle

		// Circles and progress arcs coordinates.
		val centerX = arcBounds.centerX()
		val centerY = arcBounds.centerY()
		// arcBounds is square, so half its width is the radius of the stroke's center line, where
		// the end dots are placed.
		val circlesCoordinatesOffset = arcBounds.width() / 2f
		val startCircleSize = borderSize * 1f / 2f

		val secondaryProgressVal = displayedSecondaryProgress
		if (secondaryProgressVal > DEFAULT_VALUE) {
			// Degrees shown = min(value, max) * sweep / max; 30 of 100 with a 270 sweep gives 81.
			// Int times Float yields Float, so fractional degrees are kept.
			val sp = Math.min(secondaryProgressVal, max) * swAngle / max

			// With a positive value this is zero only when the sweep is 0; then nothing, not even
			// the dots, is drawn.
			if (sp != 0f) {
				// The dots have radius borderSize/2 and act as round caps. cos and sin take
				// radians while drawArc takes degrees; both turn clockwise from 3 o'clock on
				// screen because y grows downward, so the dots land on the arc ends.
				progressPaint.color = secondaryProgressColor

				// Circle at the START point of secondary progress.
				canvas.drawCircle(
					(cos(sAngle * PI / 180) * circlesCoordinatesOffset).toFloat() + centerX,
					(sin(sAngle * PI / 180) * circlesCoordinatesOffset).toFloat() + centerY,
					startCircleSize, progressPaint
				)

				// Circle at the END point of secondary progress.
				canvas.drawCircle(
					(cos((sAngle + sp) * PI / 180) * circlesCoordinatesOffset).toFloat() + centerX,
					(sin((sAngle + sp) * PI / 180) * circlesCoordinatesOffset).toFloat() + centerY,
					startCircleSize, progressPaint
				)

				// Draw arc progress.
				arcPaint.color = secondaryProgressColor
				canvas.drawArc(arcBounds, sAngle, sp, false, arcPaint)
			}
		}

		val progressVal = displayedProgress
		if (progressVal > DEFAULT_VALUE) {
			// Same mapping as for the secondary value, drawn after it.
			val p = Math.min(progressVal, max) * swAngle / max

			if (p != 0f) {
				progressPaint.color = progressColor
				// Circle at the START point of progress.
				canvas.drawCircle(
					(cos(sAngle * PI / 180) * circlesCoordinatesOffset).toFloat() + centerX,
					(sin(sAngle * PI / 180) * circlesCoordinatesOffset).toFloat() + centerY,
					startCircleSize, progressPaint
				)
				// Circle at the END point of progress.
				canvas.drawCircle(
					centerX + (cos((sAngle + p) * PI / 180) * circlesCoordinatesOffset).toFloat(),
					centerY + (sin((sAngle + p) * PI / 180) * circlesCoordinatesOffset).toFloat(),
					startCircleSize, progressPaint
				)
				// Draw arc progress.
				arcPaint.color = progressColor
				canvas.drawArc(arcBounds, sAngle, p, false, arcPaint)
			}
		}

		val textVal = text
		if (!textVal.isNullOrEmpty()) {
			textPaint.color = this.textColor

			val textMetrics = textPaint.fontMetrics
			// Subtracting the midpoint of top and bottom puts the glyphs' vertical middle on the
			// arc center; top -30 and bottom 8 move the baseline 11px below center.
			var textY = arcBounds.centerY() - ((textMetrics.top + textMetrics.bottom) / 2f)

			textY += (paddingTop - paddingBottom) / 2
			// Padding shifts the text by half the difference, using integer division; paddingTop
			// 10 and paddingBottom 4 move it down 3.
			val textX = arcBounds.centerX() + (paddingLeft - paddingRight) / 2

			// Multi-line.
			val breaks = Math.max(1, lineBreaks.size - 1)
			// lineBreaks comes from the last onMeasure; with fewer than three entries the text is
			// drawn in one call.
			if (breaks == 1) canvas.drawText(textVal, textX, textY, textPaint)
			else {
				// hfh is the paint's recommended line spacing from getFontMetrics(null), passed
				// through CloseableUtils.roundToPx; onMeasure uses the same value.
				val hfh = CloseableUtils.roundToPx(textPaint.getFontMetrics(null))
				// Center the block of lines vertically.
				textY -= ((breaks - 1) * lineSpacingExtra + hfh * breaks) * 1f / 2f

				// With two lines, hfh 20 and spacing 4, the block is 44 high. textY moves up 22
				// and then down 10, so the first baseline sits 12 above the single-line baseline
				// and the second 12 below.
				textY += (hfh * 1f / 2f)

				var drawY = textY
				var i = DEFAULT_VALUE
				while (i < breaks) {
					val startIdx: Int = lineBreaks.get(i)
					val endIdx: Int = lineBreaks.get(i + 1)
					// Each line is the text from lineBreaks[i] up to lineBreaks[i + 1]; successive
					// baselines are hfh + lineSpacingExtra apart.
					canvas.drawText(textVal, startIdx, endIdx, textX, drawY, textPaint)
					drawY += (hfh + lineSpacingExtra).toFloat()

					i++
				}
			}
		}
	}

	override fun drawableStateChanged() {
		super.drawableStateChanged()
		// Only a stateful list reacts, and the view redraws only when the state picks a different
		// color. draw copies textColor into the paint.
		if (textColorStateList != null && textColorStateList!!.isStateful()) {
			val newColor = textColorStateList!!.getColorForState(drawableState, textColor)
			if (textColor == newColor) return
			else {
				textColor = newColor
				this.invalidate()
			}
		}
	}

	/**
	 * Locks the view instance and returns the cached animator for a key. A new one gets the system
	 * medium animation duration, an ease-in-out interpolator and, for "p" or "sp", its listeners
	 * once, so reuse never stacks listeners. Other keys get no listeners.
	 */
	@Synchronized
	fun getOrCreateAnimator(key: String): ValueAnimator {
		val existing = animators.get(key)
		if (existing != null) return existing // exists

		val ani = ValueAnimator()
		animators.put(key, ani)

		ani.setDuration(getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime).toLong())
		ani.setInterpolator(AccelerateDecelerateInterpolator())

		if (key == "p") {
			val listener = object : Animator.AnimatorListener {
				override fun onAnimationStart(animator: Animator) {
				}
				// ValueAnimator calls onAnimationEnd after onAnimationCancel, so this also runs on
				// cancel and snaps the shown value to the current target.
				override fun onAnimationEnd(animator: Animator) {
					applyProgress(this@CircleProgressBar, this@CircleProgressBar.progress)
					this@CircleProgressBar.invalidate()
				}
				override fun onAnimationCancel(animator: Animator) {
				}
				override fun onAnimationRepeat(animator: Animator) {
				}
			}
			ani.addListener(listener)
			ani.addUpdateListener { onProgressAnimationUpdate(this@CircleProgressBar, it) }
		} else if (key == "sp") {
			val listener = object : Animator.AnimatorListener {
				override fun onAnimationStart(animator: Animator) {
				}
				override fun onAnimationEnd(animator: Animator) {
					applySecondaryProgress(this@CircleProgressBar,
						this@CircleProgressBar.secondaryProgress)
					this@CircleProgressBar.invalidate()
				}
				override fun onAnimationCancel(animator: Animator) {
				}
				override fun onAnimationRepeat(animator: Animator) {
				}
			}
			ani.addListener(listener)
			ani.addUpdateListener { onSecondaryProgressAnimationUpdate(this@CircleProgressBar, it) }
		}

		return ani
	}

	fun getBorderSize(): Int = borderSize

	fun getMax(): Int = max

	fun getProgress(): Int = progress

	fun getRadius(): Int = radius

	fun getSecondaryProgress(): Int = secondaryProgress

	fun getStartAngle(): Float = startAngle

	fun getSweepAngle(): Float = sweepAngle

	fun getText(): String? = text

	fun getTextColor(): Int = textColor

	/**
	 * Returns the paint's size, in pixels.
	 */
	fun getTextSize(): Float = textPaint.getTextSize()

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Cancelling before removing listeners lets the end listeners snap the shown values.
		// Clearing the map makes the next setter build fresh animators with listeners.
		for (ani in animators.values) {
			if (ani.isStarted()) ani.cancel()
			ani.removeAllUpdateListeners()
			ani.removeAllListeners()
		}
		animators.clear()
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		val minWidth = getSuggestedMinimumWidth()
		val minHeight = getSuggestedMinimumHeight()
		var textWidth = DEFAULT_VALUE
		var textHeight: Int

		// Cleared on every pass, so line indexes never outlive a text change.
		lineBreaks.clear()

		val textVal: String? = this.text
		if (!textVal.isNullOrEmpty()) { // Line start and end indexes.
			lineBreaks.add(DEFAULT_VALUE)
			// "ab\ncd" gives [0, 2, 5], which is two lines.
			var breakIdx = textVal.indexOf("\n")
			while (breakIdx != -1) {
				lineBreaks.add(breakIdx)
				breakIdx = textVal.indexOf("\n", breakIdx + 1)
			}
			lineBreaks.add(textVal.length)
		}

		// The line count never drops below 1 or minLines, so empty text still reserves one line
		// height.
		val breaks = Math.max(minLines, Math.max(1, lineBreaks.size - 1))

		val hfh = CloseableUtils.roundToPx(textPaint.getFontMetrics(null))

		// lineBreaks is filled only for non-empty text, which is why textVal is non-null inside.
		if (lineBreaks.size != 0) { // Widest line.
			var i = DEFAULT_VALUE
			val m = lineBreaks.size - 1
			while (i < m) {
				val startIdx: Int = lineBreaks.get(i)
				val endIdx: Int = lineBreaks.get(i + 1)

				val tW: Float = textPaint.measureText(textVal!!, startIdx, endIdx)
				val tw: Int = CloseableUtils.roundToPx(tW)
				textWidth = Math.max(textWidth, tw)
				i++
			}
		}

		// Three lines with hfh 20 and spacing 4 give 60 + 8 = 68.
		textHeight = hfh * breaks
		// Line spacing.
		textHeight += (breaks - 1) * this.lineSpacingExtra

		val sx = radius + this.borderSize

		var contentWidth: Int = sx * 2
		var contentHeight: Int = sx * 2

		contentWidth = Math.max(minWidth, contentWidth)
		// minEms is multiplied by the line height, not by a character width.
		contentWidth = Math.max(Math.max(minEms * hfh, textWidth), contentWidth)
		contentWidth += this.getPaddingLeft() + this.paddingRight

		// Computed but not used for the size.
		contentHeight = Math.max(textHeight, Math.max(minHeight, contentHeight))
		contentHeight += this.getPaddingTop() + this.paddingBottom

		// Diagonal of the content.
		val cS = sqrt(contentWidth.toFloat().pow(2) + textHeight.toFloat().pow(2))

		val cs: Int = CloseableUtils.roundToPx(cS)
		var csf: Int = 2 * borderSize + cs

		val wSize = MeasureSpec.getSize(widthMeasureSpec)
		val wMode = MeasureSpec.getMode(widthMeasureSpec)
		val hSize = MeasureSpec.getSize(heightMeasureSpec)
		val hMode = MeasureSpec.getMode(heightMeasureSpec)

		var size = wSize

		// Both sides exact: the smaller wins. Only width exact: size stays wSize. Only height
		// exact: hSize. Neither: csf, capped by any positive AT_MOST bound; AT_MOST 0 or
		// UNSPECIFIED leaves csf as is.
		if (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY) {
			// Square from the smaller side.
			size = Math.min(wSize, hSize)
		} else if (wMode != MeasureSpec.EXACTLY) {
			if (hMode == MeasureSpec.EXACTLY) {
				size = hSize
			} else {
				if (wMode == MeasureSpec.AT_MOST && wSize > DEFAULT_VALUE)
					csf = Math.min(wSize, csf)
				size = if (hMode == MeasureSpec.AT_MOST && hSize > DEFAULT_VALUE)
					Math.min(hSize, csf)
				else
					csf
			}
		}

		// Width and height are always equal.
		this.setMeasuredDimension(size, size)

		val x: Float = (size * 1f / 2f)

		var prc: Float
		if (this.radius > DEFAULT_VALUE)
			prc = Math.max(radius.toFloat(), cS * 1f / 2f)
		else
			prc = x - this.borderSize

		// With radius 0 the center line sits half a stroke inside the edge, so the stroke's outer
		// edge meets the view edge. For size 69 and border 3: x is 34.5, prc is 31.5 + 1.5 = 33,
		// the bounds run 1.5..67.5 and the stroke covers 0..69. With radius > 0 this is not
		// limited by the size.
		prc += (this.borderSize * 1f) / 2f

		// Circle bounds.
		arcBounds.set(x - prc, x - prc, x + prc, x + prc)
	}

	/**
	 * Layout is requested because the border enters the measured size and the arc bounds; the
	 * stroke width is kept in step.
	 */
	fun setBorderSize(borderSize: Int) {
		val size = Math.max(1, borderSize) // No set less 1.
		if (this.borderSize == size) return
		this.borderSize = size
		arcPaint.strokeWidth = size.toFloat()
		this.requestLayout()
		this.invalidate()
	}

	/**
	 * Only draw uses max, so a redraw is enough; values ≤ 0 throw.
	 */
	fun setMax(max: Int) {
		require(max > DEFAULT_VALUE) { "'max' must be > 0" }
		if (this.max == max) return
		this.max = max
		this.invalidate()
	}

	fun setProgress(progress: Int) {
		val oldProgress = this.progress
		if (oldProgress != progress) {
			this.progress = progress
			this.post(ProgressBarResetTask(this, progress, 0))

			// Stop current animation.
			val anim = synchronized(animators) { animators["p"] }
			anim?.cancel()

			// Show the old value until the animation runs.
			setTargetProgressUpdate(oldProgress)

			// Reuse or create the animator.
			val animator = getOrCreateAnimator("p")
			// setIntValues replaces the range, so a reused animator restarts from oldProgress.
			animator.setIntValues(oldProgress, progress)
			animator.start()
		}
	}

	/**
	 * The radius feeds onMeasure, hence the layout request.
	 */
	fun setRadius(radius: Int) {
		val value = Math.max(DEFAULT_VALUE, radius) // No set less 0.
		if (this.radius == value) return
		this.radius = value
		this.requestLayout()
		this.invalidate()
	}

	fun setSecondaryProgress(secondaryProgress: Int) {
		val oldSecondaryProgress = this.secondaryProgress
		if (oldSecondaryProgress != secondaryProgress) {
			this.secondaryProgress = secondaryProgress
			// Posts a DelayedTask to the view's queue to run later on the UI thread. The rest
			// mirrors setProgress using the "sp" animator.
			this.post(DelayedTask(secondaryProgress, this, 0))

			// Stop current animation.
			val anim = synchronized(animators) { animators["sp"] }
			anim?.cancel()

			// Show the old value until the animation runs.
			setTargetSecondaryProgress(oldSecondaryProgress)

			// Reuse or create the animator.
			val animator = getOrCreateAnimator("sp")
			animator.setIntValues(oldSecondaryProgress, secondaryProgress)
			animator.start()
		}
	}

	fun setStartAngle(startAngle: Float) {
		val start = Math.max(-360f, Math.min(startAngle, 360f)) // Clamp.
		if (this.startAngle == start) return
		this.startAngle = start
		this.invalidate()
	}

	fun setSweepAngle(sweepAngle: Float) {
		val sweep = Math.max(-360f, Math.min(sweepAngle, 360f)) // Clamp.
		if (this.sweepAngle == sweep) return
		this.sweepAngle = sweep
		this.invalidate()
	}

	fun setText(text: String?) {
		this.text = text
		// Layout is needed because onMeasure rebuilds lineBreaks, which draw depends on, and sizes
		// the view to the text.
		this.requestLayout()
		this.invalidate()
	}

	fun setTextColor(textColor: Int) {
		// A set state list blocks the early return. The plain color then replaces the list, so
		// later state changes stop overriding it.
		if (textColorStateList == null && this.textColor == textColor) return
		this.textColor = textColor
		this.textColorStateList = null
		this.invalidate()
	}

	fun setTextSize(size: Float) {
		// COMPLEX_UNIT_PX returns the value unchanged, so size is taken in pixels.
		val textPxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, resources.displayMetrics)
		textPaint.textSize = textPxSize
		this.requestLayout()
		this.invalidate()
	}

	fun setTextColor(textColor: ColorStateList?) {
		if (textColorStateList == textColor) return
		this.textColorStateList = textColor
		// A null list leaves textColor as it is; a list applies the color for the current drawable
		// state at once.
		if (textColor != null) this.textColor = textColor.getColorForState(this.drawableState, this.textColor)
		this.invalidate()
	}

	// The listener is not kept.
	fun setOnProgressChangeListener(listener: OnProgressChangeListener?) {}
}
