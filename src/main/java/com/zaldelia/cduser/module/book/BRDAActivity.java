/*
 * Shows the detail of one booking of type "1" and lets the user confirm or undo it and mark
 * reception. onCreate reads the id and loads the detail; resultData fills the views and stores in
 * mState and mReception the values each button will send. save and reception post those values,
 * show a toast on success and close the screen; when opened from BRActivity, its onResume then
 * reloads the list. A progress dialog is shown before each request and hidden in onDispose.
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

public class BRDAActivity extends BaseActivity {
    private String uid;
    private String tok;
    private String mId;
    /**
     * The reception value the reception button sends next, set by resultData only for confirmed
     * bookings.
     */
    private String mReception;
    /**
     * The state value the save button sends next, set by resultData from the loaded detail.
     */
    private String mState;

    @BindView(R.id.name_view)
    TextView mNameView;
    @BindView(R.id.sex_view)
    TextView mSexView;
    @BindView(R.id.level_view)
    TextView mLevelView;
    @BindView(R.id.phone_view)
    TextView mPhoneView;
    @BindView(R.id.sqr_name_view)
    TextView mSqrNameView;
    @BindView(R.id.sqr_type_view)
    TextView mSqrTypeView;
    @BindView(R.id.address_view)
    TextView mAddressView;
    @BindView(R.id.person_view)
    TextView mPersonView;
    @BindView(R.id.time_view)
    TextView mTimeView;
    @BindView(R.id.pp_view)
    TextView mPpView;
    @BindView(R.id.tssm_view)
    TextView mTssmView;
    @BindView(R.id.state_view)
    TextView mStateView;
    @BindView(R.id.save_view)
    Button mSaveBtn;
    @BindView(R.id.reception_view)
    Button mReceptionBtn;

    public static void start(@NonNull Context aContext, String aId, String aState) {
        Intent starter = new Intent(aContext, BRDAActivity.class);
        starter.putExtra("extra_id", aId);
        starter.putExtra("extra_state", aState);
        aContext.startActivity(starter);
    }

    /**
     * Unlike the three-argument start, this one puts no extra_state in the intent.
     */
    public static void start(@NonNull Context aContext, String aId) {
        Intent starter = new Intent(aContext, BRDAActivity.class);
        starter.putExtra("extra_id", aId);
        aContext.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bra);
        ButterKnife.bind(this);
        uid = SpUtil.getUid();
        tok = SpUtil.getTok();

        findViewById(R.id.left_view).setOnClickListener(v -> onBackPressed());
        mSaveBtn.setOnClickListener(v -> save());
        mReceptionBtn.setOnClickListener(v -> reception());

        // Only extra_id is read; the loaded detail decides both button states.
        if (getIntent() != null) {
            mId = getIntent().getStringExtra("extra_id");
            request(mId);
        }
    }

    private void request(String aId) {
        showProgressDialog();
        // The "1" matches the type for which BRActivity opens this screen.
        RxRetrofit.createAppApi().bookRecordDetail(aId, "1")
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

    private void resultData(BRDObject aObject) {
        mNameView.setText(aObject.nme);
        mSexView.setText(aObject.sex);
        mLevelView.setText(aObject.tye);
        mPhoneView.setText(aObject.phe);
        mSqrNameView.setText(aObject.sqr_nme);
        mSqrTypeView.setText(aObject.sqr_tye);
        mAddressView.setText(aObject.adr);
        mPersonView.setText(aObject.rs);
        mTimeView.setText(aObject.dte);
        mPpView.setText(aObject.sf);
        mTssmView.setText(aObject.bz);
        mStateView.setText(aObject.checkState());
        // A confirmed booking turns the save button into undo, sending "0", and shows the
        // reception button; an unconfirmed one gets confirm, sending "1", and the reception button
        // is hidden.
        if (aObject.confirmed()) {
            mSaveBtn.setText("撤销");
            mState = "0";
            mReceptionBtn.setVisibility(View.VISIBLE);
            // The reception button always sends the opposite of the current value: "0" when the
            // booking has been received and "1" when it has not.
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
            mReceptionBtn.setVisibility(View.GONE);
        }
    }

    private void save() {
        showProgressDialog();
        // Sends the id, type "1" and the precomputed mState; success closes the screen rather than
        // refreshing it.
        RxRetrofit.createAppApi().confirmBook(uid, tok, mId, "1", mState)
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

    private void reception() {
        showProgressDialog();
        // Works like save but sends mReception to mark the booking as received or not received.
        RxRetrofit.createAppApi().reception(uid, tok, mId, "1", mReception)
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
