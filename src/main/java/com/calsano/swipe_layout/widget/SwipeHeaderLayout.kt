/*
 * A LinearLayout header whose only behaviour is showing and hiding itself: show() and onDismiss()
 * both go through setShowing, which changes visibility and enabled state together. Every other
 * FullDialog and HeaderItem callback is an empty hook that subclasses of this open class may
 * override, and both drag distances are reported as 0.
 */
package com.calsano.swipe_layout.widget

import android.content.Context
import android.widget.LinearLayout
import app.swipe2.HeaderItem
import app.ui.FullDialog
import app.ui.ScrollableList
import com.calsano.tools.swipe_layout.widget.SwipeLayout

open class SwipeHeaderLayout : LinearLayout, FullDialog,HeaderItem {
	constructor(context: Context) : super(context, null, 0)

	/**
	 * Starts as true, so a show() call before any onDismiss() changes nothing.
	 */
	private var showing = true

	private fun setShowing(s: Boolean) {
		// Repeated calls with the same value return here, so the visibility and enabled state are
		// set only when the value actually flips.
		if (showing == s) {
			return
		}
		showing = s

		// GONE also takes the header out of layout, and disabling it at the same time keeps a
		// hidden header from acting as enabled.
		setVisibility(if (s) VISIBLE else GONE)
		isEnabled = s

	}

	override fun onSourceAttached(scrollableView: ScrollableList) {
	}

	/**
	 * 显示头部内容
	 */
	override fun show() {
		setShowing(true)
	}

	override fun onSourceDetached(scrollableView: ScrollableList) {
	}

	/**
	 * 头部内容关闭
	 */
	override fun onDismiss() {
		setShowing(false)
	}

	override fun setIndeterminate(t: Boolean) {
	}

	override fun setMaxProgress(maxProgress: Int) {

	}

	override fun setMessage(message: CharSequence?) {

	}
	open fun	setMessage(isRefreshing:Int){

	}

	/**
	 * 设置下拉刷新提示
	 */
	override fun setPromptText(text: CharSequence?) {

	}
	override fun setPromptText(text: Int) {

	}
	override fun setRefreshTimeTag(tag: String?) {

	}

	override fun submit() {

	}
	override fun setCancelable(cancelable: Boolean) {

	}

	override fun refresh() {
	}

	/**
	 * 默认无头部感应区域
	 */
	override fun getMinDragDistance(footer: SwipeLayout): Int {
		return 0
	}
	/**
	 * 默认无尾部感应区域
	 */
	override fun getMaxDragDistance(footer: SwipeLayout): Int {
		return 0

	}
	override fun onStartDrag(swipeLayout: SwipeLayout) {
	}

	override fun onDrag(swipeLayout: SwipeLayout, distanceX: Int, distanceY: Int) {
	}

	override fun onStartOpen(swipeLayout: SwipeLayout) {
	}

	override fun onOpened(swipeLayout: SwipeLayout) {
	}

	override fun onClosed(swipeLayout: SwipeLayout) {
	}

	override fun onHandRelease(swipeLayout: SwipeLayout) {
	}
}
