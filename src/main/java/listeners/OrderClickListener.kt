package listeners

import android.view.View
import android.widget.Button
import app.data.OrderGenRequest
import app.data.OrderType
import app.log.CloseableUtils
import app.order.listeners.AddOrderRequestBundler
import app.order.listeners.PublishResultHandler
import app.order.listeners.StartPoiHandler
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishFragment
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Order buttons of the going-out form. Kind 0 opens the map for the end location; any other kind
 * publishes: an order already generated goes straight to payment, otherwise the form becomes an
 * [OrderGenRequest] that the pay screen generates and pays.
 */
class OrderClickListener(private val fragment: UserGoingOutPublishFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) {
            // StartPoiHandler stores the picked POI as the end.
            fragment.startLauncher.navigateForResult(StartPoiHandler(fragment))
            return
        }
        // A disabled button (no start or end yet, or payment open) ignores the click.
        if (!(fragment.footerBinding.b as Button).isEnabled) return
        val orderInfo = fragment.orderInfo
        if (orderInfo != null) {
            fragment.startPayment(orderInfo)
            return
        }
        val start = fragment.startPoi ?: return
        val end = fragment.endPoi ?: return
        val items = fragment.accompanyPeoples
        val startTime = fragment.startTime.time
        val request = OrderGenRequest(
            cartIds = items.map { it.id },
            productIds = items.map { it.productId },
            date = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(startTime),
            detailAddress = UserGoingOutPublishFragment.buildAddress(start),
            lat = start.latLonPoint?.latitude?.toString(),
            lng = start.latLonPoint?.longitude?.toString(),
            note = fragment.binding.remarks.text.toString().trim(),
            targetLat = end.latLonPoint?.latitude?.toString(),
            targetLng = end.latLonPoint?.longitude?.toString(),
            time = CloseableUtils.timeFormat.format(startTime),
            // The trip's duration in minutes.
            timeType = fragment.durationMinutes,
            orderType = OrderType.GOING_OUT.typeCode,
            money = fragment.totalMoney,
            transportCost = fragment.serviceCost,
            description = OrderType.GOING_OUT.getText(fragment.requireActivity()).toString()
        )
        // Disabled while the pay screen is open; onPayResult enables it again.
        (fragment.footerBinding.b as Button).isEnabled = false
        fragment.payLauncher.navigateWithExtras(AddOrderRequestBundler(request), PublishResultHandler(fragment))
    }
}
