/*
 * A SwipeLayout that tracks its header, content and footer children by interface and keeps them in
 * fields. It also turns the parent's swipe callbacks into integer edge and state codes that drive
 * those children. The base class only ever sees the private hierarchy watcher and listener
 * dispatcher. Listeners set from outside are stored and called by these two objects, so external
 * callers cannot displace them. Codes posted before the first measure pass are queued and later
 * posted in arrival order. After that, applyState runs at once, updates mFlag and mState, shows or
 * dismisses views, and notifies scrollDispatcher.
 */
package com.calsano.swipe_layout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import app.swipe.adapter.ListenerList
import app.swipe2.SwipeBinder
import app.swipe2.SwipeCallback
import app.swipe2.SwipeStateListener
import app.ui.ExtendedDialog
import app.ui.FullDialog
import app.ui.LoadingDialog
import app.ui.OnAdapterChangeListener
import app.ui.PromptDialog
import app.ui.ScrollListener
import app.ui.ScrollableList
import app.ui.SourceListener
import app.ui.SwipeContentView
import com.calsano.tools.swipe_layout.widget.SwipeLayout
import java.util.LinkedList
import ui.scroll.ScrollState
import ui.scroll.ScrollState.OverscrollEdge

class SwipeLayout2 @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : SwipeLayout(context,attrs,defStyleAttr), ScrollableList {



	companion object {
		const val DEFAULT_FLAG = 0
	}

	/**
	 * Holds the current edge code (-1 header, 1 footer, 0 none), and mState holds the state code
	 * described on bindSwipeItem.
	 */
	private var mFlag = DEFAULT_FLAG
	private var mState: Int = 0
	/**
	 * Set on the first onMeasure and never cleared here. Until then, postState queues work in
	 * stateChangeLooper instead of applying it.
	 */
	private var isMeasure: Boolean =false
	private var headerView: FullDialog? = null
	private var contentView: SwipeContentView? = null
	private var footerView: ExtendedDialog? = null
	private var autoLoadFooter: LoadingDialog? = null
	private val hierarchyWatcher:ChildHierarchyWatcher = ChildHierarchyWatcher()
	private val listenerDispatcher:SwipeListenerDispatcher = SwipeListenerDispatcher()
	private var userHierarchyListener: ViewGroup.OnHierarchyChangeListener? =null
	private val stateChangeLooper = LinkedList<Runnable>()

	/**
	 * head是否允许刷新
	 */
	private var canSwipeHeader: Boolean = true

	/**
	 * 底部是否允许刷新
	 */
	private var canSwipeFooter: Boolean = true


