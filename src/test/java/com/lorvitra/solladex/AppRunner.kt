package com.lorvitra.solladex

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.AppServer

/**
 * The program's start in its host: Robolectric creates the Application from the manifest, the launcher
 * activity opens and its view tree is printed. The server replacement (stubs/server) is started on a free port and
 * the setting `solladex.baseUrl` points the app at it. Run with `-Dtest=AppRunner` (not a test: no assertion).
 */
@RunWith(RobolectricTestRunner::class)
class AppRunner {

    @Test
    fun start() {
        val server = AppServer.start()
        System.setProperty("solladex.baseUrl", server.baseUrl)
        println("Server replacement: ${server.baseUrl}")
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, launch).setup().get()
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
