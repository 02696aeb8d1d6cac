/*
 * Hosts HomeFragment with no title bar. getFragment copies the intent's extras into a new Bundle,
 * or leaves it empty when the extras are null or empty, and sets that Bundle as the arguments of a
 * HomeFragment built through newInstance.
 */
package com.lorvitra.solladex

import android.os.Bundle

import androidx.fragment.app.Fragment

import app.ui.base.TitleBarHost

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity

class HomeActivity: OHBaseInFragmentActivity() {
    override fun getFragment(): Fragment {
        val intent = intent
        val bundle = intent.extras
        val homeBundle = Bundle()
        if (bundle?.isEmpty == false) {
            homeBundle.putAll(bundle)
        }
        val fragment = HomeFragment::class.java.newInstance()
        fragment.arguments = homeBundle
        return fragment
    }

    override fun createTitleBar(): TitleBarHost? {
        return null
    }
}