	/**
	 * 滚动变化监听器
	 */
	private val scrollDispatcher:ListenerList = ListenerList()
	/**
	 * 滑动变化监听器
	 */
	private var swipeChangeListener: ScrollListener?=null
	init {
		val viewConfiguration = ViewConfiguration.get(context)
		val hasTouchSlop = viewConfiguration.scaledTouchSlop > 0
		if (!hasTouchSlop) {
			val density = context.resources.displayMetrics.density
		}
		// Registers the internal dispatcher on all three channels. The overrides below pass it to
		// super only because it is that exact object.
		isClickable = true
		setOnHierarchyChangeListener(hierarchyWatcher)
		setOnSwipeHeaderListener(listenerDispatcher)
		setOnSwipeFooterListener(listenerDispatcher)
		setOnSwipeStateChangeListener(listenerDispatcher)
		setHeaderSwipeAlainBound(true)
		setFooterSwipeAlainBound(true)
	}
	/**
	 * Classifies each added child in the order FullDialog, SwipeContentView, ExtendedDialog, so a
	 * child implementing several interfaces takes the first matching role. The field is swapped
	 * under the lock, and replaceView runs outside it.
	 */
	inner class ChildHierarchyWatcher: ViewGroup.OnHierarchyChangeListener {
		override fun onChildViewAdded(parent: View?, child: View?) {
			try {
				when (child) {
					is FullDialog -> {
						run swapHeader@{
							var source: FullDialog?
							synchronized(this@SwipeLayout2) {
								if (headerView == child) {
									// Leaves only the swap block, so setHeaderState still applies
									// the current canSwipeHeader to the header.
									return@swapHeader
								}
								source = headerView
								headerView = child

							}
							// The field already points at the new child, so the removal callback
							// for the old view falls through to the else branch and does not clear
							// the new one. The new child already has a parent, so it is not added
							// again.
							replaceView(source, child)
						}
						setHeaderState(canSwipeHeader)
					}
					is SwipeContentView -> {
						var source: SwipeContentView?
						synchronized(this@SwipeLayout2) {
							if (contentView == child) {
								// Exits the whole callback, but the finally block still forwards
								// the event to the user listener.
								return
							}

							source = contentView
							contentView = child
						}
						replaceView(source, child)
					}
					is ExtendedDialog -> {
						run swapFooter@{
							var source: ExtendedDialog?
							synchronized(this@SwipeLayout2) {
								if (footerView == child) {
									return@swapFooter
								}
								source = footerView

								footerView = child

							}
							replaceView(source, child)
						}
						setFooterState(canSwipeFooter)
					}

				}
			} finally {
				// Runs on every path, including early returns and exceptions, so a listener set
				// through setOnHierarchyChangeListener sees every add.
				userHierarchyListener?.onChildViewAdded(parent, child)
			}
		}

		override fun onChildViewRemoved(parent: View?, child: View?) {
			try {
				// Matches the removed child against the current role fields, so a view that has
				// already been replaced matches none of them.
				when (child) {
					headerView -> {
						var source: FullDialog?
						synchronized(this@SwipeLayout2) {
							if (headerView == null) {
								return
							}
							source = headerView
							headerView = null
						}
						replaceView(source, null)
					}
					contentView -> {
						var source: SwipeContentView?
						synchronized(this@SwipeLayout2) {
							if (contentView == null) {
								return
							}
							source = contentView
							contentView = null
						}
						replaceView(source, null)
					}
					footerView -> {
						var source: ExtendedDialog?
						synchronized(this@SwipeLayout2) {
							if (footerView == null) {
								return
							}
							source = footerView
							footerView = null
						}
						replaceView(source, null)
					}
					else -> {

					}
				}
			} finally {
				userHierarchyListener?.onChildViewRemoved(parent, child)
			}
		}

	}
	/**
	 * Removes the old view only if it is still a child of this layout, and adds the new one only
	 * if it has no parent. A re-entrant onChildViewAdded then finds the field already equal and
	 * returns early. The detach callback always runs before the attach callback.
	 */
	private fun replaceView(source: SourceListener?, newSource: SourceListener?) {
		if (source is View) {
			if (source.parent == this) {
				removeView(source)
			}
		}
		source?.onSourceDetached(this)
		if (newSource is View) {
			if (newSource.parent == null) {
				addView(newSource)
			}
		}
		newSource?.onSourceAttached(this)
	}



	/**
	 * The auto-load footer follows the footer's shown or dismissed state.
	 */
	private fun setFooterState(footerState: Boolean) {
		if (footerState) {
			footerView?.show()
			autoLoadFooter?.show()
		} else {

			footerView?.onDismiss()
			autoLoadFooter?.onDismiss()
		}

	}

