/*
 * Pages through directory lists with a `ViewPager` that accepts only a `FilesPreListPagerAdapter`.
 * The adapter is kept in a typed field beside the one `ViewPager` holds. Every query and setter
 * fetches it through `getPagerAdapter`, which throws when none is set. Reads go to the adapter or
 * to its current list view. Settings are stored on the adapter and, for most of them, also pushed
 * to each list view in `wrappers`.
 */
package com.calsano.views

import app.fenlevel.FilesPreListPagerAdapter
import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.swipe.listener.DirLevelChangeListener
import app.media.FileItem
import java.io.File

class FilesPrePagerView : ViewPager {

    /**
     * Holds the same adapter passed to `super.setAdapter`, already typed, for `getAdapter` and all
     * helpers.
     */
    private var adapter: FilesPreListPagerAdapter? = null

    // /////////////////////////////////////////////////////////////////////////
    // Constructor
    // /////////////////////////////////////////////////////////////////////////
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setAdapter(FilesPreListPagerAdapter(this))
    }

    // /////////////////////////////////////////////////////////////////////////
    // ViewPager method
    // /////////////////////////////////////////////////////////////////////////
    override fun getAdapter(): FilesPreListPagerAdapter? {
        return adapter
    }

    /**
     * Other adapter types throw outside edit mode. In edit mode they reach `super` while the typed
     * field keeps its previous value.
     */
    override fun setAdapter(adapter: PagerAdapter?) {
        when {
            adapter is FilesPreListPagerAdapter -> {
                this.adapter = adapter
            }
            adapter == null -> {
                this.adapter = null
            }
            !isInEditMode -> {
                throw IllegalArgumentException("Must set adapter what's " +
                        "${FilesPreListPagerAdapter::class.java.canonicalName}.")
            }
        }
        super.setAdapter(adapter)
    }

    // /////////////////////////////////////////////////////////////////////////
    // Method
    // /////////////////////////////////////////////////////////////////////////
    private fun getPagerAdapter(): FilesPreListPagerAdapter {
        val adapter = adapter
        if (adapter == null) {
            val name = FilesPrePagerView::class.java.canonicalName
            throw IllegalArgumentException(
                    "Must set a adapter at $name.setAdapter")
        } else {
            return adapter
        }
    }

    /**
     * Gives null, not an empty list, when the adapter has no current list view. The two count
     * getters give 0 in that case.
     */
    fun getChecked(): List<FileItem>? {
        val listView = getPagerAdapter().getCurrentListView()
        if (listView != null) {
            return listView.checked
        } else {
            return null
        }
    }

    fun getCheckedCount(): Int {
        val listView = getPagerAdapter().getCurrentListView()
        if (listView != null) {
            return listView.checkedCount
        } else {
            return 0
        }
    }

    /**
     * The last entry of the adapter's `dirStack` is taken as the current directory.
     */
    fun getCurDir(): File? {
        val dirStack = getPagerAdapter().dirStack
        return dirStack.peekLast()
    }

    fun getCurTotalCount(): Int {
        val listView = getPagerAdapter().getCurrentListView()
        if (listView != null) {
            return listView.curTotalCount
        } else {
            return 0
        }
    }

    /**
     * The hidden-files flag lives in the adapter's `recursive` property, which `setIncludeHidden`
     * writes too.
     */
    fun getIncludeHidden(): Boolean {
        val adapter = getPagerAdapter()
        return adapter.recursive
    }

    fun getMaxSelectCount(): Int {
        val adapter = getPagerAdapter()
        return adapter.maxSelectCount
    }

    /**
     * Passes index -1 and `isInit` true to `navigateTo`, and `setRootDir` routes here as well.
     */
    fun loadRootDir(dir: File) {
        reloadRootDir(dir, -1, true)
    }

    fun reloadRootDir(dir: File, index: Int, isInit: Boolean) {
        val adapter = getPagerAdapter()
        adapter.navigateTo(dir, index, isInit)
    }

    /**
     * Skips the work when the value is unchanged. Otherwise it stores the value on the adapter and
     * pushes it to each list view in `wrappers`.
     */
    fun setAllowSelectMode(allow: Boolean) {
        val adapter = getPagerAdapter()
        if (adapter.allowSelectMode != allow) {
            adapter.allowSelectMode = allow
            adapter.wrappers.values.forEach {
                it.listView.setAllowSelectMode(allow)
            }
        }
    }

    /**
     * Unlike the select-mode setters, this stores and pushes the value on every call without
     * comparing first, as do `setMaxSelectCount` and `setSelectMode`.
     */
    fun setFileSortType(type: Int) {
        val adapter = getPagerAdapter()
        adapter.fileSortType = type
        adapter.wrappers.values.forEach {
            it.listView.setFileSortType(type)
        }
    }

    fun setFixedSelectMode(fixed: Boolean) {
        val adapter = getPagerAdapter()
        if (adapter.fixedSelectMode != fixed) {
            adapter.fixedSelectMode = fixed
            adapter.wrappers.values.forEach {
                it.listView.setFixedSelectMode(fixed)
            }
        }
    }

    /**
     * Changing this flag refreshes all lists through the adapter instead of updating each list
     * view separately.
     */
    fun setIncludeHidden(recursive: Boolean) {
        val adapter = getPagerAdapter()
        if (adapter.recursive != recursive) {
            adapter.recursive = recursive
            adapter.refreshAllLists()
        }
    }

    fun setMaxSelectCount(count: Int) {
        val adapter = getPagerAdapter()
        adapter.maxSelectCount = count
        adapter.wrappers.values.forEach {
            it.listView.maxSelectCount = count
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // Callback-Method
    // /////////////////////////////////////////////////////////////////////////
    fun setOnDirLevelChangeListener(listener: DirLevelChangeListener) {
        getPagerAdapter()
    }

    fun setOnFileItemChangeListener(listener: FilesPreListItemView.OnFileItemChangeListener) {
        val adapter = getPagerAdapter()
        adapter.itemListener = listener
    }

    // /////////////////////////////////////////////////////////////////////////
    // Compat-Method
    // /////////////////////////////////////////////////////////////////////////
    fun setRootDir(rootDir: File) {
        loadRootDir(rootDir)
    }

    fun setSelectMode(select: Boolean) {
        val adapter = getPagerAdapter()
        adapter.selectMode = select
        adapter.wrappers.values.forEach {
            it.listView.setSelectMode(select)
        }
    }
}
