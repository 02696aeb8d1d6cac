/*
 * Writes a GifDrawable's original bytes to a file for Glide. It also encodes characters from an
 * EncoderStream as codewords: it gathers a run of characters, adds a length prefix when the stream
 * needs one, then shifts each char before writing it. writeData expects the stream to be
 * positioned at the first character to take.
 */
package app.gif.encoder

import android.util.Log
import androidx.appcompat.widget.m_2
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.util.ByteBufferUtil
import encoder.EncoderStream
import encoder.StreamEncoder
import playback.PreparedListenerBase
import java.io.File
import java.io.IOException

open class GifDrawableEncoder : ResourceEncoder<GifDrawable>, StreamEncoder {

  final override fun getEncodeStrategy(options: Options): EncodeStrategy {
    return EncodeStrategy.SOURCE
  }

  final override fun encode(
      data: Resource<GifDrawable>, file: File, options: Options
  ): Boolean {
    val drawable = data.get()
    var result: Boolean
    try {
      // A read-only view is written, so the drawable's own buffer position is left as it is.
      ByteBufferUtil.toFile(drawable.buffer.asReadOnlyBuffer(), file)
      result = true
    } catch (e: IOException) {
      if (Log.isLoggable("GifEncoder", Log.WARN)) {
        Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
      }

      // Failures are reported through the return value rather than thrown, so Glide simply skips
      // caching.
      result = false
    }

    return result
  }

  open fun drawAt(x: Float, y: Float, listener: PreparedListenerBase?) {
    throw NullPointerException()
  }

  final override fun writeData(toWrite: EncoderStream) {
    val buffer = StringBuilder().append('\u0000')
    while (toWrite.hasMoreCharacters()) {
      buffer.append(toWrite.currentChar())
      ++toWrite.pos
      // The run ends at the first position where m_2.y0 does not return 5; that character stays
      // unread and newEncoding is reset to 0.
      if (m_2.y0(toWrite.message, toWrite.pos, 5) != 5) {
        toWrite.newEncoding = 0
        break
      }
    }
    var messageByteSize = buffer.length - 1
    // The total counts the run, one header char and the codewords already written, and sizes the
    // symbol before checking spare capacity.
    val postData = messageByteSize + 1 + toWrite.codewordCount()
    toWrite.updateSymbolInfo(postData)
    val hasData = toWrite.symbolInfo.dataCapacity - postData > 0
    // The length header is filled in only when characters remain or capacity is left; otherwise
    // the leading slot keeps its zero char. Up to 249 takes one char; up to 1555 takes two, e.g.
    // 300 gives 250 then 50.
    if (toWrite.hasMoreCharacters() || hasData) {
      if (messageByteSize <= 249) {
        buffer.setCharAt(0, messageByteSize.toChar())
      } else if (messageByteSize <= 1555) {
        buffer.setCharAt(0, (messageByteSize / 250 + 249).toChar())
        buffer.insert(1, (messageByteSize % 250).toChar())
      } else {
        throw IllegalStateException("Message length not in valid ranges: $messageByteSize")
      }
    }
    messageByteSize = buffer.length
    // each codeword is shifted by a value derived from its position
    for (i in 0 until messageByteSize) {
      // Example: char 200 with codewordCount 0 gives 200 + 1 + 149 = 350, which wraps to 94.
      var randomized_code = buffer[i].code + 1 + (toWrite.codewordCount() + 1) * 149 % 255
      if (randomized_code > 255) {
        randomized_code -= 256
      }
      toWrite.writeCodeword(randomized_code.toChar())
    }
  }
}
