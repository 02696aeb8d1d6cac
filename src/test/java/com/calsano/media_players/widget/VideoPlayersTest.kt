/*
 * Runs one script of play, pause, seek and completion against two BaseVideoPlayer implementations,
 * IjkVideoPlayer and AnoVideoPlayer. Each player's media layer is given 60 s of media info before
 * the player is built. Listeners record every state change, the prepared duration and the last
 * reported position, while the main looper is advanced by fixed amounts of simulated time.
 */
package com.calsano.media_players.widget

import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Looper
import android.view.TextureView
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import playback.BasePlayer
import playback.PreparedListenerBase
import playback.ProgressListenerBase
import playback.StateListenerBase
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoPlayersTest : AppProcess() {

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun videoFile(): Uri {
        val app = RuntimeEnvironment.getApplication()
        // The file holds 16 zero bytes. The expected 60 s duration comes from the media info each
        // test configures, not from this file.
        return Uri.fromFile(File(app.cacheDir, "video.mp4").apply { writeBytes(ByteArray(16)) })
    }

    /** Plays a 60 s video: start, pause after 5 s, seek to 30 s while paused, play to the end. */
    private fun playPauseSeek(player: BaseVideoPlayer, video: Uri) {
        val states = mutableListOf<Int>()
        var preparedDuration = -1
        var lastProgress = -1
        player.addStateChangeListener(object : StateListenerBase {
            override fun onStateChanged(player: BasePlayer, state: Int) { states += state }
        })
        player.addPreparedListener(object : PreparedListenerBase {
            override fun onPrepared(player: BaseVideoPlayer) { preparedDuration = player.duration }
        })
        player.addPlayPositionListener(object : ProgressListenerBase {
            override fun onProgress(position: Int) { lastProgress = position }
        })

        // A surface texture is attached before play, so the player has an output surface.
        val texture = TextureView(player.context).apply { setSurfaceTexture(SurfaceTexture(0)) }
        player.setTextureView(texture)
        player.play(video)
        player.start()
        // Idling for zero time runs the work already posted, which is enough for prepare and start
        // to take effect.
        idleFor(0)
        assertEquals(60_000, preparedDuration)
        assertTrue(player.isPlaying)
        // a new source first stops the old one (6, 0), then prepares (1), is prepared (2) and plays (3)
        assertEquals(listOf(6, 0, 1, 2, 3), states)

        idleFor(5_000)
        player.pause()
        assertFalse(player.isPlaying)
        assertEquals(4, states.last())
        val pausedAt = player.currentPosition
        // The position is checked within a window around 5 s rather than exactly 5000 ms. The
        // message shows the actual value if it falls outside.
        assertTrue("$pausedAt", pausedAt in 4_000..6_000)

        // seeking while paused moves the position and reports it to the progress listeners
        player.currentPosition = 30_000
        idleFor(0)
        assertEquals(30_000, player.currentPosition)
        assertEquals(30_000, lastProgress)

        player.start()
        assertTrue(player.isPlaying)
        // Playing 31 s from 30 s goes past the 60 s end, so completion (state 5) must have been
        // reached and the last progress must equal the full duration.
        idleFor(31_000)
        assertEquals(5, states.last())
        assertFalse(player.isPlaying)
        assertEquals(60_000, lastProgress)

        player.release()
        // release leaves the player in state 0, the same state a new source passes through after
        // stopping.
        assertEquals(0, states.last())
    }

    @Test
    fun ijkPlayerPlaysPausesSeeksAndCompletes() {
        IjkMediaPlayer.setStandInMedia(60_000L, 640, 360)
        playPauseSeek(IjkVideoPlayer(RuntimeEnvironment.getApplication()), videoFile())
    }

    @Test
    fun androidPlayerPlaysPausesSeeksAndCompletes() {
        // The Android player gets its 60 s duration from Robolectric's media info provider,
        // whatever the source.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        playPauseSeek(AnoVideoPlayer(RuntimeEnvironment.getApplication()), videoFile())
    }
}
