/*
 * Shows one file row in a list. Assigning file binds a FileItem to the inflated layout: Glide
 * loads its thumbnail over a type icon, and the row fills in the name, date, size or child count,
 * and type label. The icon resource and size text are computed once per item and cached on the
 * FileItem while it is locked. selectMode and the item's selected flag decide whether the icon or
 * the checkbox is visible. Clicks, long clicks and checkbox changes are handed to listener objects
 * built with this view.
 */
package com.calsano.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.recyclerview.widget.RecyclerView
import app.media.FileItem
import app.swipe.listener.SwipeItemListener
import app.ui.click.ClickListener
import app.ui.files.CheckedChangeHandler
import app.ui.files.FilesItemClickListener
import app.ui.files.FilesItemLongClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import java.util.Locale

class FilesPreListItemView : FrameLayout {

    val iconView: ImageView
    val checkBox: CheckBox
    private val nameView: TextView
    private val lastModifiedView: TextView
    private val sizeView: TextView
    private val typeView: TextView

    var onFileItemChangeListener: OnFileItemChangeListener? = null
    var selectCallback: SelectCallback? = null

    constructor(context: Context) : this(context, 0)

    constructor(context: Context, mode: Int) : super(context, null, 0) {
        // Layout params are set only when none exist, which makes the row full width and as tall
        // as its content.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // The layout is inflated without attaching it, so it can be added explicitly as the only
        // child.
        val root = LayoutInflater.from(context).inflate(
            R.layout.mui_item_view_files_preview_list,
            this,
            false
        )
        addView(root)

        val checkViewGroup = root.findViewById<ViewGroup>(R.id.view_check_container)
        iconView = root.findViewById(R.id.view_icon)
        checkBox = root.findViewById(R.id.view_check)

        nameView = root.findViewById(R.id.view_name)
        lastModifiedView = root.findViewById(R.id.view_last_modified)
        sizeView = root.findViewById(R.id.view_size)
        typeView = root.findViewById(R.id.view_type)

        checkViewGroup.setOnClickListener(FilesItemClickListener(this, 0))
        iconView.setOnClickListener(ClickListener(3, this))
        checkBox.setOnCheckedChangeListener(CheckedChangeHandler(0, this))
        setOnClickListener(FilesItemClickListener(this, 1))
        setOnLongClickListener(FilesItemLongClickListener(this))
        // This runs the selectMode setter once the views exist. With no file bound the status is
        // false, so an unchecked checkbox leads to icon mode.
        selectMode = false
    }

    var selectMode = false
        set(newValue) {
            field = newValue
            val isSelected = checkBox.isChecked
            val status = file?.selected ?: false

            // The checkbox follows file.selected. When it already matches, the icon is shown only
            // for unselected items outside select mode.
            if (isSelected != status) {
                checkBox.isChecked = status
            } else {
                setIconMode(!newValue && !status)
            }
        }

    var file: FileItem? = null
        set(store) {
            field = store
            store?.let {
                val context = context.applicationContext
                val requestManager = Glide.with(context)
                // Glide loads the file itself as a drawable, and error() shows the cached type
                // icon when that load fails.
                val requestBuilder = requestManager.asDrawable().load(store.file)
                // 图标资源按文件类型懒加载并缓存
                synchronized(store) {
                    // A zero value marks an icon not yet resolved, so the lookup by type index
                    // runs once per item.
                    if (store.iconResId == 0) {
                        store.iconResId = m_2.a0(store.getTypeIndex())
                    }
                }
                requestBuilder.error(store.iconResId).into(iconView)
            }
            nameView.text = store?.getName()
            lastModifiedView.text = store?.getFormattedDate()
            sizeView.text = store?.let { item ->
                // 文件夹显示子项数量，文件显示大小，结果缓存
                synchronized(item) {
                    if (item.cachedSize == null) {
                        val sizeText = if (item.isDirectory()) {
                            // listFiles returns null for an unreadable folder, which counts as
                            // zero children. Hidden children are counted only when the folder
                            // itself is hidden.
                            val files = item.file.listFiles()
                            var count = 0
                            if (files != null && files.isNotEmpty()) {
                                for (child in files) {
                                    if (item.isHidden || !child.isHidden) {
                                        count++
                                    }
                                }
                            }
                            // Only counts above one use the plural string, so 0 and 1 both use the
                            // singular one.
                            if (count > 1) {
                                context.getString(R.string.mui_text_folder_children_count_multi, count)
                            } else {
                                context.getString(R.string.mui_text_folder_children_count, count)
                            }
                        } else {
                            FileItem.FileSizeFormatter.format2(item.getLength())
                        }
                        // The text stays cached on the item, so later binds show the same count or
                        // size even if the folder or file has changed since.
                        item.cachedSize = sizeText
                    }
                }
                item.cachedSize!!
            }
            typeView.text = store?.let { item ->
                val fileType = item.getTypeIndex()
                // Types 0, 1 and 11 show no extension. Other types pass the extension in upper
                // case as the format argument, so a type 9 item with extension 'pdf' puts 'PDF'
                // into the pdf type string. Locale.ROOT keeps the case mapping the same in every
                // locale.
                val ext = if (fileType != 0 && fileType != 1 && fileType != 11) {
                    item.getExtension().uppercase(Locale.ROOT)
                } else {
                    ""
                }
                // Type indices outside 1 to 14, including 0, fall to the unknown-type string.
                val typeValueId = when (item.getTypeIndex()) {
                    1 -> R.string.mui_text_file_type_folder
                    2 -> R.string.mui_text_file_type_picture
                    3 -> R.string.mui_text_file_type_txt
                    4 -> R.string.mui_text_file_type_video
                    5 -> R.string.mui_text_file_type_voice
                    6 -> R.string.mui_text_file_type_docx
                    7 -> R.string.mui_text_file_type_xlsx
                    8 -> R.string.mui_text_file_type_pptx
                    9 -> R.string.mui_text_file_type_pdf
                    10 -> R.string.mui_text_file_type_compress
                    11 -> R.string.mui_text_file_type_apk
                    12 -> R.string.mui_text_file_type_db
                    13 -> R.string.mui_text_file_type_web
                    14 -> R.string.mui_text_file_type_xml
                    else -> R.string.mui_text_file_type_unknown
                }
                context.getString(typeValueId, ext)
            }
        }

    val position: Int
        get() {
            // The result is -1 when the view is detached or its parent is not a RecyclerView.
            // getChildAdapterPosition also yields -1 (RecyclerView.NO_POSITION) when the row has
            // no adapter position.
            return parent?.let {
                if (it is RecyclerView) {
                    it.getChildAdapterPosition(this)
                } else {
                    -1
                }
            } ?: -1
        }

    fun setIconMode(iconMode: Boolean) {
        // The icon and checkbox are never visible together, and whichever is hidden is also
        // disabled.
        if (iconMode) {
            iconView.visibility = View.VISIBLE
            iconView.isEnabled = true
            checkBox.visibility = View.GONE
            checkBox.isEnabled = false
        } else {
            iconView.visibility = View.GONE
            iconView.isEnabled = false
            checkBox.visibility = View.VISIBLE
            checkBox.isEnabled = true
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    interface SelectCallback {
        fun isSelectionBlocked(): Boolean
    }

    interface OnFileItemChangeListener : SwipeItemListener {
    }
}
