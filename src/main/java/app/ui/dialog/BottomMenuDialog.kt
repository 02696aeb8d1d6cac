/*
 * Shows a dialog pinned to the bottom of the screen with a title and a list of menu entries, each
 * a pair of an Int value and a display label. The constructor inflates and binds the layout, fills
 * a RecyclerView through the private adapter, and sizes the window to full width. A tap on an
 * entry passes that entry's Int to onItemSelected and then closes the dialog.
 */
package app.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SimpleItemAdapter
import app.adapter.SimpleViewHolder
import app.binding.DialogBottomMenuListBinding
import app.recycler.DividerItemDecoration
import app.ui.click.ListenerDialog
import norsatix.yoom.solladex.common.R

/**
 * 从底部弹出来的dialog
 *
 */
class BottomMenuDialog(
    activity: FragmentActivity,
    title: String?,
    list: ArrayList<Pair<Int, String>>,
    private val onItemSelected: (data:Int)->Unit
) : ListenerDialog(activity) {

    private val binding: DialogBottomMenuListBinding

    init {
        val root = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_bottom_menu_list, null, false)
        // The binding must be assigned inside init because the field is a non-null val with no
        // initializer.
        binding = DialogBottomMenuListBinding.bind(root)
        setContentView(root)
        binding.apply {
            // A null title leaves the header text empty.
            tvTitle.text = title
            rvListView.apply {
                layoutManager = LinearLayoutManager(activity)
                addItemDecoration(
                    DividerItemDecoration(
                        activity,
                        R.drawable.divider_dialog_bottom_menu_list,
                        0,
                        false
                    )
                )
                val adapter =
                    MenuAdapter().apply {
                        setItems(list)
                        // The position indexes the same list passed to setItems, so that list must
                        // keep its contents while the dialog is shown.
                        setOnItemClickListener { _, _, position ->
                            try {
                                onItemSelected(list[position].first)
                            } finally {
                                // The finally block dismisses the dialog even when onItemSelected
                                // throws.
                                dismiss()
                            }
                        }
                    }
                // The this qualifier assigns the RecyclerView's property rather than the local val
                // of the same name.
                this.adapter = adapter
            }
        }
        window?.apply {
            // The attributes are changed and then assigned back, because the window only applies
            // them on that assignment.
            val attributes = attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.BOTTOM
            this.attributes = attributes
            // Clears the default window background, so only the inflated layout is drawn.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Back and outside taps close the dialog without calling onItemSelected.
        setCancelable(true)
        setCanceledOnTouchOutside(true)

    }

    /**
     * Both setTitle overrides write to the layout's own title view rather than the window title.
     */
    override fun setTitle(title: CharSequence?) {
        binding.tvTitle.text = title
    }
    override fun setTitle(titleId: Int) {
        binding.tvTitle.setText(titleId)
    }

    /**
     * Renders each pair's second value as the row text.
     */
    private class MenuAdapter : SimpleItemAdapter<Pair<Int, String>>() {
        override fun createViewHolder(
            inflater: LayoutInflater, parent: RecyclerView, viewType: Int
        ): SimpleViewHolder {
            // The parent supplies layout params, and attachToRoot is false because the
            // RecyclerView adds the row itself.
            return SimpleViewHolder(
                inflater.inflate(
                    R.layout.item_view_dialog_bottom_menu_list,
                    parent,
                    false
                )
            )
        }
        override fun bindItem(
            item: Pair<Int, String>,
            holder: SimpleViewHolder,
            position: Int
        ) {
            // the item layout's root view is the TextView itself
            (holder.itemView as TextView).text = item.second
        }
    }
}
