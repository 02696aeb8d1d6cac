/*
 * Abstract base for Channel implementations that keeps a volatile close-handler slot, prepared at
 * class load for atomic field updates.
 */
package app.channels

import androidx.appcompat.widget.m_2
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

public abstract class AbstractChannel<E>:
    Channel<E> {

    @kotlin.jvm.Volatile
    @Suppress("unused")
    private var onCloseHandler: Any? = null

    companion object {

        init {
            // newUpdater finds the field by this exact name and requires it to be volatile, so
            // renaming it or dropping @Volatile makes class initialization fail.
            AtomicReferenceFieldUpdater.newUpdater<AbstractChannel<*>, Any>(
                AbstractChannel::class.java,
                Any::class.java,
                "onCloseHandler"
            )
        }

    }

    final override fun close(cause: Throwable?): Boolean {
        val res = Closed<E>(cause)
        throw NullPointerException()
    }

    override fun toString(): String {
        m_2.Z(this)
        throw NullPointerException()
    }

}
