package app.core;

import ca.h_2;

/**
 * Every kind does the same thing: it invokes the action once, on the thread that runs this
 * runnable.
 */
public final class InvokeRunnable implements Runnable {

    public final int kind;

    public final ba.a_2 action;

    public InvokeRunnable(ba.a_2 action_, int kind_) {
        kind = kind_;
        action = action_;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ba.a_2 function0 = this.action;
                h_2.f(function0, "$tmp0");
                function0.invoke();
                return;

            case 1:
                ba.a_2 function0_ = this.action;
                h_2.f(function0_, "$tmp0");
                function0_.invoke();
                return;

            default:
                ba.a_2 function0__ = this.action;
                h_2.f(function0__, "$tmp0");
                function0__.invoke();
                return;
        }
    }

}
