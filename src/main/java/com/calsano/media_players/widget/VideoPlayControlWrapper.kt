/*
 * Links a video view child and a controller child of a frame layout to each other as they are
 * added or removed. An inner hierarchy listener records each new child, then calls the update
 * methods, which set the controller's player and the view's controller. The two references are
 * shared, so each update method reads the other's current value. A caller-supplied hierarchy
 * listener is kept aside and called after the internal handling.
 */
package com.calsano.media_players.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import playback.VideoController2

class VideoPlayControlWrapper(context: Context):FrameLayout(context,null,0){

    private var videoView: BaseVideoView? = null
    private var controller: VideoController2 ? = null

    private val listener = HierarchyChangeListener()
    private var hierarchyListener: OnHierarchyChangeListener? = null


    /**
     * Runs only for a different instance; the old controller gets a null player, and the new one
     * gets the current video view.
     */
    private fun updateController(newController: VideoController2?) {
        if (this.controller != newController) {
            val oldController = this.controller
            this.controller = newController
            oldController?.setPlayer(null)
            newController?.setPlayer(this@VideoPlayControlWrapper.videoView)
            this.videoView?.videoController = newController
        }
    }

    /**
     * Mirrors updateController: the old view loses its controller before the new view and the
     * controller are linked.
     */
    private fun updateVideoView(newVideoView: BaseVideoView?) {
        if (this.videoView != newVideoView) {
            val oldVideoView = this.videoView
            this.videoView = newVideoView
            oldVideoView?.videoController = null
            newVideoView?.videoController = this@VideoPlayControlWrapper.controller
            this.controller?.setPlayer(newVideoView)
        }
    }



    /**
     * Only the internal listener is passed to the frame layout; any other listener, null included,
     * just replaces the forwarded one.
     */
    override fun setOnHierarchyChangeListener(newListener: OnHierarchyChangeListener?) {
        if (newListener == this.listener) {
            super.setOnHierarchyChangeListener(newListener)
        } else {
            this.hierarchyListener = newListener
        }
    }



    inner class HierarchyChangeListener : OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            try {
                if (child is BaseVideoView) {
                    updateVideoView(child)
                } else {
                    // Any other child type throws IllegalArgumentException, though the finally
                    // block still notifies the forwarded listener.
                    if (child !is VideoController2) {
                        throw IllegalArgumentException("Unsupported child view '" + child?.javaClass?.canonicalName + "'. " +
                                "All child view support implement " +
                                BaseVideoView::class.java.canonicalName + "or " +
                                VideoController2::class.java.canonicalName)
                    }
                    this@VideoPlayControlWrapper.updateController(child)
                }
            } finally {
                hierarchyListener?.onChildViewAdded(parent, child)
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
            try {
                // Children other than the tracked pair are ignored on removal.
                if (child == videoView) {
                    this@VideoPlayControlWrapper.updateVideoView(null)
                } else if (child == controller) {
                    this@VideoPlayControlWrapper.updateController(null)
                }
            } finally {
                hierarchyListener?.onChildViewRemoved(parent, child)
            }
        }
    }
    init {
        setOnHierarchyChangeListener(listener)
    }
}
