/*
 * Single-method fun interface, so a Kotlin lambda taking the decoded text can be passed wherever a
 * DecodeListener is expected.
 */
package lifecycle

/**
 * 扫码控件识别出内容时的回调。
 */
fun interface DecodeListener {
    fun onDecoded(text: String)
}
