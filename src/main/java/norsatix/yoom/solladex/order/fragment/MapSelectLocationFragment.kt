/*
 * Lets the user pick a place on a map: the marker follows the camera while the map moves, and when
 * a move ends it is redrawn at the centre and a nearby POI search runs around that centre. Results
 * go to MapSelectResultHandler. A picked list item, a popup record, or a tapped map POI each set
 * selectedPoi and searchText and show the title. A long press clears both and moves the camera.
 * bindMap attaches the search, marker and POI-click helpers to the map. onDestroyView needs the
 * helpers that onViewCreated creates, and detaches them.
 */
package norsatix.yoom.solladex.order.fragment

import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.m_2

import com.amap.api.maps.AMap
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.core.PoiItem
import com.lorvitra.solladex.common.res.R.mipmap

import app.player.listeners.ViewClickListener
import app.map.ListSearchConfig
import app.map.MapDisplayController
import app.map.MapLocationListener
import app.map.MapMarkerManager
import app.map.PoiClickHandler
import app.map.PoiSearchController
import app.mapui.MapUtilsKt.animateToLatLng
import app.order.listeners.EndEditorActionListener
import app.order.listeners.MapSelectResultHandler
import app.ui.click.ClickListener
import mapselect.RecordPopupWindow

import norsatix.yoom.solladex.common.fragment.OHBaseFragment
import norsatix.yoom.solladex.order.databinding.FragmentMapSelectLocationBinding
import norsatix.yoom.solladex.order.widget.LocationSearchedListView

