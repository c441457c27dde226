/*
 * Lets the signed-in user change their password. onCreate binds the views, shows the stored value
 * from SpUtil.getRnme, wires the back and save buttons, and fetches an image list whose first
 * entry fills the header image. Saving goes through attemptSave, which checks the three fields
 * locally and calls save with the stored uid and token only when every check passes. save shows a
 * progress dialog and sends the request; on success it toasts and closes the screen, and it hides
 * the dialog in onDispose.
 */
package com.zaldelia.cduser.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zaldelia.cduser.R;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.module.BaseActivity;
import com.zaldelia.cduser.object.AppObject;
import com.zaldelia.cduser.object.ImageObject;
import com.zaldelia.cduser.util.SpUtil;
import com.zaldelia.cduser.util.ToastUtils;

import java.util.List;

public class PasswordActivity extends BaseActivity {

    @BindView(R.id.image_view)
    ImageView mImageView;
    @BindView(R.id.username_view)
    TextView mUsernameView;
    @BindView(R.id.oldPasswordText)
    EditText mOldPasswordText;
    @BindView(R.id.newPasswordText)
    EditText mNewPasswordText;
    @BindView(R.id.againPasswordText)
    EditText mAgainPasswordText;

    /**
     * Launches the screen with no extras, so the caller needs only a Context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PasswordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout; using them before this line would hit null fields.
        ButterKnife.bind(this);

        mUsernameView.setText(SpUtil.getRnme());

        findViewById(R.id.left_view).setOnClickListener((v)-> onBackPressed());
        findViewById(R.id.save_view).setOnClickListener((v)-> attemptSave());

        getImage();
    }

    private void getImage() {
        // Requests the image list with the arguments 1 and 10 and composes the shared scheduler
        // and transformers, which bring the result out as a List<ImageObject>.
        RxRetrofit.createAppApi().image(1, 10)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .compose(RxHelper.listTransformer())
                .subscribe(new RxObserver<List<ImageObject>>(this) {
                    @Override
                    public void onNext(@NonNull List<ImageObject> response) {
                        super.onNext(response);
                        // An empty list leaves the ImageView as it is. Otherwise only the first
                        // entry's src is loaded and the rest are ignored.
                        if (response.size() != 0) {
                            Glide.with(PasswordActivity.this).load(response.get(0).src).into(mImageView);
                        }
                    }
                });
    }

    /**
     * Every check runs even after an earlier one fails, so several toasts can appear together and
     * focusView ends on the last failing field from top to bottom. For example, with the old and
     * confirm fields both empty, focus goes to the confirm field.
     */
    private void attemptSave() {
        boolean cancel = false;
        View focusView = null;

        String oldPassword = mOldPasswordText.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.shortToast("请输入原密码");
            focusView = mOldPasswordText;
            cancel = true;
        }
        String newPassword = mNewPasswordText.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.shortToast("请输入新密码");
            focusView = mNewPasswordText;
            cancel = true;
        }
        String againPassword = mAgainPasswordText.getText().toString();
        if (TextUtils.isEmpty(againPassword)) {
            ToastUtils.shortToast("请再次输入新密码");
            focusView = mAgainPasswordText;
            cancel = true;
        } else if (!TextUtils.equals(newPassword, againPassword)){
            ToastUtils.shortToast("两次密码不一致");
            focusView = mAgainPasswordText;
            cancel = true;
        }
        // Every branch that sets cancel also sets focusView, so focusView is non-null here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Only oldPassword and newPassword are sent; againPassword serves just the local match
            // check.
            save(SpUtil.getUid(), SpUtil.getTok(), oldPassword, newPassword);
        }
    }

    /**
     * The progress dialog is shown before subscribing and hidden in onDispose, so it is not left
     * on screen once the observer is disposed.
     */
    private void save(String uid, String tok, String pwd, String pwd2) {
        showProgressDialog();
        RxRetrofit.createLoginApi().password(uid, tok, pwd, pwd2)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.appTransformer())
                .subscribe(new RxObserver<AppObject>(this) {
                    @Override
                    public void onNext(@NonNull AppObject response) {
                        super.onNext(response);
                        ToastUtils.shortToast("保存成功");
                        finish();
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        hideProgressDialog();
                    }
                });
    }
}
