/*
 * Switches the rider home pages from a RadioGroup. Each check hides every tagged page except the
 * chosen one and shows that one, creating and adding it under a tag on first use. The checked tab
 * is saved with the instance state and checked again in onCreate, which shows the restored page
 * through the same listener. Login requests come over EventBus. loginOpened lets only one of them
 * open the login route, and onResume clears it, starting a rider info load if the user came back
 * logged in.
 */
package com.lorvitra.solladex.rider

import android.os.Bundle
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import app.account.LoginRequiredEvent
import app.util.LoginStore

import com.alibaba.android.arouter.launcher.ARouter
import com.lorvitra.solladex.R

import norsatix.yoom.solladex.message.fragment.RiderHomeMessageFragment
import norsatix.yoom.solladex.order.fragment.RiderHomeFragment
import norsatix.yoom.solladex.user.fragment.RiderHomeForwardFragment
import norsatix.yoom.solladex.user.fragment.RiderHomeMineFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.NavigationRouter

/**
 * 骑手端首页：底部标签切换接单、消息、晋级和我的，每页只创建一次，切换时隐藏其余页。
 */
class RiderHomeActivity : AppCompatActivity(), RadioGroup.OnCheckedChangeListener {

    companion object {
        /**
         * Marks the pages this activity owns; fragments without this prefix are never hidden by a
         * tab switch.
         */
        private const val TAG_PREFIX = "rider_home_tab:"
        private const val KEY_TAB = "rider_home_tab"
        private const val PATH_LOGIN = "/RouteUser/login/activity"
    }

    private lateinit var tabs: RadioGroup

    /** 已打开登录页，回到本页前不再重复打开 */
    private var loginOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rider_home)
        tabs = findViewById(R.id.rider_home_tabs)
        // The listener is set before check, so the first check already adds the initial page.
        tabs.setOnCheckedChangeListener(this)
        // After a re-creation the FragmentManager has restored the pages; only the tab is chosen again.
        tabs.check(savedInstanceState?.getInt(KEY_TAB, R.id.tab_rider_home) ?: R.id.tab_rider_home)
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Back from a login: the pages wait for the rider info, so its load starts now.
        if (loginOpened && LoginStore.isLoggedIn) NavigationRouter.getRiderInfoService().getInfo()
        // Cleared on every resume, so a later login request opens the login page again.
        loginOpened = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // If nothing is checked this saves -1; onCreate's check(-1) then clears the group and
        // onCheckedChanged returns early.
        outState.putInt(KEY_TAB, tabs.checkedRadioButtonId)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == -1) return
        val manager = supportFragmentManager
        // For R.id.tab_rider_mine the tag is rider_home_tab:tab_rider_mine. The tag comes from the
        // resource entry name, so renaming a tab id changes its tag.
        val tag = TAG_PREFIX + resources.getResourceEntryName(checkedId)
        val transaction = manager.beginTransaction()
        for (page in manager.fragments) {
            if (page.tag?.startsWith(TAG_PREFIX) == true && page.tag != tag) transaction.hide(page)
        }
        val page = manager.findFragmentByTag(tag)
        if (page != null) {
            transaction.show(page)
        } else {
            transaction.add(R.id.rider_home_container, createPage(checkedId), tag)
        }
        // Now, not later: RadioGroup.check reports the same id twice, and the second call must find this page.
        transaction.commitNow()
    }

    /**
     * Any id other than the three listed, tab_rider_home included, gets a RiderHomeFragment.
     */
    private fun createPage(tabId: Int): Fragment = when (tabId) {
        R.id.tab_rider_message -> RiderHomeMessageFragment()
        R.id.tab_rider_forward -> RiderHomeForwardFragment()
        R.id.tab_rider_mine -> RiderHomeMineFragment()
        else -> RiderHomeFragment()
    }.apply { arguments = Bundle() }

    /**
     * 页面要求登录时打开登录页；几页同时要求时只打开一次。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginRequired(event: LoginRequiredEvent) {
        // isFinishing keeps a closing activity from starting the login navigation.
        if (loginOpened || isFinishing) return
        loginOpened = true
        ARouter.getInstance().build(PATH_LOGIN).navigation(this)
    }
}
