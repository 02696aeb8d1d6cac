/*
 * Permission callback: when access is granted, it starts the fragment's mLocationGetter with the
 * host activity and then requests a location that is delivered to a RiderPoiHandler, while a
 * denial does nothing.
 */
package app.order.listeners

import norsatix.yoom.solladex.order.fragment.RiderHomeProcessTasksFragment

/**
 * 结果为 true 时启动定位并请求位置
 */
class RiderLocationPermissionCallback(private val fragment: RiderHomeProcessTasksFragment
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            fragment.mLocationGetter.start(fragment.requireActivity())
            fragment.mLocationGetter.requestLocation(RiderPoiHandler(fragment)
            )
        }
    }
}
