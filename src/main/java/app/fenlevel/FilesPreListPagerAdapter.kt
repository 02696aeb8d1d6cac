/*
 * Drives a ViewPager as a directory trail: page i lists dirStack[i], and its FilesPreListWrapper
 * view is cached in wrappers under i. Opening a directory item pushes that directory and moves to
 * the new last page. Selecting an earlier page pops every later directory and clears their lists.
 * navigateTo either steps back to an ancestor of the current directory or rebuilds the stack from
 * a new root. Selection settings are copied into each page when it is instantiated, and loading is
 * switched off on the page being left and on for the page that is current or has settled. After
 * close the pager reference is null, so navigation returns early and item events are only
 * forwarded.
 */
package app.fenlevel

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.media.FileItem
import app.misc.PositionedTask
import com.calsano.views.FilesPreListItemView.OnFileItemChangeListener
import com.calsano.views.FilesPreListWrapper
import java.io.Closeable
import java.io.File
import java.util.LinkedHashMap
import java.util.LinkedList

class FilesPreListPagerAdapter(viewPager: ViewPager) : PagerAdapter(), Closeable {
    /**
     * Set by onPageSelected to the selected page's directory, and by navigateTo to the requested
     * root.
     */
    var currentDir: File? = null; private set
    @JvmField var recursive = false
    @JvmField var pendingPosition = -1

    var selectMode = false
    var maxSelectCount = -1

    var fixedSelectMode = false
    var allowSelectMode = true
    var fileSortType = 17

    var viewPager: ViewPager? = viewPager; private set

    /**
     * Directories are only appended at the end or removed from the end, so page indices stay
     * aligned with stack positions.
     */
    @JvmField val dirStack = LinkedList<File>()
    /**
     * Entries survive destroyItem for positions at or below the current page, so instantiateItem
     * reuses the same wrapper when the page returns.
     */
    @JvmField val wrappers = LinkedHashMap<Int, FilesPreListWrapper>()

    private val pageChangeListener = PageChangeListener()
    private val fileItemHandler = FileItemChangeHandler()

    init {
        viewPager.addOnPageChangeListener(pageChangeListener)
    }

    var itemListener: OnFileItemChangeListener? = null

    private inner class FileItemChangeHandler : OnFileItemChangeListener {
        override fun onItemBound(view: View, item: FileItem, position: Int) {
            val viewPager = viewPager
            if (viewPager == null) {
                itemListener?.onItemBound(view, item, position)
                return
            }

            // The try/finally makes sure itemListener still hears about the item even if pushing
            // the directory or moving the pager throws. Example: with two directories stacked, the
            // offer makes three, and page index 2 becomes current.
            if (item.isDirectory()) try {
                dirStack.offer(File(item.file.absolutePath))
                notifyDataSetChanged()
                val index = dirStack.size - 1
                this@FilesPreListPagerAdapter.viewPager?.post(PositionedTask(index, this@FilesPreListPagerAdapter))
                viewPager.currentItem = index
            } finally {
                itemListener?.onItemBound(view, item, position)
            }
            else {
                itemListener?.onItemBound(view, item, position)
            }
        }

        override fun onItemStateChanged(position: Int, item: FileItem, selected: Boolean) {
            // The adapter-wide select mode follows the latest state change, and instantiateItem
            // copies it into pages created later.
            selectMode = selected
            itemListener?.onItemStateChanged(position, item, selected)
        }

        override fun onItemSelected(file: FileItem, selected: Boolean) {
            itemListener?.onItemSelected(file, selected)
        }
    }

