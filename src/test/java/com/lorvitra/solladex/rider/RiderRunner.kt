package com.lorvitra.solladex.rider

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvitra.solladex.AppProcess
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.AppServer

/**
 * The rider program's start in its host: Robolectric creates RiderApp, the rider home opens and its view tree is
 * printed. The server replacement (stubs/server) is started on a free port and `solladex.baseUrl` points the app
 * at it. Run with `-Dtest=RiderRunner` (not a test: no assertion).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RiderApp::class)
class RiderRunner : AppProcess() {

    @Test
    fun start() {
        val server = AppServer.start()
        System.setProperty("solladex.baseUrl", server.baseUrl)
        println("Server replacement: ${server.baseUrl}")
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val activity = Robolectric.buildActivity(RiderHomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        println("Screen: ${activity.javaClass.name}")
        printTree(activity.window.decorView, "")
    }

    private fun printTree(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
    }
}
