/*
 * A list row showing a ShoppingCarItem for an outing purchase: its picture, product name, price
 * and the service person's nickname. init looks up the four required children and wraps them with
 * the root in a HeaderViewHolder. onItemChanged fills every field from the item, and for a null
 * item each field is cleared, including the picture.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import com.calsano.views.RoundImageView
import app.views.HeaderViewHolder
import shop.cart.ShoppingCarItem
import app.util.AppUtils.clearImage
import app.util.AppUtils.loadImage
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R

/**
 * <pre>
 *     desc   : 出行陪购列表项视图
 * </pre>
 */
class GoingOutAccompanyItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TypedItemView<ShoppingCarItem>(context, attrs) {

    private val binding: HeaderViewHolder

    init {
        inflateWrapHeight(context, R.layout.item_view_going_out_accompany)
        // The root must be a LinearLayout, because it is cast when the holder is built below.
        val root = getChildAt(0)
        // 按顺序查找必需的子视图，缺失时抛出异常
        fun requireView(id: Int): View = m_2.K(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val ivPicture = requireView(R.id.iv_picture) as RoundImageView
        val tvName = requireView(R.id.tv_name) as TextView
        val tvPrice = requireView(R.id.tv_price) as TextView
        val tvServicePeople = requireView(R.id.tv_service_people) as TextView
        binding = HeaderViewHolder(
            root as LinearLayout,
            ivPicture,
            tvName,
            tvPrice,
            tvServicePeople
        )
    }

    /**
     * Every field is set on each call, even to null, so nothing from the row's previous item
     * carries over.
     */
    override fun onItemChanged(oldItem: ShoppingCarItem?, item: ShoppingCarItem?) {
        // 出行陪购对象
        val accompany = item as ShoppingCarItem?
        // 图册路径
        accompany?.productPic?.run {
            // A null item or a null productPic clears the picture instead of loading one; a null
            // price likewise sets the price text to null.
            loadImage(this, binding.headerView as ImageView)
        } ?: clearImage(binding.headerView as ImageView)
        // 商品名
        binding.titleView.text = accompany?.productName
        // 商品价格
        (binding.contentView as TextView).text = accompany?.price?.toString()
        // 服务人
        (binding.footerView as TextView).text = accompany?.memberNickname
    }
}
