/*
 * Adapts a mutable list of FileItem to FilesPreListItemView rows and tracks a selection mode plus
 * a selectedFiles list that mirrors every item whose selected flag is true. The selectable and
 * selectAll flags take priority over the stored mode flag. Item views report taps to the inner
 * ItemEventListener. It changes mode and selection at once, then posts a comparison against a
 * snapshot to fileListener on a main-looper Handler. That Handler exists only while a fileListener
 * is set, so without one every post is skipped. Selection-only refreshes use the "sel_mode"
 * payload, so rows rebind just their mode.
 */
package app.fenlevel

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.capture.UiActionTask
import app.log.CloseableUtils
import app.media.FileItem
import com.calsano.views.FilesPreListItemView
import com.calsano.views.FilesPreListView
import work.SettleRunnable

class FileSelectAdapter(
    listener: FilesPreListItemView.OnFileItemChangeListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to CloseableUtils.recordFiles whenever setFiles receives a non-null list.
     */
    internal var requestCode = 17

    // 文件项变化监听器
    var fileListener: FilesPreListItemView.OnFileItemChangeListener? = null

    // 文件列表
    internal var files: MutableList<FileItem>? = null

    // 文件项事件监听器实例
    private val itemEvents = ItemEventListener()

    // 选择模式开关
    private var selectMode = false

    // 全选模式开关
    internal var selectAll = false

    // 是否允许进入选择模式
    internal var selectable = true

    // 选择限制检查器实例
    private val selectLimit = SelectLimitChecker()

    // 最大可选择项目数量：-1 表示不限制，正整数表示限制
    internal var maxSelectCount = -1

    // 已选择的文件项列表
    @JvmField val selectedFiles = ArrayList<FileItem>()

    // 主线程消息处理器
    private var handler: Handler? = null

    /**
     * Routing through the setter also creates the main-looper handler when a listener is given;
     * assigning fileListener directly would leave handler null and skip every posted notification.
     */
    init {
        // 初始化时设置文件项变化监听器
        setItemChangeListener(listener)
    }

    /**
     * 创建文件项的ViewHolder
     *
     * @param parent ViewGroup 父容器
     * @param viewType Int 视图类型
     * @return RecyclerView.ViewHolder 创建的ViewHolder实例
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // 创建文件列表项视图并生成ViewHolder
        return FileViewHolder(FilesPreListItemView(parent.context, 0))
    }

    /**
     * 刷新已选择文件列表
     * 线程安全方法，同步已选择文件状态
     */
    @Synchronized
    fun refreshSelectedFiles() {
        // 清空已有已选择列表并重新构建
        selectedFiles.clear()
        // 获取文件列表，如果为空则直接返回
        val files = files
        // The list was cleared first, so a null or empty files list leaves selectedFiles empty;
        // this shares the instance monitor with updateSelection.
        if (files.isNullOrEmpty()) return
        // 遍历文件列表，收集所有已选择的文件
        for (file in files) {
            if (file.selected) {
                selectedFiles.add(file)
            }
        }
    }

    /**
     * 检查是否处于选择模式
     *
     * @return Boolean 如果处于选择模式返回true，否则返回false
     */
    fun isSelectMode(): Boolean {
        // 不可选择时直接返回false
        if (!selectable) {
            // Priority is selectable, then selectAll, then selectMode: with selectable true,
            // selectAll true and selectMode false, the result is true.
            return false
        } else if (selectAll) {
            // 全选状态时总是返回true
            return true
        }
        return selectMode
    }

    /**
     * 处理选择项目数量更新
     * 线程安全方法，根据传入的选择状态更新内部已选择列表
     *
     * @param files 待更新的文件项
     * @param selected 选择状态，true为选择，false为取消选择
     */
    @Synchronized
    fun updateSelection(files: FileItem, selected: Boolean) {
        // 获取私有属性中已选择的文件列表
        val select = selectedFiles
        // 根据选择状态执行相应操作
        if (!selected) {
            // 从列表中移除指定项目
            select.remove(files)
            // 当列表为空时，触发事件通知
            if (select.isEmpty()) {
                // Posted only when the last selected item is removed and a handler exists.
                handler?.post(
                    UiActionTask(10, this, files)
                )
            }
            // 如果是选择状态
        } else if (!select.contains(files)) {
            // 单选模式下先取消之前已选择的项目
            if (maxSelectCount == 1 && !select.isEmpty()) {
                // Under single selection, the old item is removed from the list first, and
                // setSelectedAt(-1, …) then finds it by indexOf and clears its flag. Its nested
                // updateSelection call re-enters this monitor, finds nothing to remove and, with
                // the list now empty, posts UiActionTask before the new item is added.
                setSelectedAt(-1, select.removeAt(0), false)
            }
            // 将项目添加到已选择列表
            select.add(files)
        }
    }

    /**
     * 设置选择模式
     *
     * @param mode 选择模式，true为启用，false为禁用
     */
    fun setSelectMode2(mode: Boolean) {
        // 更新选择模式状态
        selectMode = mode
        if (!mode) {
            // The catch acts like a finally: rows are still told to refresh their mode if clearing
            // throws, and then the exception propagates.
            try {
                // 清空已选择列表
                selectedFiles.clear()
                // 重置所有项目的选择状态
                val files = files
                if (!files.isNullOrEmpty()) {
                    for (file in files) {
                        file.selected = false
                    }
                }
            } catch (e: Throwable) {
                // 通知数据已更改以更新UI
                notifyItemRangeChanged(0, itemCount, "sel_mode")
                throw e
            }
        }
        // 通知数据已更改以更新UI
        notifyItemRangeChanged(0, itemCount, "sel_mode")
    }

    /**
     * 设置指定位置项目的选择状态
     *
     * @param index 项目索引
     * @param file 项目数据
     * @param selected 是否选择
     */
    fun setSelectedAt(index: Int, file: FileItem, selected: Boolean) {
        // 检查选择模式是否有效
        if (selected && !isSelectMode()) {
            // Only selecting is gated by the mode; deselecting is always allowed.
            return
        }
        // 验证索引有效性
        val updateSingle = index in 0 until itemCount
        // The index is trusted only when the item there equals file; otherwise the code falls back
        // to a lookup by indexOf.
        if (updateSingle) {
            // 更新单个项目的选择状态
            val current = this.files?.get(index)
            if (current != null && current == file) {
                if (current.selected == selected) {
                    // An unchanged flag returns before updateSelection and the row notification,
                    // so nothing rebinds.
                    return
                }
                current.selected = selected
                updateSelection(current, selected)
                notifyItemChanged(index, "sel_mode")
                return
            }
        }
        // 如果索引无效或项目不匹配，则通过查找原始位置更新
        val files = this.files
        if (files != null) {
            // indexOf gives -1 for an absent item, and getOrNull(-1) is null, so an unknown file
            // changes nothing.
            val origin = files.indexOf(file)
            val current = this.files?.getOrNull(origin)
            if (current != null && current == file) {
                if (current.selected == selected) {
                    return
                }
                current.selected = selected
                updateSelection(current, selected)
                notifyItemChanged(origin, "sel_mode")
            }
        }
    }

    /**
     * 设置文件列表数据
     *
     * @param recyclerView 视图
     * @param files 文件列表
     */
    fun setFiles(recyclerView: FilesPreListView?, files: ArrayList<FileItem>?) {
        // selectedFiles is rebuilt from the new items' own selected flags, not carried over from
        // the previous list.
        files?.let { CloseableUtils.recordFiles(requestCode, it) }
        this.files = files
        // 更新已选择文件列表
        refreshSelectedFiles()
        if (recyclerView == null) {
            // 如果未提供RecyclerView，则通知数据已更改
            notifyDataSetChanged()
            return
        } else {
            // 如果提供了RecyclerView，则在UI线程中通知RecyclerView数据已更改
            recyclerView.post({
                notifyDataSetChanged()
            })
        }
    }

    /**
     * 设置文件项变化监听器
     *
     * @param listener 监听器
     */
    fun setItemChangeListener(listener: FilesPreListItemView.OnFileItemChangeListener?) {
        // 设置监听器
        this.fileListener = listener
        if (listener != null) {
            // 如果监听器不为空，则初始化处理器
            if (handler == null) {
                // Created once on the main looper and kept while any listener is set.
                handler = Handler(Looper.getMainLooper())
            }
            return
        }
        // 如果监听器为空，则释放处理器
        val msg = this.handler
        if (msg == null) {
            return
        }
        // 清理消息队列并释放处理器
        this.handler = null
        // Removing the handler also drops every task still queued on it.
        msg.removeCallbacksAndMessages(null)
    }

    /**
     * 更新选择模式
     * retain为false且选择模式实际发生变化时，在主线程发送通知
     *
     * @param mode 选择模式，true为启用，false为禁用
     * @param retain 为true时不发送通知
     */
    fun updateSelectMode(mode: Boolean, retain: Boolean) {
        // 根据权限和模式确定最终选择状态
        val newSelectMode =
            if (!selectable) false
            else if (selectAll) true
            else mode

        // 状态未变化时直接返回
        if (selectMode == newSelectMode) return

        // 捕获当前状态，赋值后进行对比
        val current = isSelectMode()
        // The new mode is stored only when it differs from selectMode, but the post compares the
        // effective mode: with selectAll true and selectMode false, the flag becomes true yet
        // isSelectMode was already true, so nothing is posted.
        setSelectMode2(newSelectMode)

        // 状态变化检测，选择模式发生改变并且可以通知则进行通知到UI线程
        if (!retain && current != isSelectMode()) {
            // retain true suppresses this; ItemEventListener uses that and sends its own deferred
            // notification instead.
            handler?.post(SettleRunnable(scopeType = 11, retrofit = this))
        }
    }

    /**
     * 获取项目总数
     *
     * @return Int 文件项目总数
     */
    override fun getItemCount(): Int {
        // 返回已加载的文件列表数量
        return files?.size ?: 0
    }

    /**
     * 绑定数据到视图项
     *
     * @param holder RecyclerView.ViewHolder view
     * @param position Int 项目位置
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 获取视图项实例
        val view = holder.itemView as FilesPreListItemView
        // 设置文件数据到视图项
        val files = this.files?.get(position)
        // Views report only to itemEvents, never to fileListener directly, so every event passes
        // through the adapter's selection bookkeeping.
        view.file = files
        // 设置选择模式状态到视图项
        view.selectMode = isSelectMode()
        // 设置文件项变化监听器
        view.onFileItemChangeListener = itemEvents

        // 设置选择限制检查器
        view.selectCallback = this.selectLimit
    }

    /**
     * 增量绑定数据 - 仅更新选择模式状态
     * 优化性能，避免重建整个视图项
     *
     * @param holder RecyclerView.ViewHolder view
     * @param position Int 项目位置
     * @param payloads MutableList<Any> 附加载荷，用于增量更新
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>
    ) {
        // 检查是否只是选择状态的变更
        if (payloads.isNotEmpty() && "sel_mode" == payloads[0]) {
            // 只更新视图项的选择模式状态
            val view = holder.itemView as FilesPreListItemView
            // Only the first payload is checked; any other payload falls through to a full bind.
            view.selectMode = isSelectMode()
            return
        }
        // 如果不是增量更新，则执行完整绑定
        onBindViewHolder(holder, position)
    }

    /**
     * 内部类：处理文件项选择事件
     * 当用户点击文件项时，负责更新选择状态和触发相应事件
     */
    private inner class ItemEventListener : FilesPreListItemView.OnFileItemChangeListener {
        /**
         * 当文件项绑定完成时回调
         *
         * @param itemView 视图项
         * @param file 文件项
         * @param index 项目索引位置
         */
        override fun onItemBound(itemView: View, file: FileItem, index: Int) {
            // Without a handler, the bound event is dropped.
            handler?.post(ItemBoundTask(this@FileSelectAdapter, itemView, file, index))
        }

        /**
         * 当文件项状态变化时调用
         *
         * @param position 当前项目位置
         * @param file 当前文件项数据
         * @param hasState 是否具有状态
         */
        override fun onItemStateChanged(position: Int, file: FileItem, hasState: Boolean) {
            // 捕获状态前的值，用于后续比较
            val originalSelectMode = isSelectMode()
            // These snapshots let the deferred notifySelectChange report only a mode or flag that
            // actually changed.
            val originalSelected = file?.selected

            // 如果不允许选择，直接通知状态变化
            if (!selectable && hasState) {
                // When selection is not allowed, nothing changes and only SelectNotifyTask with
                // scopeType 0 is posted.
                handler?.post(
                    SelectNotifyTask(
                        originalSelectMode = originalSelectMode,
                        retrofit = this@FileSelectAdapter,
                        asset = file,
                        oldState = hasState,
                        mAssetPosition = position,
                        originalSelected = originalSelected,
                        scopeType = 0
                    )
                )
                return
            }

            // 串行化执行状态计算与通知
            try {
                // 如果全选状态且尝试取消选择，则忽略该操作，仅通知
                if (selectAll && !hasState) {
                    // Under selectAll, a request to leave the state changes nothing, but the
                    // snapshot comparison is still posted.
                    handler?.post(
                        Runnable {
                            notifySelectChange(
                                originalSelectMode,
                                this@FileSelectAdapter,
                                file,
                                hasState,
                                position,
                                originalSelected
                            )
                        }
                    )
                    return
                }

                // 1. 立即设置选择模式 根据当前模式决定是否设置选择模式
                updateSelectMode(hasState, true)

                // 2. 立即更新选择状态（如果当前处于选择模式）
                if (hasState && file != null) {
                    // This is refused inside setSelectedAt if the mode did not turn on; otherwise
                    // it goes through updateSelection, which may evict the previous item under
                    // single selection.
                    setSelectedAt(position, file, true)
                }

                // 3. 延迟通知实际变化
                handler?.post(
                    Runnable {
                        // This runs after the current call returns, so it sees the state after
                        // both updates.
                        notifySelectChange(
                            originalSelectMode,
                            this@FileSelectAdapter,
                            file,
                            hasState,
                            position,
                            originalSelected
                        )
                    }
                )
            } catch (e: Throwable) {
                // 延迟通知实际状态
                handler?.post(
                    SelectNotifyTask(
                        originalSelectMode = originalSelectMode,
                        retrofit = this@FileSelectAdapter,
                        asset = file,
                        oldState = hasState,
                        mAssetPosition = position,
                        originalSelected = originalSelected,
                        scopeType = 1
                    )
                )
                // SelectNotifyTask with scopeType 1 is queued before the rethrow, so the listener
                // still gets a comparison.
                throw e
            }
        }

        /**
         * 当文件项被选择或取消选择时回调
         *
         * @param file 文件项
         * @param selected 选择状态，true为选择，false为取消选择
         */
        override fun onItemSelected(file: FileItem, selected: Boolean) {
            // 更新内部维护的已选择项目集合
            updateSelection(file, selected)

            // 触发外部监听器的文件项选择事件
            fileListener?.onItemSelected(file, selected)
        }
    }

    /**
     * 通知外部监听器选择模式和选择状态的变化
     */
    internal fun notifySelectChange(
        originalSelectMode: Boolean,
        retrofit: FileSelectAdapter,
        asset: FileItem,
        oldState: Boolean,
        mAssetPosition: Int,
        originalSelected: Boolean?
    ) {
        // 当选择模式发生变化时，触发状态变化事件
        if (originalSelectMode != retrofit.isSelectMode()) {
            // The mode event goes out only if the effective mode flipped; the selection event goes
            // out only if the flag differs from the snapshot, for example false before and true
            // after setSelectedAt gives onItemSelected(asset, true).
            retrofit.fileListener?.onItemStateChanged(mAssetPosition, asset, oldState)
        }
        // 当文件选择状态发生变化时，触发选择事件
        if (asset != null &&
            asset.selected != originalSelected
        ) {
            retrofit.fileListener?.onItemSelected(asset, asset.selected)
        }
    }

    /**
     * 选择限制回调实现类，用于判断是否达到最大可选数量限制
     * 负责控制用户选择操作，防止超过预设的最大选择数量
     */
    private inner class SelectLimitChecker : FilesPreListItemView.SelectCallback {
        /**
         * 检查当前是否已达到最大可选项目数量限制
         * 单选模式或不限制数量时始终返回false
         *
         * @return boolean 返回true表示已达到选择上限
         */
        override fun isSelectionBlocked(): Boolean {
            // With maxSelectCount 3 and 3 items selected, further selection is blocked; a value of
            // 1 never blocks because updateSelection swaps items, and values of 0 or -1 never
            // block.
            return maxSelectCount != 1 && maxSelectCount > 0 &&
                    selectedFiles.size >= maxSelectCount
        }
    }
}
