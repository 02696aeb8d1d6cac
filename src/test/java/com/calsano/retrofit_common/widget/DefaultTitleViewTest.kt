/*
 * Builds a DefaultTitleView from attributes for the title colour and the menu padding, sets a
 * title and a menu button, lays the view out 480 px wide and checks the tabs inside its
 * TitleTabsLayout. Each tab carries a site, LEFT or RIGHT, that decides where it is placed. The
 * back tab is LEFT, the menu added by setMenuButton is RIGHT, and the title text sits centred
 * between them.
 */
package com.calsano.retrofit_common.widget

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.ui.base.TitleItem
import com.lorvitra.solladex.AppProcess
import com.calsano.retrofit_common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The default title bar: back on the left, title in the middle, a menu added on the right. */
@RunWith(RobolectricTestRunner::class)
class DefaultTitleViewTest : AppProcess() {

    @Test
    fun titleTabsSitWhereTheirSiteSaysAndTheMenuClicks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.customTitleTextColor, "#FF1976D2")
            .addAttribute(R.attr.customTitleMenuPadding, "10px")
            .build()
        val title = DefaultTitleView(activity, attrs)
        title.setTitle("我的订单")
        var menuClicks = 0
        title.setMenuButton(R.drawable.mui_ic_page_title_search) { menuClicks++ }
        activity.setContentView(title, ViewGroup.LayoutParams(480, ViewGroup.LayoutParams.WRAP_CONTENT))
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = title.findViewById<TitleTabsLayout>(R.id.ttl_title_container)
        val back = title.findViewById<TitleTabImageView>(R.id.tti_title_back)
        val text = title.findViewById<TextView>(R.id.tti_title_text)
        // The menu has no fixed id, so it is found as the tab whose site is RIGHT.
        val menu = tabs.tabs.first { it.site == TitleItem.Alignment.RIGHT }.view
        assertEquals(TitleItem.Alignment.LEFT, back.site)
        assertEquals("我的订单", title.title)
        assertEquals(0xFF1976D2.toInt(), text.currentTextColor)
        // The 10px from the attribute set becomes 10 pixels of left padding on the menu view.
        assertEquals(10, menu.paddingLeft)

        // Left tab at the start, title centred, menu at the end.
        assertEquals(tabs.paddingLeft, back.left)
        // The title's centre must lie within 1 px of the layout's centre, because integer halving
        // of the two widths can differ by one.
        assertTrue(Math.abs(tabs.width / 2 - (text.left + text.right) / 2) <= 1)
        assertEquals(tabs.width - tabs.paddingRight, menu.right)

        menu.performClick()
        assertEquals(1, menuClicks)
        // Resource 0 takes the menu away again.
        title.setMenuButton(0, null)
        assertTrue(tabs.tabs.none { it.site == TitleItem.Alignment.RIGHT })
        title.setTitle(null)
        // After a null title, either null or an empty string is accepted as no title.
        assertNull(title.title?.takeIf { it.isNotEmpty() })
    }
}
