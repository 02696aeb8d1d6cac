package rx

import com.trello.rxlifecycle2.OutsideLifecycleException
import io.reactivex.functions.Function
import lifecycle.FragmentLifecycleEvent

/**
 * Pairs each fragment lifecycle event with the event that ends what started at it, so a stream
 * started in onResume ends in onPause and one started in onViewCreated ends in onDestroyView.
 */
object SchedulerHolder : Function<FragmentLifecycleEvent, FragmentLifecycleEvent> {
    /** This pairing. */
    @JvmStatic
    val DEFAULT: Function<FragmentLifecycleEvent, FragmentLifecycleEvent>
        get() = this

    /** This pairing. */
    @JvmStatic
    val scheduler: Function<FragmentLifecycleEvent, FragmentLifecycleEvent>
        get() = this

    override fun apply(event: FragmentLifecycleEvent): FragmentLifecycleEvent = when (event) {
        FragmentLifecycleEvent.ATTACH -> FragmentLifecycleEvent.DETACH
        FragmentLifecycleEvent.CREATE -> FragmentLifecycleEvent.DESTROY
        FragmentLifecycleEvent.CREATE_VIEW -> FragmentLifecycleEvent.DESTROY_VIEW
        FragmentLifecycleEvent.START -> FragmentLifecycleEvent.STOP
        FragmentLifecycleEvent.RESUME -> FragmentLifecycleEvent.PAUSE
        FragmentLifecycleEvent.PAUSE -> FragmentLifecycleEvent.STOP
        FragmentLifecycleEvent.STOP -> FragmentLifecycleEvent.DESTROY_VIEW
        FragmentLifecycleEvent.DESTROY_VIEW -> FragmentLifecycleEvent.DESTROY
        FragmentLifecycleEvent.DESTROY -> FragmentLifecycleEvent.DETACH
        FragmentLifecycleEvent.DETACH -> throw OutsideLifecycleException("Cannot bind to Fragment lifecycle when outside of it.")
    }
}