class MapSelectLocationFragment : OHBaseFragment(), MapLocationListener,
    AMap.OnCameraChangeListener, LocationSearchedListView.OnSearchMoreListener,
    AMap.OnMapLongClickListener {

    lateinit var binding: FragmentMapSelectLocationBinding
    lateinit var mMapDisplayController: MapDisplayController
    lateinit var mLocationGetter: PoiSearchController
    lateinit var mMarkerPainter: MapMarkerManager
    internal lateinit var mPOIClickSearchListener: PoiClickHandler
    /**
     * Set by list selection, popup records and map POI taps. A long press clears it.
     */
    var selectedPoi: PoiItem? = null
    var marker: Marker? = null
    /**
     * Passed as the keyword of every nearby search. The text watcher keeps it equal to the trimmed
     * box text. A long press sets it to null.
     */
    var searchText: String? = null

    var searchHelper: RecordPopupWindow? = null

    fun showProgress(show: Boolean) {
        m_2.a1(binding.pbSearchLoading, show)
    }

    /**
     * Moves the marker with the camera target so it stays centred during a drag. Before the first
     * finished move there is no marker, so nothing moves.
     */
    override fun onCameraChange(position: CameraPosition?) {
        position ?: return
        this.marker?.position = position.target
    }

    /**
     * The search runs before the null check on position, because searchNearby reads the camera
     * target from the map itself.
     */
    override fun onCameraChangeFinish(position: CameraPosition?) {
        // 地图移动完成后搜索附近的点
        searchNearby(onPageLoadCmd = 3)

        position ?: return
        // The returned marker is kept so onCameraChange can move it on the next drag.
        this.marker = mMarkerPainter.addOrUpdateMarker(
            ZERO, position.target, mipmap.ic_going_out_icon_db, ZERO
        )
    }

    companion object {
        const val ZERO = 0

        // onPageLoadCmd：第 1 位表示使用第一页，第 2 位表示以当前地图中心点为搜索位置
        fun MapSelectLocationFragment.searchNearby(
            onPage: Int = ZERO, onPageLoadCmd: Int = ZERO
        ) {
            // Bit 1 forces page 1, otherwise onPage is used. Example: cmd 3 gives page 1, cmd 2
            // with onPage 4 gives page 4.
            val page = if ((onPageLoadCmd and 1) != 0) 1 else onPage
            val latLng = if ((onPageLoadCmd and 2) != 0) {
                (this.mMapDisplayController.aMap?.cameraPosition?.target)
            } else null
            // Returns with no search when bit 2 is clear, or when the map or its camera position
            // is not available.
            latLng ?: return
            this.showProgress(true)
            val request = ListSearchConfig(keyword = searchText, pageNo = page, location = latLng, searchAll = true)
            // Results come back through MapSelectResultHandler, which wraps this fragment.
            this.mLocationGetter.searchList(request, MapSelectResultHandler(this))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is stored here because onViewCreated, bindMap and the callbacks all read it.
        with(FragmentMapSelectLocationBinding.inflate(inflater, container, false)) {
            binding = this
            return root
        }
    }

    /**
     * The marker reference is dropped and the long-click listener is removed before the controller
     * is destroyed. Every lateinit helper here must have been set in onViewCreated.
     */
    override fun onDestroyView() {
        marker = null
        mPOIClickSearchListener.disable()
        mMapDisplayController.aMap?.removeOnMapLongClickListener(this)
        mMapDisplayController.destroy()
        mLocationGetter.detach()
        mMarkerPainter.clear()
        super.onDestroyView()
    }

    override fun onLoadMore(index: Int, size: Int) {
        // Uses size as the page number and cmd 2, so the page is not reset and the search stays at
        // the current centre. Example: size 2 requests pageNo 2.
        this.searchNearby(onPage = size, onPageLoadCmd = 2)
    }

    override fun onItemSelected(item: PoiItem, index: Int) {
        selectedPoi = item
        // The title becomes searchText, so the next search after a camera move uses it as the
        // keyword.
        m_2.X0(binding.editSearchLocation, item.title.also { searchText = it })
        binding.tvSelectedLocation.text = item.title
    }

    override fun onMapLongClick(lng: LatLng?) {
        lng ?: return
        // Keyword and selection are cleared before the camera moves, so a later search around the
        // new point is not filtered by the old text.
        searchText = null
        selectedPoi = null
        this.mMapDisplayController.aMap?.let { animateToLatLng(it, lng) }
    }

    override fun onPause() {
        super.onPause()
        mMapDisplayController.pause()
    }

    override fun onResume() {
        super.onResume()
        mMapDisplayController.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map view's state is saved into the same bundle that initialize receives in
        // onViewCreated.
        mMapDisplayController.mapView?.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.mLocationGetter = PoiSearchController()
        this.mMarkerPainter = MapMarkerManager()
        // mapListener is set before initialize so the controller can reach this fragment's
        // MapLocationListener methods.
        this.mMapDisplayController = MapDisplayController().apply { mapListener = this@MapSelectLocationFragment }
        mMapDisplayController.initialize(requireActivity(), this, this, binding.mapView, savedInstanceState)
        this.mPOIClickSearchListener = PoiClickHandler()
        binding.buttonPageBack.setOnClickListener(ViewClickListener(8, this))
        binding.editSearchLocation.setOnEditorActionListener(
            EndEditorActionListener(
                this,
                1
            )
        )
        binding.editSearchLocation.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Also runs when code calls setText, as in the POI tap handler in bindMap, so
            // searchText always follows the box.
            override fun afterTextChanged(s: Editable?) {
                // 记录当前输入
                searchText = s.toString().trim()
            }
        })
        binding.buttonComplete.setOnClickListener(ClickListener(10, this))
        binding.rvSearchedList.setOnSearchMoreListener(this)

        // A chosen record reaches onItemSelected with index 0, like a list pick.
        searchHelper = RecordPopupWindow(requireActivity(), binding.tvSelectedLocation) { pair ->
            onItemSelected(pair.first, 0)
        }

        showProgress(false)
    }

    /**
     * Attaches the search controller, sets up the marker manager on this map, and turns on POI tap
     * handling. It then enables the map controls and registers the camera and long-click
     * listeners.
     */
    override fun bindMap(map: AMap) {
        with(mLocationGetter) { attach(requireActivity()) }
        with(mMarkerPainter) { init(requireActivity(), map) }
        with(mPOIClickSearchListener) {
            enable(requireActivity(), map) {
                // Taps that yield no POI are ignored. setText then fires the text watcher, which
                // stores the trimmed title in searchText again.
                if (it != null) {
                    selectedPoi = null
                    searchText = null
                    selectedPoi = it
                    searchText = it.title
                    binding.editSearchLocation.setText(searchText)
                }
            }
        }
        map.uiSettings.apply {
            this.isMyLocationButtonEnabled = true
            this.isZoomControlsEnabled = true
            this.isCompassEnabled = true
        }
        mMapDisplayController.setLocateType(ZERO)
        map.addOnCameraChangeListener(this)
        map.addOnMapLongClickListener(this)
    }

    override fun onMyLocationChange(location: Location?) = Unit
}
