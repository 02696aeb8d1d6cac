/*
 * An ObservableTransformer for use with compose. Kind 0 moves upstream subscription work onto the
 * IO scheduler, and delivers items and disposal on the Android main thread. Any other kind applies
 * a flatMap to each item.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class IoMainTransformer<T> implements ObservableTransformer<T, T> {

    // kind 0: 切换订阅、观察与取消订阅的调度器; 其他: flatMap 转换
    public final int kind;
    public IoMainTransformer(int kind_) {
        kind = kind_;
    }
    @Override
    public final Observable<T> apply(Observable<T> upstream) {
        switch (kind) {
            case 0: {
                Observable subscribed = upstream.subscribeOn(Schedulers.io());// 只有第一个subscribeOn生效
                Scheduler scheduler = AndroidSchedulers.mainThread();
                if (scheduler == null) {
                    throw new NullPointerException("scheduler == null");
                }
                Observable observed = subscribed.observeOn(scheduler);// 这一行之后的操作在该调度器上执行
                if (scheduler == null) {
                    throw new NullPointerException("scheduler == null");
                }
                // Disposal also moves to the main thread, so upstream cleanup triggered by dispose
                // runs there, not on the thread that disposed.
                return observed.unsubscribeOn(scheduler);
            }

            default:
                return upstream.flatMap(new android.support.v4.media.b_2());
        }
    }

}
