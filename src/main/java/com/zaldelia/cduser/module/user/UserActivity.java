/*
 * Shows the signed-in user's profile and handles three actions on it: opening the password screen,
 * logging off, and replacing the avatar. The profile text and avatar URL are read from SpUtil in
 * onCreate. The avatar change runs as a chain. avatar asks for storage and camera permission and
 * opens a one-image picker. onActivityResult matches REQUEST_CODE_AVATAR and passes the first path
 * to compress, which shrinks the image with Luban off the main thread. upload then sends the
 * result as multipart, stores the returned URL with SpUtil.putImg and reloads the view. The
 * progress dialog shown in compress is hidden on each compress failure, or when upload's observer
 * is disposed.
 */
package com.zaldelia.cduser.module.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.zaldelia.cduser.R;
import com.zaldelia.cduser.app.App;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.luban.Luban;
import com.zaldelia.cduser.module.BaseActivity;
import com.zaldelia.cduser.module.LoginActivity;
import com.zaldelia.cduser.object.AvatarObject;
import com.zaldelia.cduser.util.SpUtil;
import com.zaldelia.cduser.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserActivity extends BaseActivity {

    /**
     * Request code that ties the picker's result back to onActivityResult; results with any other
     * code are ignored there.
     */
    private static final int REQUEST_CODE_AVATAR = 12345;

    @BindView(R.id.username_view)
    TextView mUsernameView;
    @BindView(R.id.userid_view)
    TextView mUseridView;
    @BindView(R.id.avatar_view)
    ImageView mAvatarView;

    public static void start(Context context) {
        Intent starter = new Intent(context, UserActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);

        // The placeholder covers loading and the error drawable covers a failed load, so the
        // default avatar shows when the stored URL cannot be loaded.
        Glide.with(this).load(SpUtil.getImg())
                .placeholder(R.drawable.light_avatar)
                .error(R.drawable.light_avatar)
                .dontAnimate()
                .into(mAvatarView);

        mUsernameView.setText(SpUtil.getNme());
        mUseridView.setText(SpUtil.getRnme());

        findViewById(R.id.left_view).setOnClickListener((v)-> onBackPressed());
        findViewById(R.id.password_layout).setOnClickListener((v)-> password());
        findViewById(R.id.logoff_layout).setOnClickListener((v)-> logoff());
        findViewById(R.id.avatar_view).setOnClickListener((v)-> avatar());
    }

    private void password() {
        PasswordActivity.start(this);
    }

    /**
     * Only the positive button acts; the negative button has a null listener, so it just closes
     * the dialog.
     */
    private void logoff() {
        new AlertDialog.Builder(this)
                .setMessage("确定退出？")
                .setPositiveButton("确定", (dialog, which) -> {
                    // The login flag and push alias are cleared before LoginActivity starts, and
                    // App.finishAllActivity is called last.
                    SpUtil.putUserLoginFlag(false);
                    JPushInterface.deleteAlias(getApplicationContext(), 1080);
                    LoginActivity.start(this);
                    App.finishAllActivity();
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    private void avatar() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single true only when both permissions are granted. On false
        // nothing happens and no message is shown.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(aBoolean -> {
                    if(aBoolean) {
                        // The picker allows one image and offers camera capture in the grid.
                        // Captured photos are written through the FileProvider authority given to
                        // CaptureStrategy, which has to match the provider the app declares.
                        Matisse.from(this)
                                .choose(MimeType.ofImage())
                                .countable(false)
                                .capture(true)
                                .maxSelectable(1)
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                .captureStrategy(new CaptureStrategy(true, "com.zaldelia.cduser.fileprovider"))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideEngine())
                                .forResult(REQUEST_CODE_AVATAR);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped here, so a cancelled picker leaves the avatar
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_AVATAR) {
                List<String> selected = Matisse.obtainPathResult(data);
                // Only the first path is used, matching maxSelectable(1). A null or empty list
                // does nothing.
                if (selected != null && selected.size() != 0) {
                    compress(selected.get(0));
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void compress(String photoPath) {
        showProgressDialog();

        File file = new File(Uri.parse(photoPath).toString());
        // The first observeOn moves the emitted file onto the io scheduler for compression, and
        // the second brings the result back to the main thread for toasts and the upload call.
        Observable.just(file)
                .observeOn(Schedulers.io())
                .map(new Function<File, File>() {
                    @Override
                    public File apply(@NonNull File file) throws Exception {
                        // Returns the compressed File. Any exception thrown here reaches the
                        // doOnError handler below.
                        return Luban.with(UserActivity.this).load(file).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.shortToast("图片压缩失败");
                        hideProgressDialog();
                    }
                })
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(@NonNull File file) throws Exception {
                        String photoPath = file.getAbsolutePath();
                        // An empty path is treated like a failed compression and hides the dialog.
                        // Otherwise the dialog stays up through upload.
                        if (!TextUtils.isEmpty(photoPath)) {
                            upload(photoPath);
                        } else {
                            ToastUtils.shortToast("图片压缩失败");
                            hideProgressDialog();
                        }
                    }
                }, throwable -> {
                    // already reported in doOnError
                });
    }

    /**
     * The dialog opened in compress is still showing here; this request's onDispose closes it.
     */
    private void upload(String photoPath) {
        File file = new File(photoPath);
        // The file is sent with the fixed name image.jpg and type image/jpg, whatever the picked
        // file was called.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        //生成表单的body对象，文件字段名为 fle
        MultipartBody.Part part = MultipartBody.Part.createFormData("fle", "image.jpg", requestBody);

        RxRetrofit.createLoginApi().avatar(SpUtil.getUid(), SpUtil.getTok(), part)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .subscribe(new RxObserver<AvatarObject>(this) {
                    @Override
                    public void onNext(@NonNull AvatarObject response) {
                        super.onNext(response);
                        ToastUtils.shortToast("上传成功");
                        // The URL is stored before the reload, so this view and the next onCreate
                        // read the same value. Unlike onCreate, this load sets no error drawable.
                        SpUtil.putImg(response.img_url);
                        Glide.with(UserActivity.this).load(SpUtil.getImg())
                                .placeholder(R.drawable.light_avatar)
                                .dontAnimate()
                                .into(mAvatarView);
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        hideProgressDialog();
                    }
                });
    }

}
