/*
 * Base RxJava observer for network calls that turns every failure into a toast or a navigation
 * step. Each way a subscription can end is funnelled into one onDispose hook. onSubscribe stores
 * the Disposable and aborts at once when there is no network. onError(Throwable) classifies first
 * by exception type and then by the message text RxHelper produced. onComplete, onNone and
 * onError() each dispose and then call onDispose. Subclasses override onNext for data and
 * onDispose for cleanup such as hiding a progress dialog.
 */
package com.zaldelia.cduser.http;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.zaldelia.cduser.app.App;
import com.zaldelia.cduser.module.LoginActivity;
import com.zaldelia.cduser.util.NetworkUtils;
import com.zaldelia.cduser.util.SpUtil;
import com.zaldelia.cduser.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * RxAndroid OnSubscribe
 */

public abstract class RxObserver<T> implements Observer<T> {

    private Context mContext;
    private Disposable mDisposable;

    public RxObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        mDisposable = d;
        // Disposing here stops any later events, so the no-argument onError is called directly to
        // still reach onDispose.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (!d.isDisposed()) {
                d.dispose();
            }
            ToastUtils.shortToast("网络错误");
            onError();
        }
    }

    @Override
    public void onNext(@NonNull T response) {

    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (e instanceof HttpException) {
            /*网络请求错误*/
            ToastUtils.shortToast("网络请求错误");
            onError();
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            /*网络请求超时*/
            ToastUtils.shortToast("网络请求超时");
            onError();
        } else {
            // Messages come from RxHelper: "empty" for a missing payload, otherwise the server
            // code. Anything unmatched, or a null message, falls through to the generic toast.
            if (e.getMessage() != null) {
                if ("empty".equals(e.getMessage())) {
                    onNone();
                    return;
                } else if ("1006".equals(e.getMessage())) {
                    /*退出登录,返回登录页*/
                    SpUtil.putUserLoginFlag(false);
                    JPushInterface.deleteAlias(mContext.getApplicationContext(), 1080);
                    LoginActivity.start(mContext);
                    App.finishAllActivity();
                    onError();
                    return;
                } else if (RxCode.getErrorMessage(e.getMessage()) != null) {
                    /*显示失败提示*/
                    ToastUtils.shortToast(RxCode.getErrorMessage(e.getMessage()));
                    onError();
                    return;
                }
            }
            ToastUtils.shortToast("未知错误");
            onError();
        }
    }

    @Override
    public void onComplete() {
        // mDisposable is set only in onSubscribe, so these no-argument endings rely on onSubscribe
        // having run first.
        if (!mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        onDispose();
    }

    public void onNone() {
        if (!mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        onDispose();
    }

    public void onError() {
        if (!mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        onDispose();
    }

    public void onDispose() {

    }
}
