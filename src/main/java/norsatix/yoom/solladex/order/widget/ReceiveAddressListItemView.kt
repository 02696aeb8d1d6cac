/*
 * A list row for a saved delivery address that shows its detail, tag, contact, contact tag and
 * phone. Taps on the row, the delete button and the edit button are forwarded to an
 * OnAddressListener along with the bound item. Numeric tag codes are mapped to string resources,
 * and unknown codes show empty text.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import com.google.android.material.datepicker.b_2
import shop.cart.AddressInfo
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R

class ReceiveAddressListItemView : TypedItemView<AddressInfo> {

    companion object {

        const val DEFAULT_VALUE = 0

    }

    /**
     * Receives the row's item for each of the three actions.
     */
    interface OnAddressListener {

        fun onDeleteAddress(address: AddressInfo)
        fun onSelectAddress(address: AddressInfo)
        fun onEditAddress(address: AddressInfo)

    }

    private val binding: b_2
    @JvmField
    internal var listener: OnAddressListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        4
    ) {
        inflateWrapHeight(context, R.layout.item_view_user_receive_addtress_list)
        val root = getChildAt(0)
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val buttonDelete =
            m_2.K(root, R.id.button_delete) as ImageView? ?: missingView(R.id.button_delete)
        val buttonEdit =
            m_2.K(root, R.id.button_edit) as ImageView? ?: missingView(R.id.button_edit)
        val tvContact =
            m_2.K(root, R.id.tv_contact) as TextView? ?: missingView(R.id.tv_contact)
        val tvContactTag =
            m_2.K(root, R.id.tv_contact_tag) as TextView? ?: missingView(R.id.tv_contact_tag)
        val tvDetail =
            m_2.K(root, R.id.tv_detail) as TextView? ?: missingView(R.id.tv_detail)
        val tvPhone =
            m_2.K(root, R.id.tv_phone) as TextView? ?: missingView(R.id.tv_phone)
        val tvTag =
            m_2.K(root, R.id.tv_tag) as CheckBox? ?: missingView(R.id.tv_tag)
        binding = b_2(
            root as LinearLayout,
            buttonDelete,
            buttonEdit,
            tvContact,
            tvContactTag,
            tvDetail,
            tvPhone,
            tvTag,
            4
        )
        // Each handler reads itemData at click time, so it reports the item bound when tapped, and
        // does nothing if there is no item.
        binding.a().setOnClickListener {
            val data = itemData as AddressInfo?
            val l = listener
            if (data == null || l == null) return@setOnClickListener
            l.onSelectAddress(data)
        }
        buttonDelete.setOnClickListener {
            val data = itemData as AddressInfo?
            val l = listener
            if (data == null || l == null) return@setOnClickListener
            l.onDeleteAddress(data)
        }
        buttonEdit.setOnClickListener {
            val data = itemData as AddressInfo?
            val l = listener
            if (data == null || l == null) return@setOnClickListener
            l.onEditAddress(data)
        }
    }

    override fun onItemChanged(oldData: AddressInfo?, newData: AddressInfo?) {
        val item = oldData as AddressInfo?
        val data = newData as AddressInfo?
        (binding.g as TextView).text = data?.detail
        (binding.i as CheckBox).text = data?.tag?.let {
            // 0 maps to home, 1 to company and 2 to school. Any other code, such as 3, or a null
            // tag gives "".
            when (it) {
                1 -> R.string.text_receive_address_tag_company
                2 -> R.string.text_receive_address_tag_school
                0 -> R.string.text_receive_address_tag_home
                else -> null
            }
        }?.let {
            context.getString(it)
        } ?: ""
        (binding.e as TextView).text = data?.contact
        (binding.f as TextView).text = data?.contactTag?.let {
            // 1 maps to man and 0 to woman; any other code or null gives "".
            when (it) {
                1 -> R.string.text_receive_address_contact_tag_man
                0 -> R.string.text_receive_address_contact_tag_woman
                else -> null
            }
        }?.let {
            context.getString(it)
        } ?: ""
        (binding.h as TextView).text = data?.phone
    }

    /**
     * Passing null turns off all three callbacks.
     */
    fun setOnAddressListener(listener: OnAddressListener?) {
        this.listener = listener
    }

}
