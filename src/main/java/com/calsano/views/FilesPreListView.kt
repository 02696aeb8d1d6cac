/*
 * Lists a directory's files vertically through a FileSelectAdapter. loadDir posts a LoadDirTask,
 * or parks it as the single pendingLoad while loading is held back. The task skips unchanged
 * requests; otherwise it shows loading and submits a FileListTask to a lazily created executor.
 * Inside a FilesPreListWrapper, the wrapper's pull-to-refresh reloads curDir; in any other parent
 * a PreviewRefresher is drawn centered in onDraw. Detaching shuts the executor down and releases
 * whichever of the two was set up.
 */
package com.calsano.views

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.capture.FileListTask
import app.fenlevel.FileSelectAdapter
import app.gridlayout.CachedThreadPool
import app.gridlayout.PreviewRefresher
import app.player.listeners.DeferredStateRunnable
import app.media.FileItem
import app.log.CloseableUtils
import java.io.File
import java.util.Collections
import java.util.concurrent.ExecutorService

class FilesPreListView(context: Context, defStyleAttr: Int)
    : RecyclerView(context, null, 0) {
    constructor(context: Context) : this(context, DEFAULT_VALUE)

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var adapter: FileSelectAdapter? = null

    /**
     * Installed at construction so that listAdapter works before any caller sets an adapter.
     */
    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        setAdapter(FileSelectAdapter(null))
    }

    /**
     * Only a FileSelectAdapter or null is stored in the field that getAdapter and listAdapter
     * read. Any other adapter throws, except in the layout editor, where it reaches RecyclerView
     * and the field keeps its old value.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        if (adapter is FileSelectAdapter) {
            this.adapter = adapter
            super.setAdapter(adapter)
        } else if (adapter == null) {
            this.adapter = null
            super.setAdapter(null)
        } else {
            if (isInEditMode) {
                super.setAdapter(adapter)
            } else {
                throw IllegalArgumentException("Must set adapter what's ${FileSelectAdapter
                        ::class.java.canonicalName}.")
            }
        }
    }

    override fun getAdapter(): FileSelectAdapter? {
        return adapter
    }

    /**
     * Throws IllegalArgumentException after setAdapter(null); the file-list methods below read the
     * adapter through it.
     */
    private val listAdapter: FileSelectAdapter
        get() {
            return adapter
                    ?: throw IllegalArgumentException("Must set a adapter at ${javaClass.canonicalName}.setAdapter")
        }

    /**
     * Checked in LoadDirTask.run against the adapter's item count; a difference reloads even an
     * unchanged directory.
     */
    @JvmField var lastItemCount = 0
    /**
     * Unchanged codes are ignored. A new code is always stored on the adapter, but only a
     * non-empty file list is passed with it to CloseableUtils.recordFiles and redrawn.
     */
    fun setFileSortType(requestCode: Int) {
        val adapter = this.listAdapter
        if (adapter.requestCode != requestCode) {
            adapter.requestCode = requestCode
            val files = adapter.files
            if (!files.isNullOrEmpty()) {
                CloseableUtils.recordFiles(adapter.requestCode, files)
                adapter.notifyDataSetChanged()
            }
        }
    }

    var curDir: File? = null
        private set
    private var showHidden = true
    /**
     * Set by pull-to-refresh and cleared by the next reload, so that reload happens even when the
     * directory, count and flag are unchanged.
     */
    private var forceRefresh = false
    /**
     * listAdapter is read first, so a missing adapter fails before the directory check. A
     * non-directory throws from require here, not later on the main thread. A task parked while
     * loading is held back replaces any earlier pending one.
     */
    fun loadDir(rootDir: File, itemCount: Int, showHidden: Boolean) {
        val adapter = listAdapter
        require(rootDir.isDirectory) {
            "$rootDir is not a directory."
        }
        val task = LoadDirTask(adapter, rootDir, itemCount, showHidden)
        if (shouldStartLoading) {
            post(task)
        } else {
            pendingLoad = task
        }
    }

    /**
     * Runs on the main thread via post. curDir and the flag are stored before the FileListTask is
     * submitted, so the next task compares against this request even before its files arrive. For
     * example, calling loadRootDir twice on one directory with an unchanged count and no
     * forceRefresh does no second load.
     */
    inner class LoadDirTask(val adapter: FileSelectAdapter,
                            val rootDir: File, val itemCount: Int,
                            val showHidden: Boolean) : Runnable {
        override fun run() {
            // Nothing to do when the same directory is already loaded and no refresh was requested
            if (curDir != rootDir || lastItemCount != adapter.itemCount
                    || this@FilesPreListView.showHidden != showHidden || forceRefresh) {
                setLoading(true)
                curDir = rootDir
                this@FilesPreListView.showHidden = showHidden
                forceRefresh = false

                val executor = this@FilesPreListView.executor
                // Detaching nulls the field and shuts the pool down, so a reused view gets a new
                // pool here.
                if (executor == null || executor.isShutdown) {
                    this@FilesPreListView.executor = CachedThreadPool()
                }
                val task = FileListTask(this, this@FilesPreListView, context, 1)
                this@FilesPreListView.executor?.execute(task)
            }
        }
    }

    internal var executor: ExecutorService? = null
    /**
     * Posted rather than applied, so it takes effect after work already queued on the view.
     */
    fun setLoading(loading: Boolean) {
        post(DeferredStateRunnable(this, loading, 1))
    }

    var wrapper: FilesPreListWrapper? = null
    // 正在加载中...
    @JvmField internal var loadingDrawer: PreviewRefresher? = null
    /**
     * While false, loadDir parks its task in pendingLoad; setShouldStartLoading(true) posts it.
     */
    private var shouldStartLoading = true
    private var pendingLoad: LoadDirTask? = null
    val checkedCount: Int get() = listAdapter.selectedFiles.size
    /**
     * A read-only snapshot: later selection changes don't appear in it.
     */
    val checked: List<FileItem>
        get() {
            return Collections.unmodifiableList(ArrayList(listAdapter.selectedFiles))
        }

    val curTotalCount: Int
        get() = listAdapter.files?.size ?: 0
    var maxSelectCount: Int
        get() = listAdapter.maxSelectCount
        set(value) {
            listAdapter.maxSelectCount = value
        }

    fun loadRootDir(rootDir: File) {
        loadDir(rootDir, -1, true)
    }

    /**
     * setSelectMode2 runs only when the flag change flips the adapter's effective select mode;
     * setFixedSelectMode does the same with selectAll.
     */
    fun setAllowSelectMode(allow: Boolean) {
        val adapter = listAdapter
        if (adapter.selectable != allow) {
            val oldSelectMode = adapter.isSelectMode()
            adapter.selectable = allow
            val isSelectMode = adapter.isSelectMode()
            if (oldSelectMode != isSelectMode) {
                adapter.setSelectMode2(isSelectMode)
            }
        }
    }

    fun setOnFileItemChangeListener(l: FilesPreListItemView.OnFileItemChangeListener?) {
        listAdapter.setItemChangeListener(l)
    }

    fun setRootDir(rootDir: File) {
        loadRootDir(rootDir)
    }

    fun setSelectMode(selectMode: Boolean) {
        listAdapter.updateSelectMode(selectMode, false)
    }

    fun setFixedSelectMode(fixedSelectMode: Boolean) {
        val adapter = listAdapter
        if (adapter.selectAll != fixedSelectMode) {
            val oldSelectMode = adapter.isSelectMode()
            adapter.selectAll = fixedSelectMode
            val isSelectMode = adapter.isSelectMode()
            if (oldSelectMode != isSelectMode) {
                adapter.setSelectMode2(isSelectMode)
            }
        }
    }

    /**
     * On a wrapper parent, registers the reload and keeps the wrapper so its loading flag can be
     * read; a refresh is ignored while a load is already shown. Any other parent gets a
     * PreviewRefresher that onDraw paints.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val parent = this.parent
        if (parent is FilesPreListWrapper) {
            parent.setOnRefreshListener(object : FilesPreListWrapper.OnRefreshListener {
                override fun onRefresh() {
                    // 其它简单操作 ---> 刷新当前的目录
                    val curDir = this@FilesPreListView.curDir
                    if (curDir != null) {
                        val wrapper = this@FilesPreListView.wrapper
                        val loading = if (wrapper != null) {
                            wrapper.loading
                        } else {
                            val drawer = this@FilesPreListView.loadingDrawer
                            drawer != null && drawer.loading
                        }
                        if (!loading) {
                            // 显示加载进度圈圈开始...
                            forceRefresh = true
                            val itemCount = -1
                            loadDir(curDir, itemCount, showHidden)
                        }
                    }
                }
            })
            wrapper = parent
        } else {
            loadingDrawer = PreviewRefresher(this)
        }
    }

    /**
     * Shutdown exceptions are ignored. Only the wrapper hook or the refresher is released,
     * matching the branch taken on attach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            val executor = this.executor
            this.executor = null
            executor?.shutdown()
        } catch (_: Exception) {}

        val refresher = wrapper
        if (refresher != null) {
            wrapper = null
            refresher.setOnRefreshListener(null)
        } else {
            val drawer = loadingDrawer
            loadingDrawer = null
            drawer?.close()
        }
    }

    /**
     * Layout editor only: a new adapter filled with fixed sample names gives the preview rows.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) {
            val files = arrayListOf(
                    FileItem("1.jpg"),
                    FileItem("2.txt"),
                    FileItem("3.mp4"),
                    FileItem("4.mp3"),
                    FileItem("5.docx"),
                    FileItem("6.xlsx"),
                    FileItem("7.pptx"),
                    FileItem("8.pdf"),
                    FileItem("9.zip"),
                    FileItem("10.apk"),
                    FileItem("11.unknown")
            )
            val adapter = FileSelectAdapter(null)
            val code = 17
            CloseableUtils.recordFiles(code, files)
            adapter.files = files
            adapter.refreshSelectedFiles()
            adapter.requestCode = code
            setAdapter(adapter)
        }
    }

    /**
     * Draws only when a PreviewRefresher reports loading and has a RecyclerView. The drawable is
     * drawn at its minimum size, centered in that view's measured size. A 96 px wide drawable in a
     * 1080 px view shifts by (1080 - 96) / 2 = 492; a zero minimum size draws nothing.
     */
    override fun onDraw(c: Canvas) {
        super.onDraw(c)

        val refresher = loadingDrawer ?: return
        val recyclerView = refresher.recyclerView
        if (recyclerView == null || !refresher.loading) {
            return
        }
        val drawable = refresher.drawable ?: return
        var width = drawable.minimumWidth
        var height = drawable.minimumHeight
        if (width == 0 || height == 0) {
            return
        }
        drawable.setBounds(0, 0, width, height)
        width = recyclerView.measuredWidth
        height = recyclerView.measuredHeight
        val count = c.save()
        try {
            c.translate((width - drawable.bounds.right) * 1.0f / 2,
                    (height - drawable.bounds.bottom) * 1.0f / 2)
            drawable.draw(c)
        } finally {
            c.restoreToCount(count)
        }
    }

    /**
     * Only a change to true posts the pending task, and only once.
     */
    fun setShouldStartLoading(shouldStartLoading: Boolean) {
        if (this.shouldStartLoading != shouldStartLoading) {
            this.shouldStartLoading = shouldStartLoading
            if (this.shouldStartLoading) {
                val task = pendingLoad
                pendingLoad = null
                if (task != null) {
                    post(task)
                }
            }
        }
    }
}
