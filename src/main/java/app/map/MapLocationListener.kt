/*
 * Gets the AMap once it is set up, then every my-location update the controller forwards.
 */
package app.map

import android.location.Location
import com.amap.api.maps.AMap

interface MapLocationListener : AMap.OnMyLocationChangeListener {
    /**
     * 绑定地图
     */
    fun bindMap(map: AMap)

    /**
     * 地图传过来 - 更新定位信息
     */
    override fun onMyLocationChange(location: Location?)
}
