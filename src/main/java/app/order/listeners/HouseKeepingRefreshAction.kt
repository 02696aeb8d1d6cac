/*
 * No-argument callback that makes the housekeeping fragment recompute its cart counts; the result
 * is always Unit.
 */
package app.order.listeners

import norsatix.yoom.solladex.order.fragment.UserHouseKeepingFragment

/**
 * 更新购物车数量
 */
class HouseKeepingRefreshAction(private val fragment: UserHouseKeepingFragment) : () -> Any {
    override fun invoke(): Any {
        fragment.updateCarCounts()
        return Unit
    }
}
