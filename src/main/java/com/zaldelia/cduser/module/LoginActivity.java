/*
 * Login screen that reads the two text fields, rejects empty input with a toast and focus, and
 * then posts the credentials through the login API. A successful reply is stored field by field in
 * SpUtil, the session that HomeActivity and RxObserver later read. The app then moves on to
 * SplashActivity while this screen finishes. Server errors surface through RxObserver's toasts,
 * using the messages RxCode maps.
 */
package com.zaldelia.cduser.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zaldelia.cduser.R;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.object.LoginObject;
import com.zaldelia.cduser.util.SpUtil;
import com.zaldelia.cduser.util.ToastUtils;

public class LoginActivity extends BaseActivity {

    private EditText mPhoneText;
    private EditText mPasswordText;

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        /*初始化*/
        mPhoneText = findViewById(R.id.phone_view);
        mPasswordText = findViewById(R.id.password_view);
        findViewById(R.id.login_view).setOnClickListener(v -> attemptLogin());
    }

    /**
     * 尝试登录
     */
    private void attemptLogin() {
        /*判断输入状态*/
        boolean cancel = false;
        View focusView = null;
        //电话
        String phone = mPhoneText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.shortToast("请输入你的身份卡号");
            focusView = mPhoneText;
            cancel = true;
        } else if (!isPhoneValid(phone)) {
            ToastUtils.shortToast("你的身份卡号不正确");
            focusView = mPhoneText;
            cancel = true;
        }
        //密码
        String password = mPasswordText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.shortToast("请输入你的身份密码");
            focusView = mPasswordText;
            cancel = true;
        } else if (!isPasswordValid(password)) {
            ToastUtils.shortToast("你的身份密码不正确");
            focusView = mPasswordText;
            cancel = true;
        }
        /*反馈视图*/
        if (cancel) {
            // focusView is non-null here because every branch that sets cancel also sets it.
            focusView.requestFocus();
        } else {
            request(phone, password);
        }
    }

    private boolean isPhoneValid(String phone) {
        return true;
    }

    private boolean isPasswordValid(String password) {
        return true;
    }

    /**
     * 请求登录
     *
     * @param phone    电话
     * @param password 密码
     */
    private void request(String phone, String password) {
        // The dialog is hidden in onDispose, which RxObserver reaches on completion, on every
        // error branch, on an empty payload, and when there is no network, so each of these
        // outcomes closes it.
        showProgressDialog();
        RxRetrofit.createLoginApi()
                .login(phone, password)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .subscribe(new RxObserver<LoginObject>(this) {

                    @Override
                    public void onNext(@NonNull LoginObject response) {
                        super.onNext(response);
                        saveFile(response);
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        hideProgressDialog();
                    }
                });
    }

    /**
     * 存储{@link LoginObject}
     *
     * @param object object
     */
    private void saveFile(LoginObject object) {
        // RxObserver clears this flag again when the server returns code 1006.
        SpUtil.putUserLoginFlag(true);
        SpUtil.putUid(object.uid);
        SpUtil.putTok(object.tok);
        SpUtil.putNme(object.nme);
        SpUtil.putRid(object.rid);
        SpUtil.putRnme(object.rnme);
        SpUtil.putImg(object.img_url);
        // finish removes this screen from the back stack, so Back does not return to it.
        SplashActivity.start(this);
        finish();
    }
}
