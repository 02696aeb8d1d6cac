/*
 * Shows PoiItem/string records in a dropdown under a text view and dims the host window while the
 * dropdown is visible. The constructor builds the list, wires row taps to 처리, and registers
 * FirstRecordsShownCallback with the loader; that callback fills the adapter and may show the
 * popup. dismiss and both show overrides keep window alpha in step with visibility. close tears
 * everything down once.
 */
package mapselect

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.appcompat.widget.z0_2
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.map.MapSelectLocationRecorder
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder
import app.ui.click.ClickListener
import com.amap.api.services.core.PoiItem
import java.io.Closeable
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.dialog.RecordListItemView

class RecordPopupWindow(activity: FragmentActivity, anchorView: TextView, onSelected: ((Pair<PoiItem, String>) -> Unit)?) : PopupWindow(), Closeable {
    /**
     * Stays null until FirstRecordsShownCallback opens and caches the preferences on the first
     * load.
     */
    var prefs: SharedPreferences? = null
    val recordLoader: MapSelectLocationRecorder = MapSelectLocationRecorder(activity)
    /**
     * Cleared by close(). FirstRecordsShownCallback and the alpha handling check it for null, so a
     * closed popup no longer touches the activity.
     */
    var activity: Activity? = activity
    var onRecordSelected: ((Pair<PoiItem, String>) -> Unit)? = onSelected
    var anchorView: View? = anchorView
    val adapter: RecordAdapter

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.window_map_select_location_record_list, null)
        val rvRecordList = m_2.K(view, R.id.rv_record_list) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.rv_record_list))
        val _root = view as LinearLayout
        rvRecordList.setLayoutManager(LinearLayoutManager(activity))

        val adapter = RecordAdapter()
        this.adapter = adapter
        adapter.setOnItemClickListener(처리(this))
        rvRecordList.setAdapter(adapter)
        setContentView(view)
        anchorView.setOnClickListener(ClickListener(7, this))
        setOnDismissListener(RecordDismissListener(this))
        setBackgroundDrawable(ColorDrawable(0))
        // -2 is WRAP_CONTENT for the height. The width is set later from the anchor's or parent's
        // width when the popup is shown.
        setHeight(-2)
        // Focusable together with outside-touchable lets a back press or a tap outside dismiss the
        // popup.
        setFocusable(true)
        setTouchable(true)
        setOutsideTouchable(true)

        val callback = FirstRecordsShownCallback(this)
        // Nothing loads when the loader has no context. Otherwise this callback replaces any
        // earlier one, so only the latest popup receives the list.
        if (recordLoader.context != null) {
            // Loading only starts when no list callback was registered before
            val previous = recordLoader.listCallback
            recordLoader.listCallback = callback
            if (previous == null) {
                recordLoader.executor?.execute(z0_2(10, recordLoader))
            }
        }
    }

    override fun close() {
        // A second close() returns here because activity is already null, so teardown runs at most
        // once.
        if (activity == null) return
        dismiss()
        activity = null
        onRecordSelected = null
        recordLoader.close()
    }

    override fun dismiss() {
        // Read before super.dismiss() changes it, so alpha is restored only when the popup was
        // actually visible.
        val showing = isShowing
        super.dismiss()
        if (showing) {
            val window = activity?.getWindow()
            if (window != null) {
                val lp = window.getAttributes()
                lp.alpha = 1.0f
                window.setAttributes(lp)
            }
        }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        // With zero records the method returns before super, so nothing is shown and the window is
        // never dimmed.
        val show = adapter.itemCount > 0
        if (show && anchor.getWidth() > 0) {
            setWidth(anchor.getWidth())
        }

        if (!show) return
        // Captured before showing, so a repeated call on an already visible popup does not apply
        // the dim again.
        val showing = isShowing
        super.showAsDropDown(anchor, xoff, yoff, gravity)

        if (!showing) {
            val window = activity?.getWindow()
            if (window != null) {
                val lp = window.getAttributes()
                // 0.35 dims the activity behind the popup, and dismiss() sets it back to 1.0.
                lp.alpha = 0.35f
                window.setAttributes(lp)
            }
        }
    }

    /**
     * Follows the same rules as showAsDropDown, but sizes the popup to the parent view's width.
     */
    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        val show = adapter.itemCount > 0
        if (show && parent.getWidth() > 0) {
            setWidth(parent.getWidth())
        }
        if (!show) return
        val showing = isShowing
        super.showAtLocation(parent, gravity, x, y)
        if (!showing) {
            val window = activity?.getWindow()
            if (window != null) {
                val lp = window.getAttributes()
                lp.alpha = 0.35f
                window.setAttributes(lp)
            }
        }
    }

    /**
     * Binds each record pair into a RecordListItemView row created through ItemViewHolder.
     */
    inner class RecordAdapter : BaseItemAdapter<Pair<PoiItem, String>, ItemViewHolder>() {
        override fun bindItem(item: Pair<PoiItem, String>, holder: ItemViewHolder, position: Int) {
            TypedItemView.setItemAndNotify(holder.itemView as RecordListItemView, item)
        }

        override fun createViewHolder(inflater: LayoutInflater, parent: RecyclerView, viewType: Int): ItemViewHolder {
            return ItemViewHolder.create(parent, RecordListItemView::class.java)
        }
    }

    companion object {
        /**
         * Passed as the SharedPreferences mode, where 0 is Context.MODE_PRIVATE.
         */
        const val DEFAULT_SELECTION: Int = 0
    }
}