	private fun setHeaderState(headerState: Boolean) {
		if (headerState) {
			headerView?.show()
		} else {
			headerView?.onDismiss()
		}

	}
	/**
	 * Translates the parent's callbacks into swipeChangeListener calls. Opening starts
	 * onScrollUp(-1) and release gives onScrollUp(1). Drag start gives onScrollDown(-1) and opened
	 * gives onScrollDown(1). Close start gives onScrollDragging(-1) and closed gives
	 * onScrollDragging(1). State events are forwarded to scrollListener and callback events to
	 * footerListener.
	 */
	inner class SwipeListenerDispatcher : SwipeStateListener, SwipeCallback, SwipeBinder {
		var scrollListener: SwipeStateListener? = null
		var footerListener: SwipeCallback? = null

		/**
		 * Encoding used by applyState: flag -1 is the start edge (header), 1 the end edge
		 * (footer), 0 neither. State 2 is past the release point, 1 dragging, 3 animating
		 * (fling), 4 settled open, anything else 0.
		 */
		override fun bindSwipeItem(swipeLayout: SwipeLayout, state: ScrollState, flag: OverscrollEdge) {
			// For example, HEADER with SETTING posts (-1, 4), and FOOTER with DRAGGING posts (1,
			// 1).
			this@SwipeLayout2.postState(
					when (flag) {
                        OverscrollEdge.HEADER -> {
                            -1
                        }
                        OverscrollEdge.FOOTER -> {
							1
						}
						else -> {
                            0
                        }
					},
					when (state) {
						ScrollState.DRAGGING_RELEASE -> {
                            2
                        }
                        ScrollState.DRAGGING -> {
                            1
                        }
						ScrollState.FLING -> {
							3;
						}
						ScrollState.SETTING ->{
							4;
						}
						else -> {
							DEFAULT_FLAG
						}
					}
			)
		}

		/**
		 * Scroll offsets go to every registered scroll listener before the user's state listener.
		 */
		override fun onScrolled(swipeLayout: SwipeLayout, v: Int, dy: Int) {
			scrollDispatcher.onRangeRemoved(this@SwipeLayout2,  v,dy)
			scrollListener?.onScrolled(swipeLayout,v, dy)
		}

		override fun onStartCloseState(swipeLayout: SwipeLayout) {
			swipeChangeListener?.onScrollDragging(-1)
			scrollListener?.onStartCloseState(swipeLayout)
		}

		override fun onStartOpenState(swipeLayout: SwipeLayout) {
			swipeChangeListener?.onScrollUp(-1)
			scrollListener?.onStartOpenState(swipeLayout)
		}

		override fun onHandReleaseCallback(swipeLayout: SwipeLayout) {
			swipeChangeListener?.onScrollUp(1)
			footerListener?.onHandReleaseCallback(swipeLayout)
		}

		override fun onStartDragState(swipeLayout: SwipeLayout) {
			swipeChangeListener?.onScrollDown(-1)
			scrollListener?.onStartDragState(swipeLayout)
		}

		override fun onDragCallback(swipeLayout: SwipeLayout, v: Int, dy: Int) {
			scrollDispatcher.onRangeRemoved(this@SwipeLayout2,  v,dy)
			footerListener?.onDragCallback(swipeLayout,v, dy)
		}

		override fun onOpenedCallback(swipeLayout: SwipeLayout) {
			swipeChangeListener?.onScrollDown(1)
			footerListener?.onOpenedCallback(swipeLayout)
		}

		override fun onClosedCallback(swipeLayout: SwipeLayout) {
			swipeChangeListener?.onScrollDragging(1)
			footerListener?.onClosedCallback(swipeLayout)
		}

	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Pending state changes are dropped when the view leaves the window.
		stateChangeLooper.clear()
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		isMeasure=true
		// Drains the queue in first-in, first-out order, posting each change to the message queue
		// so it does not run inside the measure pass.
		var fpm = stateChangeLooper.pollFirst()
		while (fpm!=null) {
			post(fpm)
			fpm=stateChangeLooper.pollFirst()
		}
	}

	override fun hideAllViews(delay: Long) {
		// Before the base class hides everything, the edge that is currently active is made
		// non-cancelable.
		when (mFlag) {
			-1 -> {
				headerView?.setCancelable(false)
			}
			1 -> {
				footerView?.setCancelable(false)
			}
		}
		super.hideAllViews(delay)
	}

