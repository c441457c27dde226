/*
 * Displays the details of one booking record and lets the user confirm or revoke it and toggle
 * whether it has been received. onCreate binds the views, caches uid and tok and calls request().
 * resultData fills the views and stores the next state values, and save() or reception() post
 * those values and finish on success. Every request here passes the literal "3" with the record
 * id, and this layout adds a project type view.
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

public class BRDCActivity extends BaseActivity {

    /**
     * Record id from the launching intent, used by all three network calls.
     */
    private String mId;
    /**
     * Set only in resultData, each to the opposite of the loaded record's state, so save and
     * reception depend on the detail having loaded.
     */
    private String mState, mReception;
    private String tok;
    private String uid;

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
    @BindView(R.id.czxm_view)
    TextView mCzxmView;
    @BindView(R.id.tssm_view)
    TextView mTssmView;
    @BindView(R.id.state_view)
    TextView mStateView;
    @BindView(R.id.save_view)
    Button mSaveBtn;
    @BindView(R.id.reception_view)
    Button mReceptionBtn;
    @BindView(R.id.project_type_view)
    TextView mProjectTypeView;

    /**
     * Puts the record id under "extra_id" and the given state under "extra_state"; onCreate reads
     * back the id.
     */
    public static void start(Context context, String aId, String aState) {
        Intent starter = new Intent(context, BRDCActivity.class);
        starter.putExtra("extra_id", aId);
        starter.putExtra("extra_state", aState);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brc);
        ButterKnife.bind(this);
        uid = SpUtil.getUid();
        tok = SpUtil.getTok();
        findViewById(R.id.left_view).setOnClickListener(v -> onBackPressed());
        mSaveBtn.setOnClickListener(v -> save());
        mReceptionBtn.setOnClickListener(v -> reception());
        if (getIntent() != null) {
            // A missing extra gives a null id, and the detail request is still sent with it.
            mId = getIntent().getStringExtra("extra_id");
            request(mId);
        }
    }

    private void request(String id) {
        // The dialog shown here is hidden by the onDispose override below rather than in onNext.
        showProgressDialog();
        RxRetrofit.createAppApi()
                .bookRecordDetail(id, "3")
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
                        hideProgressDialog();
                    }
                });
    }

    /**
     * The names do not line up: mXqView shows txxq, mProjectTypeView shows xq and mTssmView shows
     * bz.
     */
    private void resultData(BRDObject aObject) {
        mNameView.setText(aObject.nme);
        mSexView.setText(aObject.sex);
        mPhoneView.setText(aObject.phe);
        mSqrNameView.setText(aObject.sqr_nme);
        mSqrTypeView.setText(aObject.sqr_tye);
        mAddressView.setText(aObject.adr);
        mTimeView.setText(aObject.dte);
        mPersonView.setText(aObject.rs);
        mXqView.setText(aObject.txxq);
        mProjectTypeView.setText(aObject.xq);
        mCzxmView.setText(aObject.xm1);
        mTssmView.setText(aObject.bz);
        mStateView.setText(aObject.checkState());
        // Confirmed records get "撤销" and mState "0", unconfirmed ones get "确认" and "1". For
        // example, a confirmed record not yet received shows "已接待" and leaves reception sending
        // "1".
        if (aObject.confirmed()) {
            mSaveBtn.setText("撤销");
            mState = "0";
            mReceptionBtn.setVisibility(View.VISIBLE);
            if (aObject.received()) {
                mReceptionBtn.setText("未接待");
                mReception = "0";
            } else {
                mReceptionBtn.setText("已接待");
                mReception = "1";
            }
        } else {
            mSaveBtn.setText("确认");
            mState = "1";
            // Hiding reception for unconfirmed records keeps reception() from running before
            // mReception is set.
            mReceptionBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Posts mState as the new confirmation state; on success it toasts and finishes rather than
     * refreshing the view.
     */
    private void save() {
        showProgressDialog();
        RxRetrofit.createAppApi()
                .confirmBook(uid, tok, mId, "3", mState)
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

    /**
     * Posts mReception through the reception call, following the same toast-and-finish flow as
     * save.
     */
    private void reception() {
        showProgressDialog();
        RxRetrofit.createAppApi()
                .reception(uid, tok, mId, "3", mReception)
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
