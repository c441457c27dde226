/*
 * Shows one record's details and lets the user confirm it or undo that, and mark it received or
 * not. onCreate binds the views, reads uid and tok from SpUtil, and passes the extra_id extra to
 * request. request loads a BRDObject and hands it to resultData. resultData fills the text views
 * and stores in mState and mReception the values the two buttons send next. save and reception
 * therefore rely on a detail having loaded first. Each action posts its stored value with the
 * fixed type "4" and closes the screen on success.
 */
package com.zaldelia.cduser.module.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldelia.cduser.R;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.module.BaseActivity;
import com.zaldelia.cduser.object.AppObject;
import com.zaldelia.cduser.util.SpUtil;
import com.zaldelia.cduser.util.ToastUtils;

public class BRDDActivity extends BaseActivity {

    /**
     * Puts id and state into the extras named extra_id and extra_state and launches this activity
     * from the given context; onCreate loads the record whose id is in extra_id.
     */
    public static void start(Context context, String id, String state) {
        Intent starter = new Intent(context, BRDDActivity.class);
        starter.putExtra("extra_id", id);
        starter.putExtra("extra_state", state);
        context.startActivity(starter);
    }

    @BindView(R.id.name_view)
    TextView mNameView;
    @BindView(R.id.sex_view)
    TextView mSexView;
    @BindView(R.id.phone_view)
    TextView mPhoneView;

    @BindView(R.id.sqr_name_view)
    TextView mSqrNameView;
    @BindView(R.id.sqr_type_view)
    TextView mSqrTypeView;
    @BindView(R.id.address_view)
    TextView mAddressView;

    @BindView(R.id.time_view)
    TextView mTimeView;
    @BindView(R.id.person_view)
    TextView mPersonView;
    @BindView(R.id.xq_view)
    TextView mXqView;
    @BindView(R.id.xqfx_view)
    TextView mXqfxView;
    @BindView(R.id.tssm_view)
    TextView mTssmView;

    @BindView(R.id.state_view)
    TextView mStateView;
    @BindView(R.id.save_view)
    Button mSaveBtn;
    @BindView(R.id.reception_view)
    Button mReceptionBtn;

    /**
     * mId comes from the intent; mState and mReception are written only in resultData, each
     * holding the opposite of the loaded record's current value so a button press flips it.
     */
    private String mId, mState, mReception;
    private String uid, tok;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brd);
        ButterKnife.bind(this);
        // Read once here and reused unchanged by both save and reception requests for the life of
        // this screen.
        uid = SpUtil.getUid();
        tok = SpUtil.getTok();
        findViewById(R.id.left_view).setOnClickListener(v -> onBackPressed());
        mSaveBtn.setOnClickListener(v -> save());
        mReceptionBtn.setOnClickListener(v -> reception());
        // The detail is requested only when an intent is present; otherwise mId stays null and the
        // views keep their layout defaults.
        if (null != getIntent()) {
            mId = getIntent().getStringExtra("extra_id");
            request(mId);
        }
    }

    private void request(String id) {
        showProgressDialog();
        // The second argument "4" is fixed here and is what BRDEActivity replaces with "5"; the
        // base transformer hands the observer a BRDObject.
        RxRetrofit.createAppApi().bookRecordDetail(id, "4")
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .subscribe(new RxObserver<BRDObject>(this) {
                    @Override
                    public void onNext(@NonNull BRDObject response) {
                        super.onNext(response);
                        resultData(response);
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        // Pairs with showProgressDialog at the start of request, so the dialog is
                        // hidden once RxObserver reports disposal of this call.
                        hideProgressDialog();
                    }
                });
    }

    private void resultData(BRDObject bookObject) {
        // Each field goes straight into its view; a null field shows as empty text, since TextView
        // treats null as an empty string.
        mNameView.setText(bookObject.nme);
        mSexView.setText(bookObject.sex);// 性别
        mPhoneView.setText(bookObject.phe);
        mSqrNameView.setText(bookObject.sqr_nme);
        mSqrTypeView.setText(bookObject.sqr_tye);
        mAddressView.setText(bookObject.adr);

        mTimeView.setText(bookObject.dte);
        mPersonView.setText(bookObject.rs);
        mXqView.setText(bookObject.txxq);
        mXqfxView.setText(bookObject.xq);
        mTssmView.setText(bookObject.bz);

        // For chk "1" and ste "0": the save button offers undo and sends "0", and the reception
        // button appears and sends "1". For chk "0": save sends "1" and reception is hidden, so
        // reception can only be changed on a confirmed record.
        mStateView.setText(bookObject.checkState());
        if (bookObject.confirmed()) {
            mSaveBtn.setText("撤销");// 撤销
            mState = "0";
            mReceptionBtn.setVisibility(View.VISIBLE);
            if (bookObject.received()) {
                mReceptionBtn.setText("未接待");// 未接待
                mReception = "0";
            } else {
                mReceptionBtn.setText("已接待");// 已接待
                mReception = "1";
            }
        } else {
            mSaveBtn.setText("确认");// 确认
            mState = "1";
            mReceptionBtn.setVisibility(View.GONE);
        }
    }

    // 确认
    private void save() {
        showProgressDialog();
        // Sends mState as chosen in resultData, so the same button confirms an unconfirmed record
        // and reverts a confirmed one.
        RxRetrofit.createAppApi().confirmBook(uid, tok, mId, "4", mState)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.appTransformer())
                .subscribe(new RxObserver<AppObject>(this) {
                    @Override
                    public void onNext(@NonNull AppObject response) {
                        super.onNext(response);
                        ToastUtils.shortToast("操作成功");
                        // Finishes instead of reloading, so the changed state shows only when the
                        // record is opened again.
                        finish();
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        hideProgressDialog();
                    }
                });
    }

    // 接待
    private void reception() {
        showProgressDialog();
        // Same flow as save, but sends mReception, which resultData sets only when the record was
        // confirmed.
        RxRetrofit.createAppApi().reception(uid, tok, mId, "4", mReception)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.appTransformer())
                .subscribe(new RxObserver<AppObject>(this) {
                    @Override
                    public void onNext(@NonNull AppObject response) {
                        super.onNext(response);
                        ToastUtils.shortToast("操作成功");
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
