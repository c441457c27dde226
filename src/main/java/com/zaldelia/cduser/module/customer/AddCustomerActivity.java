/*
 * Collects a new customer's details in a form, with three pickers filling values the user can't
 * type: PeopleDialog gives mPeopleCard, KeeperDialog gives mKeeperId and the area list gives
 * mAreaCode. attemptSave checks the fields in a fixed order and stops with a toast at the first
 * missing one; only when all pass does it build the request map and call save. save posts the map
 * through addCustomer behind a progress dialog. A successful response opens a dialog that can't be
 * cancelled, and its button finishes the activity.
 */
package com.zaldelia.cduser.module.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldelia.cduser.R;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.listener.OnResultListener;
import com.zaldelia.cduser.module.BaseActivity;
import com.zaldelia.cduser.object.AddCustomerObject;
import com.zaldelia.cduser.util.SpUtil;
import com.zaldelia.cduser.util.ToastUtils;
import com.zaldelia.cduser.widget.KeeperDialog;
import com.zaldelia.cduser.widget.PeopleDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增客户
 */

public class AddCustomerActivity extends BaseActivity {

    @BindView(R.id.name_view)
    EditText mNameView;
    @BindView(R.id.hksf_view)
    RadioButton mHksfView;
    @BindView(R.id.bjsf_view)
    RadioButton mBjsfView;
    @BindView(R.id.identity_view)
    EditText mIdentityView;
    @BindView(R.id.phone_view)
    EditText mPhoneView;
    @BindView(R.id.sqr_view)
    TextView mSqrView;
    @BindView(R.id.money_view)
    EditText mMoneyView;
    @BindView(R.id.sqgj_view)
    TextView mSqgjView;
    @BindView(R.id.keeper_view)
    TextView mKeeperView;
    @BindView(R.id.area_view)
    TextView mAreaView;
    /**
     * The name and code arrays run in parallel: the index picked in showAreaDialog takes the
     * display name from one and mAreaCode from the other, so both arrays must keep the same length
     * and order.
     */
    @BindArray(R.array.area_name_array)
    String[] mAreaNameArray;
    @BindArray(R.array.area_code_array)
    String[] mAreaCodeArray;

    /**
     * These three stay null until their picker returns a choice, and attemptSave rejects each
     * while it is null or empty.
     */
    private String mPeopleCard;
    private String mAreaCode;
    private String mKeeperId;

    public static void start(Context context) {
        Intent starter = new Intent(context, AddCustomerActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add);
        ButterKnife.bind(this);

        // The view shows the name stored in SpUtil, but the request sends SpUtil.getUid() as gj1
        // and not this text.
        mSqgjView.setText(SpUtil.getNme());

        findViewById(R.id.left_view).setOnClickListener(v -> onBackPressed());

        findViewById(R.id.save_view).
                setOnClickListener(v -> attemptSave());

        findViewById(R.id.people_layout).
                setOnClickListener(v -> showPeopleDialog());

        findViewById(R.id.keeper_layout).
                setOnClickListener(v -> showKeeperDialog());

        findViewById(R.id.area_layout).
                setOnClickListener(v -> showAreaDialog());
    }

    private void showAreaDialog() {
        new AlertDialog.Builder(this)
                .setTitle("请选择")
                .setItems(mAreaNameArray, (dialog, which) -> {
                    mAreaView.setText(mAreaNameArray[which]);
                    mAreaCode = mAreaCodeArray[which];
                })
                .create()
                .show();
    }

    private void showPeopleDialog() {
        PeopleDialog dialog = PeopleDialog.newInstance();
        dialog.setOnResultListener(new OnResultListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // A cancelled picker or any other result code leaves the earlier choice unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    // The card string is what attemptSave sends as tjr; the name is only
                    // displayed.
                    mPeopleCard = data.getStringExtra("people_card");
                    mSqrView.setText(data.getStringExtra("people_name"));
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "PeopleTag");
    }

    private void showKeeperDialog() {
        KeeperDialog dialog = KeeperDialog.newInstance();
        dialog.setOnResultListener(new OnResultListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // people_id is sent as gj2 in the request.
                    mKeeperId = data.getStringExtra("people_id");
                    mKeeperView.setText(data.getStringExtra("people_name"));
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "KeeperTag");

    }

    private void attemptSave() {
        // The checks stop at the first failure, so each tap shows one toast; text fields also get
        // focus, but values from pickers don't.
        if (mNameView.getText().length() == 0) {
            ToastUtils.shortToast("请输入姓名");
            mNameView.requestFocus();
        } else if (mIdentityView.getText().length() == 0) {
            ToastUtils.shortToast("请输入身份证号码");
            mIdentityView.requestFocus();
        } else if (mPhoneView.getText().length() == 0) {
            ToastUtils.shortToast("请输入电话号码");
            mPhoneView.requestFocus();
        } else if (TextUtils.isEmpty(mPeopleCard)) {
            ToastUtils.shortToast("请选择授权人");
        } else if (TextUtils.isEmpty(mAreaCode)) {
            ToastUtils.shortToast("请选择归属城市");
        } else if (mMoneyView.getText().length() == 0) {
            // Only emptiness is checked, and the text is sent as entered under jmf.
            ToastUtils.shortToast("请输入会费");
            mMoneyView.requestFocus();
        } else if (TextUtils.isEmpty(mKeeperId)) {
            ToastUtils.shortToast("请选择售后管家");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("uid", SpUtil.getUid());
            map.put("tok", SpUtil.getTok());
            map.put("nme", mNameView.getText().toString());
            // tye is 0 when mHksfView is checked and 1 otherwise, including when neither button is
            // checked.
            if (mHksfView.isChecked()) {
                map.put("tye", "0");
            } else {
                map.put("tye", "1");
            }
            map.put("sfz", mIdentityView.getText().toString());
            map.put("phe", mPhoneView.getText().toString());
            map.put("tjr", mPeopleCard);
            map.put("cfjf", mAreaCode);
            map.put("jmf", mMoneyView.getText().toString());
            // gj1 repeats the logged-in uid.
            map.put("gj1", SpUtil.getUid());
            map.put("gj2", mKeeperId);
            save(map);
        }
    }

    private void save(Map<String, String> map) {
        // The progress dialog opened here is closed in onDispose.
        showProgressDialog();
        RxRetrofit.createAppApi()
                .addCustomer(map)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .subscribe(new RxObserver<AddCustomerObject>(this) {
                    @Override
                    public void onNext(@NonNull AddCustomerObject response) {
                        super.onNext(response);
                        // bh from the response is shown as the new card number.
                        showResultDialog(response.bh);
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        hideProgressDialog();
                    }
                });
    }

    private void showResultDialog(String aCardNumber) {
        // Because the dialog can't be cancelled, the only way out is its button, which finishes
        // this screen.
        new AlertDialog.Builder(AddCustomerActivity.this)
                .setTitle("注册成功")
                .setMessage(String.format("您注册的卡号为:%s", aCardNumber))
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) ->
                        finish())
                .create()
                .show();
    }

}