	/**
	 * 将状态信息分发到headerView和footerView
	 */
	private fun dispatchStateToViews(flag: Int, updateFlag: Int, updateState: Int) {
		var source:PromptDialog?=null
		// A return to state 0 targets the edge being left (the old flag), while any other state
		// targets the new edge. Example: after a header drag, (-1, 0, 0) shows the auto-load
		// footer and sends setMaxProgress(0) to the header.
		if (updateState == 0) {
			when(flag){
				-1->{
					autoLoadFooter?.show()
					source = headerView
				}
				1->{
					source=footerView
				}
			}
		} else {
			when(updateFlag){
				-1->{
					source = headerView
				}
				1->{
					source=footerView
				}
			}
		}
		if (source==null) {
			return;
		}
		if (source == headerView) {
			// Dragging or flinging on the header shows it according to canSwipeHeader and
			// dismisses the footer side. For example, (0, -1, 1) ends in header.setMaxProgress(1).
			if (updateState == 1||updateState==3) {
				setHeaderState(canSwipeHeader)

				if (footerView != null) {
					footerView?.onDismiss()
					autoLoadFooter?.onDismiss()
				} else {
					autoLoadFooter?.onDismiss()
				}
			}
			// If swiping is disabled on this edge, the state code is not passed to the view.
			if (!canSwipeHeader) {
				return
			}
		} else if (source == footerView) {
			if (updateState == 1||updateState==3) {
				setFooterState(canSwipeFooter)
				headerView?.onDismiss()
			}
			if (!canSwipeFooter) {
				return
			}
		}
		source.setMaxProgress(updateState)
	}


	@Synchronized
	private fun applyState(flag: Int, state: Int) {
		val oldFlag = mFlag
		// Identical (flag, state) pairs are ignored, so repeated callbacks do not re-run the view
		// updates.
		if (flag == oldFlag && state == mState) {
			return
		}
		// A fling with no edge keeps the previous edge. Example: with mFlag -1, applyState(0, 3)
		// leaves mFlag at -1 and sets mState to 3. The branch below still reads flag 0, so it
		// calls hideAllViews(0), which makes the header non-cancelable.
		mFlag = if (flag == 0 && state == 3) oldFlag else flag
		mState = state

			var releaseHourGlass = false
			when (state) {
				// Settling back to rest clears the indicator on the edge that was active and marks
				// the views for release.
				0 -> {
					when (oldFlag) {
						-1 -> {
							headerView?.setIndeterminate(false)
						}
						1 -> {
							footerView?.setFullScreen(false)

						}
						else -> {

						}
					}
					releaseHourGlass = true
				}
				// Animating or settled on an edge makes that view cancelable and shows it. Only
				// state 4 also sets indeterminate on the header or full screen on the footer.
				3, 4 -> {

					when (flag) {
						-1 -> {
							headerView?.setCancelable(true)
							if (state == 4) {
								headerView?.setIndeterminate(true)
							}
							setHeaderShowing(true)
						}
						1 -> {
							footerView?.setCancelable(true)
							if (state==4) {
								footerView?.setFullScreen(true)
							}

							setFooterShowing(true)
						}
						else -> {
							releaseHourGlass = true
						}
					}
				}
				else -> {

				}
			}

			// Releasing with no edge hides all views at once, while releasing on an edge only
			// reports idle for that edge.
			if (releaseHourGlass) {
				if (flag == 0) {
					hideAllViews(0)
				} else if(flag==-1||flag==1){
					this.swipeChangeListener?.onScrollIdle(flag)
				}
			}

		this.dispatchStateToViews(oldFlag,mFlag,state)
		// Scroll listeners receive the stored edge and state, which may differ from the incoming
		// flag after a fling.
		this.scrollDispatcher.onRangeInserted(this, mFlag,mState)
	}

	/**
	 * 处理当前的状态信息
	 */
	@Synchronized
	internal fun postState(flag: Int, state: Int) {
		// Before the first measure, the change is queued as a closure holding these exact codes.
		if (!isMeasure) {
			stateChangeLooper.offer(Runnable { applyState(flag, state) })
			return;
		}
		applyState(flag, state)
	}

	fun getAutoLoadFooter(): LoadingDialog? {
		return autoLoadFooter
	}

	fun setAutoLoadFooter(autoLoadFooter: LoadingDialog?) {
		this.autoLoadFooter = autoLoadFooter
	}

	override fun setCanSwipeFooter(t: Boolean) {
		// The base class is always told, but the local flag and the footer visibility change only
		// when the value differs.
		super.setCanSwipeFooter(t)
		if (this.canSwipeFooter!=t) {
			this.canSwipeFooter=t
			setFooterState(this.canSwipeFooter)
		}
	}

