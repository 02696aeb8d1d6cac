package app.log2

import app.logs.LogFileNames
import com.lorvitra.solladex.AppProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FileLoggingTest : AppProcess() {

    @After
    fun stopFileLogging() {
        LogManager.setFileLogging(RuntimeEnvironment.getApplication(), false)
    }

    private fun drain() {
        LogManager.fileLogger!!.executor.submit {}.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun writesLinesAndRollsToANewFileOverTheLimit() {
        val app = RuntimeEnvironment.getApplication()
        val dir = File(app.externalCacheDir, "loggers/fileLogger")
        dir.deleteRecursively()

        LogManager.setFileLogging(app, true)
        LogManager.log("Net", "登录成功")
        LogManager.log("Net", null)
        drain()
        val first = dir.listFiles()!!.single()
        val lines = first.readText().split("\r\n").filter { it.isNotEmpty() }
        assertEquals(1, lines.size)
        assertTrue(lines[0], lines[0].endsWith(" D/Net: 登录成功"))

        // one entry past the 3 MB limit closes the file; the next entry, a second later, opens a new one
        LogManager.log("Big", "x".repeat(3 * 1024 * 1024))
        drain()
        // file names carry the time of day to the second, so the next file is opened in a later second
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5)
        while (LogFileNames.createFileName() == first.name && System.nanoTime() < deadline) Thread.sleep(50)
        LogManager.log("Net", "下一个文件")
        drain()
        val files = dir.listFiles()!!.sortedBy { it.length() }
        assertEquals(2, files.size)
        assertTrue(files[1].length() > 3 * 1024 * 1024)
        assertTrue(files[0].readText().endsWith(" D/Net: 下一个文件\r\n"))
    }
}
