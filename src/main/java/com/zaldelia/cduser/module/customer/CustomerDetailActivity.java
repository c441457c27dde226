/*
 * Shows one customer's details, fetched by id, and lets the user delete that customer. start puts
 * the id in the intent extra "string_id". onCreate reads it and passes it to request, whose
 * response update copies into the ten bound text views. delete sends the SpUtil uid and token with
 * the stored mId; on success it shows a toast and closes the screen. Both requests show a progress
 * dialog before subscribing and hide it again in the observer's onDispose hook.
 */
package com.zaldelia.cduser.module.customer;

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
import com.zaldelia.cduser.object.CustomerObject;
import com.zaldelia.cduser.util.SpUtil;
import com.zaldelia.cduser.util.ToastUtils;

public class CustomerDetailActivity extends BaseActivity {

    @BindView(R.id.name_view) TextView mNameView;
    @BindView(R.id.card_view) TextView mCardView;
    @BindView(R.id.type_view) TextView mTypeView;
    @BindView(R.id.id_view) TextView mIdView;
    @BindView(R.id.phone_view) TextView mPhoneView;
    @BindView(R.id.authorizer_view) TextView mAuthorizerView;
    @BindView(R.id.money_view) TextView mMoneyView;
    @BindView(R.id.sqgj_view) TextView mSqgjView;
    @BindView(R.id.shgj_view) TextView mShgjView;
    @BindView(R.id.area_view) TextView mAreaView;

    private String mId;

    /**
     * The extra key must match the one read in onCreate, or mId arrives null.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, CustomerDetailActivity.class);
        starter.putExtra("string_id", id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_detail);
        // Binding has to follow setContentView, because it looks the views up in the layout just
        // inflated.
        ButterKnife.bind(this);

        findViewById(R.id.left_view).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.delete_view).setOnClickListener(v -> delete());

        if (getIntent() != null) {
            // The id is kept in mId because delete sends it again later, not only this first
            // request.
            mId = getIntent().getStringExtra("string_id");
            request(mId);
        } else {
            finish();
        }
    }

    /**
     * Uses baseTransformer and unwraps a CustomerObject, while delete uses appTransformer and only
     * needs an AppObject result.
     */
    private void request(String id) {
        showProgressDialog();
        RxRetrofit.createAppApi()
                .customerDetail(id)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .subscribe(new RxObserver<CustomerObject>(this) {
                    @Override
                    public void onNext(@NonNull CustomerObject response) {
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
     * Type and area text come from CustomerObject helper methods rather than raw fields; every
     * other view shows a field as received.
     */
    private void update(CustomerObject customer) {
        mNameView.setText(customer.nme);
        mCardView.setText(customer.bh);
        mTypeView.setText(customer.getIdentityString());
        mIdView.setText(customer.sfz);
        mPhoneView.setText(customer.phe);
        mAuthorizerView.setText(customer.tjr);
        mMoneyView.setText(customer.jmf);
        mSqgjView.setText(customer.gj1);
        mShgjView.setText(customer.gj2);
        mAreaView.setText(customer.getArea());
    }

    /**
     * Deletes whatever mId onCreate stored; nothing here asks the user to confirm first.
     */
    private void delete() {
        showProgressDialog();

        RxRetrofit.createAppApi()
                .delCustomer(SpUtil.getUid(), SpUtil.getTok(), mId)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.appTransformer())
                .subscribe(new RxObserver<AppObject>(this) {
                    @Override
                    public void onNext(@NonNull AppObject response) {
                        super.onNext(response);
                        ToastUtils.shortToast("删除成功");
                        // Back on QueryCustomerActivity, onResume reloads page 1, so the deleted
                        // row drops out of the list.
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