	override fun setCanSwipeHeader(t: Boolean) {
		super.setCanSwipeHeader(t)
		if (this.canSwipeHeader!=t) {
			this.canSwipeHeader=t
			setHeaderState(this.canSwipeHeader)
		}
	}

	override fun setOnHierarchyChangeListener(listener: ViewGroup.OnHierarchyChangeListener?) {
		// Only the internal watcher reaches the base class. Any other listener, including null,
		// replaces the stored user listener.
		if (listener == hierarchyWatcher) {
			super.setOnHierarchyChangeListener(listener)
		} else {
			this.userHierarchyListener=listener
		}
	}

	fun setOnSwipeChangeListener(listener: ScrollListener?) {
		this.swipeChangeListener=listener
	}

	override fun setOnSwipeFooterListener(listener: SwipeCallback?) {
		// Same routing as the hierarchy listener: the dispatcher goes to super and anything else
		// becomes footerListener.
		if (listener==listenerDispatcher) {
			super.setOnSwipeFooterListener(listener)
		} else {
			listenerDispatcher.footerListener=listener
		}
	}

	override fun setOnSwipeHeaderListener(listener: SwipeStateListener?) {
		if (listener==listenerDispatcher) {
			super.setOnSwipeHeaderListener(listener)
		} else {
			listenerDispatcher.scrollListener=listener
		}

	}
	fun setOnSwipeScrollListener(listener: OnAdapterChangeListener?){
		this.scrollDispatcher.setDelegate(listener)
	}
	override fun addOnChangeListener(listener: OnAdapterChangeListener) {
		scrollDispatcher.addListener(listener)
	}
	override fun removeOnChangeListener(listener: OnAdapterChangeListener) {
		scrollDispatcher.removeListener(listener)
	}


	override fun setOnSwipeStateChangeListener(listener: SwipeBinder?) {
		// 其他状态监听器不会被保存
		if (listener==listenerDispatcher) {
			super.setOnSwipeStateChangeListener(listener)
		}
	}
	/**
	 * Every factory returns this class's LayoutParams. Because checkLayoutParams accepts only that
	 * type, other params are converted, and null becomes WRAP_CONTENT in both dimensions.
	 */
	override fun generateDefaultLayoutParams(): LinearLayout.LayoutParams {
		return LayoutParams()
	}

	override fun generateLayoutParams(p: ViewGroup.LayoutParams?): LinearLayout.LayoutParams {
		return LayoutParams(p ?: LayoutParams())
	}

	override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
		return p!=null&&p is LayoutParams
	}

	override fun generateLayoutParams(attrs: AttributeSet?): LinearLayout.LayoutParams {
		return LayoutParams(context, attrs)
	}

	override fun createDefaultLayoutParams(): SwipeLayout.LayoutParams {
		return LayoutParams()
	}

	override fun createLayoutParamsFrom(layoutParams: ViewGroup.LayoutParams?): SwipeLayout.LayoutParams {
		return LayoutParams(layoutParams?:LayoutParams())
	}

	override fun createLayoutParams(attrs: AttributeSet?): SwipeLayout.LayoutParams {
		return LayoutParams(context,attrs)
	}

	fun getSwipeHeaderView(): FullDialog? {
		return headerView
	}

	fun getSwipeFooterView(): ExtendedDialog? {
		return footerView
	}

	/** True while the header is swiped out, as during a refresh. */
	override fun canScrollUp(): Boolean = isHeaderShowing()

	/** True while the footer is swiped out, as during a load. */
	override fun canScrollDown(): Boolean = isFooterShowing()

	/**
	 * The callback is ignored.
	 */
	override fun setCallback(callback: ScrollableList.ScrollCallback?) {

	}

	/**
	 * Exists so that checkLayoutParams can recognise params created by this layout.
	 */
	class LayoutParams : SwipeLayout.LayoutParams {
		constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
		constructor():super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		constructor(layoutParams: ViewGroup.LayoutParams) : super(layoutParams)
	}
}
