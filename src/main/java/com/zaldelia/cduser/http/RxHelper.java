/*
 * Supplies reusable RxJava transformers for Retrofit responses. One moves subscription to the IO
 * scheduler and delivery to the Android main thread; the others unwrap response envelopes. Each
 * failure becomes a Throwable whose message is either the server code from cod or the literal
 * "empty". RxObserver.onError matches exactly that text to choose a toast, a logout, or the silent
 * onNone path. Callers compose scheduler first, then baseTransformer, then listTransformer when
 * the payload is a list.
 */
package com.zaldelia.cduser.http;

import com.zaldelia.cduser.object.AppObject;
import com.zaldelia.cduser.object.BaseObject;
import com.zaldelia.cduser.object.DataObject;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RxHelper
 */

public class RxHelper {

    /**
     * 通用调度线程
     *
     * @param <T> T
     * @return Transformer
     */
    public static <T> ObservableTransformer<T, T> scheduler() {
        return upstream -> upstream
                // 被观察者调度线程(订阅)
                .subscribeOn(Schedulers.io())
                // 观察者调度线程(响应)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 外部基础数据判断
     *
     * @return Transformer
     */
    public static ObservableTransformer<AppObject, AppObject> appTransformer() {
        return upstream -> upstream.flatMap(response -> {
            if (response.isSucceed()) {
                return Observable.just(response);
            } else {
                // The raw code, not a readable message, is the Throwable text, so RxObserver can
                // look it up in RxCode.
                return Observable.error(new Throwable(response.cod));
            }
        });
    }

    /**
     * Object基础数据判断
     *
     * @param <T> T
     * @return Transformer
     */
    public static <T> ObservableTransformer<BaseObject<T>, T> baseTransformer() {
        return upstream -> upstream.flatMap(response -> {
            if (response.isSucceed()) {
                if (response.isNull()) {
                    // A successful envelope that reports isNull becomes "empty" instead of
                    // emitting a null item, which RxJava 2 does not allow.
                    return Observable.error(new Throwable("empty"));
                } else {
                    return Observable.just(response.dat);
                }
            } else {
                return Observable.error(new Throwable(response.cod));
            }
        });
    }

    public static <T> ObservableTransformer<DataObject<T>, T> listTransformer() {
        return upstream -> upstream.flatMap(response -> {
            // The success flag is not checked here; HomeActivity composes this after
            // baseTransformer, which has already checked it.
            if (response.isNull()) {
                return Observable.error(new Throwable("empty"));
            } else {
                return Observable.just(response.lst);
            }
        });
    }
}
