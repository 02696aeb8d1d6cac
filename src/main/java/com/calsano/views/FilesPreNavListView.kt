/*
 * Shows a horizontal breadcrumb bar for a directory path. A fixed root item stands for the first
 * entry of `dirStack`, and a scrolling `RadioGroup` holds one item for each deeper entry.
 * `setCurDir` runs a `DirNavTask` that updates `dirStack` right away on the calling thread. It
 * then posts a callback that renames the root, rebuilds, trims and checks the items, then scrolls
 * to the end. Clicking the root or checking an item calls `setCurDir` again. `handlesCheckChanges`
 * stays false during programmatic checks so those calls do not loop back.
 */
package com.calsano.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RadioGroup
import app.gridlayout.CachedThreadPool
import java.io.File
import java.util.LinkedList

@Suppress("MemberVisibilityCanBePrivate")
class FilesPreNavListView : LinearLayout {

    companion object {

        const val DEFAULT_VALUE = 0
    }

    /**
     * Stands for `dirStack[0]` and is checked only while the stack holds a single entry or the
     * item group is empty.
     */
    val rootItem: FilesPreNavItemView
    val scrollView: HorizontalScrollView
    /**
     * The child at position i-1 shows `dirStack[i]` and has id i, so a checked id maps straight
     * back to a stack index.
     */
    val itemGroup: RadioGroup

    // [Runtime]
    private var executor: CachedThreadPool? = null
    /**
     * Runs from the top shown directory down to the current one, and its last entry is the current
     * dir. Entries are compared with `File` equality, which goes by path.
     */
    val dirStack = LinkedList<File>()

