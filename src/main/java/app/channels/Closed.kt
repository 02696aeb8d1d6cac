/*
 * List-node marker that records a channel's close cause, with readable toString.
 */
package app.channels

import androidx.appcompat.widget.m_2

internal class Closed<in E>(
    @JvmField
    val cause: Throwable?
) : ClosedBase() {


    override fun toString(): String = "Closed@${m_2.Z(this)}[$cause]"
}