    private inner class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {
        var selectedPosition = 0
        var settledPosition = 0

        override fun onPageSelected(position: Int) {
            // 离开的页面停止加载
            val lastPosition = selectedPosition
            selectedPosition = position
            wrappers[lastPosition]?.listView?.setShouldStartLoading(false)

            var removed = false
            // Only a backward move trims the stack. Example: with stack [/, /a, /a/b], going from
            // page 2 to page 0 removes indices 2 and 1, clears their lists, and leaves currentDir
            // as "/".
            if (position < lastPosition) {
                var current = dirStack.size - 1
                while (current != -1 && current > position) {
                    dirStack.removeAt(current)
                    wrappers[current]?.listView?.adapter?.setFiles(null, null)
                    current--
                    removed = true
                }

                if (removed) notifyDataSetChanged()
            }

            currentDir = dirStack[position]
        }

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> {
                    val viewPager = viewPager ?: return
                    val current = viewPager.currentItem
                    // settledPosition starts at 0, so page 0 gets its loading flag from
                    // instantiateItem instead of from this check.
                    if (current != settledPosition) {
                        settledPosition = current
                        wrappers[settledPosition]?.listView?.setShouldStartLoading(true)
                    }
                }
            }
        }
    }

    /**
     * Each page object is the wrapper view itself, which instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int = dirStack.size

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val wrapper = item as FilesPreListWrapper
        container.removeView(wrapper)
        wrapper.listView.setOnFileItemChangeListener(null)

        val pager = viewPager
        // 当前页大于position的页才需要移除
        if (pager != null && position > pager.currentItem) {
            wrappers.remove(position)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val wrapper = wrappers.getOrPut(position) {
            FilesPreListWrapper(container.context, 0)
        }

        wrapper.listView.apply {
            if (adapter == null) adapter = FileSelectAdapter(null)

            setOnFileItemChangeListener(fileItemHandler)
            setSelectMode(this@FilesPreListPagerAdapter.selectMode)
            maxSelectCount = this@FilesPreListPagerAdapter.maxSelectCount
            setFixedSelectMode(this@FilesPreListPagerAdapter.fixedSelectMode)
            setAllowSelectMode(this@FilesPreListPagerAdapter.allowSelectMode)
            setFileSortType(this@FilesPreListPagerAdapter.fileSortType)
            // Only the current page starts loading at creation; others wait for
            // onPageScrollStateChanged to report that they have settled.
            setShouldStartLoading(position == viewPager?.currentItem)
        }

        viewPager?.post(PositionedTask(position, this))
        container.addView(wrapper)
        return wrapper
    }

    /**close可安全地多次调用*/
    override fun close() {
        // Only one caller can take the pager out under the lock. Later callers find it null and
        // return before touching the listeners or collections.
        val viewPager = synchronized(this) {
            val pager = viewPager ?: return
            this.viewPager = null
            pager
        }
        itemListener = null

        viewPager.removeOnPageChangeListener(pageChangeListener)
        dirStack.clear()
        wrappers.clear()
    }

    /**
     * Null after close, or when the current page has no cached wrapper.
     */
    fun getCurrentListView() = viewPager?.run { wrappers[currentItem]?.listView }

    fun refreshAllLists() {
        wrappers.values.forEach { wrapper ->
            val listView = wrapper.listView
            // Lists that have never loaded a directory are skipped. The rest reload with the
            // current pendingPosition and recursive flag.
            listView.curDir?.let { dir ->
                listView.loadDir(dir, pendingPosition, recursive)
            }
        }
    }

    fun navigateTo(rootDir: File, position: Int, recursive: Boolean) {
        val pager = viewPager ?: return
        val lastRecursive = this.recursive
        this.recursive = recursive
        // The pending position is reset before any branch, so a refresh or rebuild from this call
        // passes -1.
        pendingPosition = -1
        val last = currentDir
        currentDir = rootDir

        if (last != null) {
            val lastPath = last.absolutePath
            val targetPath = rootDir.absolutePath
            // The new root must be the last path itself or one of its ancestors. Example: last
            // "/a/b/c" and root "/a" give index 0, so substring(3) is "b/c". That is two separators'
            // worth of segments, so the pager moves back two pages.
            val index = if (lastPath.startsWith(targetPath) && (lastPath.length == targetPath.length ||
                        targetPath.endsWith(File.separator) || lastPath[targetPath.length] == File.separatorChar)) 0 else -1
            // The index is 0 only when the old path equals the new root or lies under it at a
            // separator boundary. For example, "/a/bc" does not count as being under "/a/b",
            // because the next character is 'c' and not a separator.
            if (index != -1) {
                if (lastPath.length == targetPath.length) {
                    // 路径未变化
                    if (lastRecursive != recursive) {
                        // 递归选项已变,刷新列表
                        refreshAllLists()
                    }

                    // 路径相同,不处理
                    return
                } else {
                    // 上次路径包含这次的路径
                    val pathLength = targetPath.length
                    // 得到包含当前目录的路径
                    val path = lastPath.substring(index + pathLength + 1)
                    // 计算需要移除多少目录
                    val count = path.split(File.separator).size

                    // Moving the pager back fires onPageSelected, which trims dirStack and updates
                    // currentDir. If count exceeds the pages before the current one, the result is
                    // negative and the code falls through to rebuild the stack.
                    val currentItem = pager.currentItem - count
                    if (currentItem >= 0) {
                        pager.currentItem = currentItem
                        return
                    }
                }
            }
        }

        // Fallback: the new root becomes the only page, every cached list is emptied, and the
        // pager returns to page 0.
        dirStack.apply {
            clear()
            offer(rootDir)
        }
        wrappers.values.forEach { if (it.listView.adapter != null) it.listView.adapter?.setFiles(null, null) }
        notifyDataSetChanged()
        viewPager?.post(PositionedTask(0, this))
        if (pager.currentItem != 0) pager.currentItem = 0
    }
}