    // false while items are checked programmatically
    var handlesCheckChanges = true
    // /////////////////////////////////////////////////////////////////////////
    // View
    // /////////////////////////////////////////////////////////////////////////
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs, DEFAULT_VALUE) {
        orientation = HORIZONTAL

        rootItem = FilesPreNavItemView(context)
        addView(rootItem)

        itemGroup = RadioGroup(context)
        itemGroup.orientation = HORIZONTAL

        scrollView = HorizontalScrollView(context)
        scrollView.addView(itemGroup)
        addView(scrollView)

        rootItem.setOnClickListener(this::onRootItemClick)
        itemGroup.setOnCheckedChangeListener(this::onNavItemCheckedListener)
    }

    /**
     * Shuts down the pool and clears the field, so the next `setCurDir` creates a fresh
     * `CachedThreadPool`.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val exec = executor
        if (exec != null) {
            executor = null
            exec.shutdown()
        }
    }

    /**
     * Fills the layout preview with the app name and a sample path. In edit mode `setCurDir` skips
     * the directory check, and `DirNavTask` builds Root, Root/d1, Root/d1/d2 and Root/d1/d2/d3, so
     * the preview shows "Root" and three items.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) {
            if (rootItem.getText()?.isNotEmpty() != true) {
                rootItem.setText(R.string.app_name)
            }
            if (dirStack.isEmpty()) {
                val file = File("Root/d1/d2/d3")
                setCurDir(file)
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // Event
    // /////////////////////////////////////////////////////////////////////////
    private fun onRootItemClick(v: View) {
        // A size of 1 means the root is already current and an empty stack has no root. Otherwise
        // the stack is trimmed back to its first entry.
        if (dirStack.size > 1) setCurDir(dirStack[0])
    }

    /**
     * The checked id is turned into a stack index. For a stack [/a, /a/b, /a/b/c], checking id 1
     * gives position 0, so `dirStack[1]` = /a/b becomes current and /a/b/c is popped. An id of -1
     * from `check(-1)` returns early.
     */
    private fun onNavItemCheckedListener(r: RadioGroup, index: Int) {
        if (!handlesCheckChanges)
            return

        val position: Int = if (r.getChildAt(0) is FilesPreNavItemView) {
            if (index > 0) index - 1 else return
        } else index

        val file = dirStack.getOrNull(position + 1) ?: return
        setCurDir(file)
    }

    // /////////////////////////////////////////////////////////////////////////
    // Method
    // /////////////////////////////////////////////////////////////////////////
    fun setCurDir(dir: File?) {
        // Outside edit mode a path that is not a directory fails at once. Null is allowed and
        // clears the bar.
        if (!isInEditMode && dir != null && !dir.isDirectory) {
            throw IllegalArgumentException("$dir is not a directory.")
        }

        val lastDir = dirStack.peekLast()
        // Reselecting the current dir changes nothing and posts nothing.
        if (lastDir == dir) {
            return
        }

        if (dir == null) {
            dirStack.clear()
            rootItem.setChecked(false)
            rootItem.setText(null)
            itemGroup.removeAllViews()
            itemGroup.check(-1)
            return
        }

        // A new pool is created when none exists or the old one was shut down on detach.
        val oldExec = executor
        if (oldExec == null || oldExec.isShutdown) {
            executor = CachedThreadPool()
        }

        // The callback gets the index `curDir` already had in the stack, or -1 when the stack was
        // rebuilt or extended. Only -1 renames the root, since only then can the first entry have
        // changed.
        val task = DirNavTask(lastDir, dir) { index ->
            if (index == -1) {
                rootItem.setText({
                    var name = dirStack[0].name
                    // A first entry named "0" gets the root label, and one named like the app
                    // package gets the app-root label.
                    if (name == "0") {
                        name = context.getString(R.string.mui_text_file_pre_nav_root)
                    } else if (name == context.packageName) {
                        name = context.getString(R.string.mui_text_file_pre_nav_app_root)
                    }
                    name
                }())
            }

            // With one entry only the root is shown. It is checked with change handling off, so
            // the listener does not call `setCurDir` again.
            if (dirStack.size == 1) {
                handlesCheckChanges = false
                rootItem.setChecked(true)
                handlesCheckChanges = true

                itemGroup.removeAllViews()
                itemGroup.check(-1)
            } else {
                // These run in this order on the UI queue: item names are set or added, then items
                // beyond `dirStack.size - 1` are removed, then the last item is checked.
                itemGroup.post(UpdateItemsTask(index))
                itemGroup.post(RemoveExtraItemsTask())
                itemGroup.post(CheckLastItemTask())
            }
        }

        // Runs on the calling thread, so `dirStack` is already updated when `setCurDir` returns,
        // while view changes come later through `post`.
        task.run()
    }

    // /////////////////////////////////////////////////////////////////////////
    // Callback
    // /////////////////////////////////////////////////////////////////////////
    fun setOnPreNavSelectListener(listener: OnPreNavSelectListener) {

    }

    // /////////////////////////////////////////////////////////////////////////
    // Runnable
    // /////////////////////////////////////////////////////////////////////////
    private inner class ScrollToEndTask : Runnable {

        override fun run() {
            scrollView.fullScroll(View.FOCUS_RIGHT)
        }
    }

    private inner class CheckLastItemTask : Runnable {

        override fun run() {
            // When the group has no nav item at the end, the root becomes the checked entry
            // instead.
            val childCount = itemGroup.childCount
            val lastChild = itemGroup.getChildAt(childCount - 1) as? FilesPreNavItemView
            handlesCheckChanges = false
            lastChild?.isChecked = true
            handlesCheckChanges = true
            rootItem.isChecked = lastChild == null
        }
    }

    private inner class RemoveExtraItemsTask : Runnable {

        override fun run() {
            // The root item covers the first entry, so at most size-1 children are kept, and
            // children are removed from the end.
            val itemMaxCount = dirStack.size - 1
            val childCount = itemGroup.childCount
            var index = childCount
            while (index > itemMaxCount) {
                itemGroup.removeViewAt(index - 1)
                index = itemGroup.childCount
            }
        }
    }

    private inner class UpdateItemsTask(val startIndex: Int) : Runnable {

        override fun run() {
            try {
                // Only a rebuilt or extended stack (-1) needs names set. After moving up, the
                // remaining items are already right and only removal is needed. `finally` still
                // posts the scroll on this early return.
                if (startIndex != -1) return

                val itemCount = dirStack.size
                for (i in 1 until itemCount) {
                    val child = itemGroup.getChildAt(i - 1) as? FilesPreNavItemView
                    if (child == null) {
                        FilesPreNavItemView(context).apply {
                            // Uses the stack index as the id, which `onNavItemCheckedListener`
                            // relies on.
                            id = i
                            itemGroup.addView(this, i - 1)
                        }.setText(dirStack[i].name)
                    } else {
                        child.setText(dirStack[i].name)
                    }
                }
            } finally {
                scrollView.post(ScrollToEndTask())
            }
        }
    }

    inner class DirNavTask(val parentDir: File?
                                   , val curDir: File
                                   , val onLevelChanged: (Int) -> Unit) : Runnable {

        override fun run() {
            // If `curDir` is already in the stack this is a move up, so every entry after it is
            // popped. For [/a, /a/b, /a/b/c] and /a/b the index is 1 and one entry is removed.
            val index = dirStack.indexOf(curDir)
            if (index != -1) {
                try {
                    // first clear items, then call update items
                    while (dirStack.size > index + 1) {
                        dirStack.pollLast()
                    }
                } finally {
                    // Posting the callback to the view's queue keeps view changes after the stack
                    // change, and `finally` posts it even if popping throws.
                    post { onLevelChanged(index) }
                }
                return
            }

            try {
                // init dir stack
                var cur = curDir.parentFile
                // The preview path does not exist, so all ancestors are taken without file checks.
                if (isInEditMode) {
                    dirStack.clear()
                    while (cur != null) {
                        dirStack.offerFirst(cur)
                        cur = cur.parentFile
                    }
                    dirStack.offer(curDir)
                } else {
                    var appended = false
                    if (parentDir != null) {
                        val path = curDir.absolutePath
                        val text = parentDir.absolutePath
                        // If curDir's path starts with parentDir's path and a separator, the
                        // remaining segments are appended. For parent /a and cur /a/b/c this
                        // appends /a/b and then /a/b/c. The +1 skips the separator.
                        val start = if (path.startsWith(text + File.separator)) 0 else -1
                        if (start != -1) {
                            val len = text.length
                            var child: File = parentDir
                            path.substring(start + len + 1).split(File.separator).forEach {
                                child = File(child, it)
                                dirStack.offer(child)
                            }
                            appended = true
                        }
                    }

                    // not below the previous dir: rebuild the stack from the readable parents
                    if (!appended) {
                        dirStack.clear()
                        // The walk up stops at the first ancestor that is not a readable
                        // directory. For /x/y/z with /x unreadable, the stack becomes [/x/y,
                        // /x/y/z].
                        while (cur != null && cur.isDirectory && cur.canRead()) {
                            dirStack.offerFirst(cur)
                            cur = cur.parentFile
                        }
                        dirStack.offer(curDir)
                    }
                }
            } finally {
                // `index` is -1 on this path, because `indexOf` found no match.
                post { onLevelChanged(index) }
            }
        }
    }

    interface OnPreNavSelectListener {

        fun onSelect()
    }
}
