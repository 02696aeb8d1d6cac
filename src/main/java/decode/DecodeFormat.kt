/*
 * A single constant, so QR_CODE is the only format named here.
 */
package decode

/**
 * 扫码控件可识别的码制。
 */
enum class DecodeFormat {
    QR_CODE
}
