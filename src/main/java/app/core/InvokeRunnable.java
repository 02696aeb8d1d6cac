/*
 * Adapts a Kotlin no-argument function to Runnable: run invokes action once and discards its
 * result.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InvokeRunnable implements Runnable {

    public final int kind;

    public final Function0 action;

    public InvokeRunnable(Function0 action_, int kind_) {
        kind = kind_;
        action = action_;
    }

    @Override
    public final void run() {
        // Every kind takes the same path, so kind does not change behavior. A null action makes
        // checkNotNullParameter throw NullPointerException before anything is invoked.
        switch (kind) {
            case 0:
                Function0 function0 = this.action;
                Intrinsics.checkNotNullParameter(function0, "$tmp0");
                function0.invoke();
                return;

            case 1:
                Function0 function0_ = this.action;
                Intrinsics.checkNotNullParameter(function0_, "$tmp0");
                function0_.invoke();
                return;

            default:
                Function0 function0__ = this.action;
                Intrinsics.checkNotNullParameter(function0__, "$tmp0");
                function0__.invoke();
                return;
        }
    }

}
