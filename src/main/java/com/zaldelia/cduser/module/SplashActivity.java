/*
 * Routes the user from the splash screen according to whether SpUtil reports a stored login.
 * Without a login, a one-shot RxJava timer opens the login screen after one second and closes this
 * screen. With a login, the logo bobs up and down until it is tapped, and the tap opens the home
 * screen. On every resume of a logged-in session, the server is asked whether a newer version
 * exists; if so, a dialog that back cannot close offers to open the download page.
 */
package com.zaldelia.cduser.module;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.zaldelia.cduser.R;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.object.VersionObject;
import com.zaldelia.cduser.util.SpUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 闪屏界面.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Set only on the logged-in path, which is also the only path that installs the tap handler
     * reaching gotoHome, so gotoHome always finds it set.
     */
    private ObjectAnimator mAnimator;
    /**
     * Set only on the logged-out path and otherwise null, which is why onDestroy checks it before
     * disposing.
     */
    private Disposable mTimer;

    public static void start(@NonNull final Context aContext) {
        Intent starter = new Intent(aContext, SplashActivity.class);
        aContext.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (!SpUtil.isUserLogin()) {
            // On this path the logo gets no tap handler and stays disabled, because the screen
            // leaves on its own after the timer.
            findViewById(R.id.logo_view).setEnabled(false);
            gotoLogin();
        } else {
            findViewById(R.id.logo_view).setOnClickListener(v -> gotoHome());
            animator();
        }
    }

    private void animator() {
        ImageView imageView = findViewById(R.id.logo_view);
        // The offset runs from 50 to -50 pixels and back, one second each way, repeating until the
        // logo is tapped.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationY", 50, -50);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        mAnimator = animator;
    }

    private void gotoLogin() {
        // The timer emits once after 1000 ms on a background scheduler, so observeOn moves the
        // navigation to the main thread, where starting an activity and finishing must happen.
        mTimer = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    LoginActivity.start(this);
                    finish();
                });
    }

    private void gotoHome() {
        ImageView imageView = findViewById(R.id.logo_view);
        // clearAnimation only stops view animations; the property animator keeps running until it
        // is cancelled on the next line.
        imageView.clearAnimation();
        mAnimator.cancel();
        HomeActivity.start(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving within the delay must not open the login screen afterwards.
        if (mTimer != null) {
            mTimer.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not only at creation, so coming back from the browser repeats the
        // check.
        if (SpUtil.isUserLogin()) {
            checkVersion();
        }
    }

    private void checkVersion() {
        // The two string arguments are sent as they stand; the decision rests only on the
        // response's newVersion().
        RxRetrofit.createAppApi().checkVersion("2", "1.2.0")
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .subscribe(new RxObserver<VersionObject>(SplashActivity.this) {
                    @Override
                    public void onNext(@NonNull VersionObject response) {
                        super.onNext(response);
                        if (response.newVersion()) {
                            showVersionDialog();
                        }
                    }
                });
    }

    private void showVersionDialog() {
        // Only the positive button closes the dialog, because setCancelable(false) ignores back
        // and outside taps.
        new AlertDialog.Builder(SplashActivity.this)
                .setTitle("应用更新")
                .setMessage("请前往下载新版App")
                .setCancelable(false)
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Uri uri = Uri.parse("http://app.example/and2/cduser");
                        // ACTION_VIEW hands the URI to whatever app handles it, usually a browser,
                        // and leaves this screen in place underneath.
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }).show();
    }
}
