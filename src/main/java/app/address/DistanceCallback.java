/*
 * Runs on the dispatcher's main handler after DistanceTask computes a distance, passing the
 * request index and the distance to the dispatcher's two-argument callback.
 */
package app.address;

import kotlin.jvm.functions.Function2;

public final class DistanceCallback implements Runnable {
    public final CallbackDispatcher helper;
    public final int index;
    public final float distance;

    @Override
    public final void run() {
        CallbackDispatcher helper = this.helper;
        int index = this.index;
        float distance = this.distance;

        // The callback is read when this runs, not when it is built, so clearing it on the
        // dispatcher first drops the result.
        Function2 callback = helper.callback;
        if (callback != null) {
            callback.invoke(index, distance);
        }
    }

    public DistanceCallback(CallbackDispatcher helper, int index, float distance) {
        this.helper = helper;
        this.index = index;
        this.distance = distance;
    }
}
