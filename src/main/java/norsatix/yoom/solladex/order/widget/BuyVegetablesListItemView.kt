/*
 * A grocery list row that shows an item's picture, name, description and prices, with plus and
 * minus buttons for its cart count. The view never stores a cart count of its own choosing. The
 * buttons pass count ± 1 to the listener, and updateCount later reads the real number back through
 * getCartCount. Price selection and the count both depend on the listener, so until one is set,
 * discounted prices are not shown and the count reads 0. updatePrices and updateCount are public,
 * so the owner can refresh them after membership or cart changes without rebinding the item.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import com.calsano.views.RoundImageView
import app.views.BuyVegetablesListItemBinding
import shop.cart.BuyVegetablesItem
import app.util.AppUtils.clearImage
import app.util.AppUtils.loadImage
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R

/**
 * <pre>
 *     desc   : 买菜订单列表项
 * </pre>
 */
class BuyVegetablesListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TypedItemView<BuyVegetablesItem>(context, attrs) {

    /**
     * Starting value of count, used until the first updateCount reads a value from the listener.
     */
    companion object {
        const val DEFAULT_COUNT = 0
    }

    private val binding: BuyVegetablesListItemBinding

    @JvmField
    internal var listener: OnVegetablesListener? = null

    /**
     * The cart count last read in updateCount; the buttons take it as the base for the count they
     * request.
     */
    @JvmField
    internal var count = DEFAULT_COUNT

