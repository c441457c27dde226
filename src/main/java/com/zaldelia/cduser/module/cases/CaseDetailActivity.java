/*
 * Shows one case fetched by the id passed in the launch intent and lets the user delete it.
 * onCreate stores the id in mId and starts request. request fills the text views through update
 * when the response arrives. delete reuses mId with the stored uid and token and closes the screen
 * on success. Each network call shows a progress dialog that is hidden when its subscription is
 * disposed.
 */
package com.zaldelia.cduser.module.cases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class CaseDetailActivity extends BaseActivity {

    @BindView(R.id.money_view)TextView mMoneyView;
    @BindView(R.id.name_view)TextView mNameView;
    @BindView(R.id.type_view)TextView mTypeView;
    @BindView(R.id.hospital_view)TextView mHospitalView;
    @BindView(R.id.designer_view)TextView mDesignerView;
    @BindView(R.id.cost_view)TextView mCostView;
    @BindView(R.id.time_view)TextView mTimeView;
    @BindView(R.id.pre_keeper_view)TextView mPreKeeperView;
    @BindView(R.id.doctor_view)TextView mDoctorView;
    @BindView(R.id.keeper_view)TextView mKeeperView;

    @BindView(R.id.state_view)TextView mStateView;

    /**
     * Set once in onCreate from the "string_id" extra and reused by delete, so delete targets the
     * same case that was loaded.
     */
    private String mId;

    /**
     * Puts the case id under "string_id", the key onCreate reads back.
     */
    public static void start(Context context, String id){
        Intent starter = new Intent(context, CaseDetailActivity.class);
        starter.putExtra("string_id", id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_detail);
        ButterKnife.bind(this);

        findViewById(R.id.left_view).setOnClickListener(v -> onBackPressed());

        findViewById(R.id.delete_view).setOnClickListener(v -> delete());

        // Without an intent there is no id to load, so the screen closes immediately.
        if (getIntent() != null){
            mId = getIntent().getStringExtra("string_id");
            request(mId);
        }else {
            finish();
        }
    }

    /**
     * Passes only the case id, without uid or token, and runs it through baseTransformer rather
     * than the appTransformer that delete and add use.
     */
    private void request(String id){
        showProgressDialog();
        RxRetrofit.createAppApi().caseDetail(id)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .subscribe(new RxObserver<CaseDetailObject>(this){
                    @Override
                    public void onNext(@NonNull CaseDetailObject response) {
                        super.onNext(response);
                        update(response);
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Copies each response field into its view. The same price value appears twice: formatted with
     * a plus sign in the money view and raw in the cost view.
     */
    private void update(CaseDetailObject detail){

        mMoneyView.setText(detail.getMoney());
        mNameView.setText(detail.nme);
        mTypeView.setText(detail.tye);
        mHospitalView.setText(detail.yy);
        mDesignerView.setText(detail.sjs);
        mCostView.setText(detail.price);
        mTimeView.setText(detail.dte);
        mPreKeeperView.setText(detail.nme1);
        mDoctorView.setText(detail.nme2);
        mKeeperView.setText(detail.nme3);

        // Shows a text label for the confirmation state; an unknown or missing chk gives an empty
        // label.
        mStateView.setText(detail.checkState());
    }

    /**
     * Sends the delete at once with no confirmation dialog, using the stored uid and token
     * together with mId.
     */
    private void delete(){
        showProgressDialog();
        RxRetrofit.createAppApi().delCase(SpUtil.getUid(), SpUtil.getTok(), mId)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.appTransformer())
                .subscribe(new RxObserver<AppObject>(this) {
                    @Override
                    public void onNext(@NonNull AppObject response) {
                        super.onNext(response);
                        ToastUtils.shortToast("删除成功");
                        // Finishing right after the toast returns the user to the previous screen;
                        // that screen is not told about the deletion here.
                        finish();
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        // Progress is hidden on dispose so it disappears whether or not onNext
                        // ran.
                        hideProgressDialog();
                    }
                });
    }
}
