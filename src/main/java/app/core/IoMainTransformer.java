package app.core;

import r8.s_2;
import r8.u_2;

public final class IoMainTransformer implements s_2 {

    // kind 0: 切换订阅、观察与取消订阅的调度器; 其他: flatMap 转换
    public final int kind;
    public IoMainTransformer(int kind_) {
        kind = kind_;
    }
    @Override
    public final r8.n_2 a(r8.n_2 upstream) {
        switch (kind) {
            case 0: {
                r8.n_2 subscribed = upstream.subscribeOn(o9.a_2.b);// 只有第一个subscribeOn生效
                u_2 scheduler = q8.b_2.a;
                // The scheduler is checked before observeOn, so an unset scheduler fails when the
                // chain is built, not when it is subscribed.
                if (scheduler == null) {
                    throw new NullPointerException("scheduler == null");
                }
                r8.n_2 observed = subscribed.observeOn(scheduler);// 这一行之后的操作在该调度器上执行
                if (scheduler == null) {
                    throw new NullPointerException("scheduler == null");
                }
                // Disposal also moves onto the scheduler, so teardown does not run on the
                // disposing thread.
                return observed.unsubscribeOn(scheduler);
            }

            default:
                return upstream.flatMap(new android.support.v4.media.b_2());
        }
    }

}
