/*
 * Describes a selectable payment option with its icon, name, nested options and the channel that
 * carries out the payment; closing a method closes its children first, then its channel.
 */
package app.pay2

import android.graphics.drawable.Drawable

import java.io.Closeable

/**
 * 支付方式
 */
interface PaymentMethod : Closeable {

    val type: Int

    /**
     * 是否支持
     */
    val isSupported: Boolean

    /**
     * 支付方式图标
     */
    val icon: Drawable?

    /**
     * 支付方法名称
     */
    val name: String

    /**
     * 子节点列表
     */
    val children: List<PaymentMethod>

    /**
     * 支付渠道
     */
    val channel: PaymentChannel

    /**
     * 关闭
     */
    override fun close() {
        if(children == null){
            return
        }
        for(it in children){
            it.close()
        }
        channel.close()
    }

    /**
     * Value type whose equality and hash depend only on start and length.
     */
    class Range(val start: Int, val length: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Range) return false
            return !(other.start != start || other.length != length)
        }

        override fun hashCode(): Int {
            var result = start
            // Standard 31-multiplier hash, e.g. Range(2, 5) gives 31*2+5 = 67.
            result = 31 * result + length
            return result
        }

        override fun toString(): String {
            return "Range(start=$start, length=$length)"
        }
    }

}
