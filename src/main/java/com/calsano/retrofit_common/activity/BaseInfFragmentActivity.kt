/*
 * Hosts one fragment in a frame inside the content area and keeps one separate content view beside
 * it. onCreate puts the frame layout through BaseActivity's container. It then reuses a fragment
 * restored into the frame, or adds the one from getFragment. After that, each setContentView call
 * swaps only the tracked content view inside the frame and leaves the fragment's views in place.
 */
package com.calsano.retrofit_common.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.ui.base.FragmentProvider
import com.calsano.retrofit_common.R

abstract class BaseInfFragmentActivity: BaseActivity(0), FragmentProvider {
    /**
     * Null until onCreate finds it; until then, setContentView falls through to BaseActivity.
     */
    var fragmentContainer: FrameLayout? = null
    var attachedFragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mui_activity_base_in_fragment)
        fragmentContainer = findViewById(R.id.mui_fragment_container)
        fragmentContainer?.also { f ->
            val container = f.id
            // A fragment still held in the field is removed in its own transaction before a new
            // one is chosen.
            attachedFragment?.also {
                attachedFragment = null
                supportFragmentManager.beginTransaction().also { ft ->
                    ft.remove(it)
                    ft.commit()
                }
            }
            // A restored fragment is reused; otherwise stays null when getFragment() returns null.
            attachedFragment = supportFragmentManager.findFragmentById(container) ?: getFragment()?.also {
                // The new fragment is added under the frame's id with no tag.
                supportFragmentManager.beginTransaction().also { ft ->
                    ft.add(container, it, null)
                    ft.commit()
                }
            }
        }
    }
    /**
     * The view last placed by setContentView; its index in the frame is where the next replacement
     * goes.
     */
    private var contentView: View? = null

    override fun onDestroy() {
        super.onDestroy()
        contentView = null
    }


    /**
     * The old content view is replaced at its own index. For example, with frame children
     * [fragment view, content], index 1 is removed and the new view is inserted at 1; with no old
     * view, index -1 appends it. The layout is inflated with the frame as parent, for its layout
     * params, but is not attached until addView.
     */
    final override fun setContentView(layoutResID: Int) {
        fragmentContainer?.also { f ->
            val index = contentView?.let { f.indexOfChild(it) } ?: -1
            if(index != -1) {
                f.removeViewAt(index)
            }
            contentView = LayoutInflater.from(f.context).inflate(layoutResID, f, false)
            f.addView(contentView, index)
        } ?: super.setContentView(layoutResID)
    }
    /**
     * Delegates with null params, so the view receives the default fill params.
     */
    @SuppressLint("MissingSuperCall")
    override fun setContentView(view: View?) {
        setContentView(view, null)
    }

    /**
     * A null view removes the old content view and leaves contentView null, so the next call
     * appends its view at the end.
     */
    final override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        fragmentContainer?.also { f ->
            val index = contentView?.let { f.indexOfChild(it) } ?: -1
            if(index != -1) {
                f.removeViewAt(index)
            }
            contentView = view
            view?.also {
                f.addView(it, index, params ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        } ?: super.setContentView(view, params)
    }
}
