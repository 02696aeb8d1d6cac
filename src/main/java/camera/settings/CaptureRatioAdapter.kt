/*
 * Shows a list of capture sizes as single-choice radio buttons and reports the chosen size.
 * setItems replaces the list and clears the selection. Each bind labels the button as width,
 * separator, height, or with the fullscreen string when the size is not valid. It also applies
 * selectedPosition and isEnabled, and registers the adapter as the check listener. A user check
 * goes through onCheckedChanged, which updates selectedPosition, rebinds the old row so it
 * unchecks, and calls onItemSelected.
 */
package camera.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.camera6.Size
import app.swipe.adapter.FooterViewHolder
import com.calsano.camera.R

class CaptureRatioAdapter(
    val separator: String,
    val onItemSelected: (Size) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CompoundButton.OnCheckedChangeListener {
    var inflater: LayoutInflater? = null
    val items = ArrayList<Size>()

    var selectedPosition = RecyclerView.NO_POSITION

    var isEnabled = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Built from the first parent's context and reused until the adapter is detached from its
        // RecyclerView.
        val layoutInflater = inflater ?: LayoutInflater.from(parent.context).also { inflater = it }
        val view = layoutInflater.inflate(R.layout.mui_item_view_capture_settings, parent, false)
        return FooterViewHolder(view)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        inflater = null
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<Size>?) {
        this.items.clear()
        selectedPosition = RecyclerView.NO_POSITION
        if (!items.isNullOrEmpty()) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!isChecked) {
            return
        }
        val parent = buttonView.parent
        if (parent !is RecyclerView) {
            return
        }
        // This lookup works because each button is the row's root view and so a direct
        // RecyclerView child, which the cast in onBindViewHolder also assumes.
        val index = parent.getChildAdapterPosition(buttonView)
        if (index == RecyclerView.NO_POSITION) {
            return
        }
        if (index == selectedPosition) {
            return
        }
        val previousSelectedPosition = selectedPosition
        selectedPosition = index

        val itemCount = itemCount
        // Example: with row 2 selected, the user checks row 5, so selectedPosition becomes 5, row
        // 2 rebinds unchecked, and items[5] goes to onItemSelected.
        if (previousSelectedPosition >= 0 && previousSelectedPosition < itemCount) {
            notifyItemChanged(previousSelectedPosition)
        }
        if (index >= 0 && index < itemCount) {
            onItemSelected(items[index])
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val radioButton = holder.itemView as RadioButton
        val item = items[position]

        if (item.isValid) {
            radioButton.text = "${item.width}$separator${item.height}"
        } else {
            radioButton.setText(R.string.mui_capture_photo_ratio_fullscreen)
        }

        radioButton.isChecked = position == selectedPosition
        radioButton.isEnabled = isEnabled
        radioButton.setOnCheckedChangeListener(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payload 1 only refreshes the enabled state and leaves the text and check state as they
        // were bound; any other payload falls back to a full bind.
        if (payloads.isNotEmpty() && payloads[0] == 1) {
            val radioButton = holder.itemView as RadioButton
            radioButton.isEnabled = isEnabled
        } else {
            onBindViewHolder(holder, position)
        }
    }
}