    init {
        inflateWrapHeight(context, R.layout.item_view_buy_vegetables_list)
        // The first child is the inflated layout's root, and every required view is looked up
        // under it.
        val root = getChildAt(0)
        // 按顺序查找必需的子视图，缺失时抛出异常
        fun requireView(id: Int): View = m_2.K(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val buttonCountAdd = requireView(R.id.button_count_add) as TextView
        val buttonCountReduce = requireView(R.id.button_count_reduce) as TextView
        val ivPicture = requireView(R.id.iv_picture) as RoundImageView
        val memberPriceContainer = requireView(R.id.member_price_container) as LinearLayout
        // Looked up only so that inflation fails when this view is absent; it is not kept in the
        // binding.
        requireView(R.id.origin_price_container)
        val tvCount = requireView(R.id.tv_count) as TextView
        val tvMemberPrice = requireView(R.id.tv_member_price) as TextView
        val tvMemberPriceUnit = requireView(R.id.tv_member_price_unit) as TextView
        val tvName = requireView(R.id.tv_name) as TextView
        val tvNameDesc = requireView(R.id.tv_name_desc) as TextView
        val tvOriginPrice = requireView(R.id.tv_origin_price) as PriceTextView
        val tvOriginPriceUnit = requireView(R.id.tv_origin_price_unit) as TextView
        binding = BuyVegetablesListItemBinding(
                buttonCountAdd, buttonCountReduce,
                ivPicture, memberPriceContainer, tvCount,
                tvMemberPrice, tvMemberPriceUnit,
                tvName, tvNameDesc,
                tvOriginPrice, tvOriginPriceUnit
        )
        // The click only asks the listener for count - 1, and count itself is unchanged here; the
        // row shows the new number only after updateCount runs again.
        buttonCountReduce.setOnClickListener {
            val menu = itemData as BuyVegetablesItem? ?: return@setOnClickListener
            listener?.onItemChanged(menu, count - 1)
        }
        buttonCountAdd.setOnClickListener {
            val menu = itemData as BuyVegetablesItem? ?: return@setOnClickListener
            listener?.onItemChanged(menu, count + 1)
        }
        // At construction no listener is set yet, so this resolves count to 0.
        updateCount()
    }

    override fun onItemChanged(oldItem: BuyVegetablesItem?, item: BuyVegetablesItem?) {
        // With a null item or a null picUrl, no image is loaded and the picture is cleared, so the
        // picture from the row's previous item does not stay.
        val menu = item as BuyVegetablesItem?
        val picUrl = menu?.picUrl
        if (picUrl != null) loadImage(picUrl, binding.ivPicture) else clearImage(binding.ivPicture)
        binding.tvName.text = menu?.name
        binding.tvNameDesc.text = run {
            // The description appears only for status 0 with a positive price, e.g. price 3.5 is
            // formatted in as "3.5"; in every other case the text is set to null and cleared.
            if (menu != null && menu.status == 0 && menu.price > 0) context.getString(R.string.text_buy_vegetables_name_desc_format, menu.price.toString())
            else null
        }
        updatePrices()
        updateCount()
    }

    fun updatePrices() {
        // Missing prices become 0.0, which fails the > 0.0 checks below, so a null item shows no
        // discounted price.
        val menu = itemData as BuyVegetablesItem?
        val memberPrice = menu?.memberPrice ?: 0.0
        val monthCardPrice = menu?.monthCardPrice ?: 0.0
        val originPrice = menu?.originPrice ?: 0.0
        // A unit such as "kg" becomes "/kg", while a null or empty unit stays empty, with no
        // slash.
        val priceUnit = StringBuilder(menu?.unit ?: "").let {
            if (it.isNotEmpty()) it.insert(0, "/")
            it
        }
        val isMemberPrice = memberPrice > 0.0 && (listener?.isMemberPrice() == true) // 有会员价 且 当前是会员身份
        // The month card price must also be below the original price: 8.0 against 10.0 qualifies,
        // but 10.0 against 10.0 does not.
        val isMonthCardPrice = monthCardPrice > 0.0 && monthCardPrice < originPrice && (listener?.isMonthCardPrice() == true) // 有月卡价 且 用户拥有月卡
        // 实时价格信息
        if (isMonthCardPrice) { // 显示月卡价
            // The month card check comes first, so it takes precedence when both discounted prices
            // qualify; both share the same text view and container.
            binding.tvMemberPrice.text = context.getString(R.string.text_month_card_price, monthCardPrice.toString())
            m_2.a1(binding.memberPriceContainer, true)
            binding.tvMemberPriceUnit.text = priceUnit
        } else if (isMemberPrice) { // 显示会员价
            binding.tvMemberPrice.text = context.getString(R.string.text_member_price, memberPrice.toString())
            m_2.a1(binding.memberPriceContainer, true)
            binding.tvMemberPriceUnit.text = priceUnit
        } else {
            // With no qualifying discount, the container gets false and the old price text is left
            // as it was.
            m_2.a1(binding.memberPriceContainer, false)
        }
        binding.tvOriginPrice.text = originPrice.toString() // 原价
        // Set to true exactly when a month card or member price is shown above.
        binding.tvOriginPrice.originPrice = isMemberPrice || isMonthCardPrice // 有会员价或月卡价时标记原价
        binding.tvOriginPriceUnit.text = priceUnit
    }

    fun updateCount() {
        // The count is 0 when either the item or the listener is null.
        val menu = itemData as BuyVegetablesItem?
        count = menu?.let { listener?.getCartCount(it.id) } ?: 0
        m_2.D("BuyVegetablesListItemView", "updateCount: ${menu?.name} -> $count")
        // The reduce button and the count text both receive count > 0, so a row at 0 treats them
        // alike.
        m_2.a1(binding.buttonCountReduce, count > 0)
        m_2.a1(binding.tvCount, count > 0)
        binding.tvCount.text = count.toString()
    }

    fun setOnBuyVegetablesListener(listener: OnVegetablesListener?) {
        this.listener = listener
    }

    /**
     * Supplies the membership flags that decide which price is shown, returns cart counts by item
     * id, and receives the count a button requests.
     */
    interface OnVegetablesListener {

        fun isMemberPrice(): Boolean
        fun isMonthCardPrice(): Boolean
        fun getCartCount(menuId: Int): Int
        fun onItemChanged(menu: BuyVegetablesItem, cartCount: Int)
    }
}
