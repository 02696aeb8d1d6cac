/*
 * Drives the file pager view inside a plain activity. A folder is loaded as the root page, and the
 * visible rows are read back after a forced measure, layout and draw. Taps are checked through the
 * item listener, or through the pager's current page and folder. One test picks a file from a
 * listed folder; the other taps a folder that opens as the next page.
 */
package app.fenlevel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.media.FileItem
import com.calsano.views.FilesPreListItemView
import com.calsano.views.FilesPrePagerView
import com.lorvitra.solladex.AppProcess
import norsatix.yoom.solladex.user.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FileBrowserJobsTest : AppProcess() {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val browser = FilesPrePagerView(activity).also { activity.setContentView(it) }
    /**
     * Set from onItemBound, the listener hook the test uses to learn which file was handed back.
     */
    private var picked: FileItem? = null

    private fun rows(): List<FilesPreListItemView> {
        // An EXACTLY spec of 480 fixes both dimensions, so the pager and its list can lay out
        // their rows on demand.
        val size = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY)
        browser.measure(size, size)
        browser.layout(0, 0, 480, 480)
        // A drawn frame moves the pager's scroll on.
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)))
        // The current list view can be null before the first page exists. An empty result then
        // lets waitFor keep polling.
        val list = browser.adapter!!.getCurrentListView() ?: return emptyList()
        // Every child is cast to FilesPreListItemView, so a row of any other type would throw
        // here.
        return (0 until list.childCount).map { list.getChildAt(it) as FilesPreListItemView }
    }

    private fun open(dir: File) {
        browser.setOnFileItemChangeListener(object : FilesPreListItemView.OnFileItemChangeListener {
            override fun onItemSelected(item: FileItem, selected: Boolean) {}
            override fun onItemStateChanged(position: Int, item: FileItem, show: Boolean) {}
            override fun onItemBound(image: View, item: FileItem, position: Int) { picked = item }
        })
        // The listener is set before loading, so it is already in place when the first page's rows
        // are created.
        browser.loadRootDir(dir)
    }

    @Test
    fun browserListsAFolderAndHandsBackThePickedFile() {
        val dir = File(activity.filesDir, "docs").apply { mkdirs() }
        // Each file holds its own name as content, so none of the three is empty.
        listOf("a.txt", "b.jpg", "c.pdf").forEach { File(dir, it).writeText(it) }
        open(dir)
        assertTrue(waitFor { rows().size == 3 })
        // single fails unless exactly one row shows b.jpg.
        rows().single { it.file!!.getName() == "b.jpg" }.performClick()
        assertTrue(waitFor { picked != null })
        assertEquals(File(dir, "b.jpg"), picked!!.file)
    }

    @Test
    fun tappingAFolderOpensItAsTheNextPage() {
        val dir = File(activity.filesDir, "docs").apply { mkdirs() }
        File(dir, "photos").mkdirs()
        File(dir, "photos/d.jpg").writeText("d")
        open(dir)
        assertTrue(waitFor { rows().size == 1 })
        rows().single().performClick()
        // The pager scrolls to the new page, which lists the folder once the scroll has settled.
        assertTrue(waitFor {
            // Each poll advances the looper 20 ms, so the pager's scroll moves on between checks.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            browser.currentItem == 1 && rows().map { it.file!!.getName() } == listOf("d.jpg")
        })
        // The current directory must now be the tapped folder rather than the root.
        assertEquals(File(dir, "photos"), browser.getCurDir())
    }
}
