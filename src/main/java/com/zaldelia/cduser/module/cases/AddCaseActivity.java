/*
 * Lets a user fill in and submit a new case record. onCreate reads the stored "rid" value. When it
 * equals "1" the user's own name fills the pre-keeper row and that row is locked. Otherwise the
 * user's name fills the after-sale keeper row and that row is locked. The picker dialogs and the
 * type list write ids into shared fields and labels into the views. attemptSave checks those
 * fields together with the text inputs, builds the request map and passes it to save. save posts
 * the map and shows a non-cancelable success dialog that closes the screen.
 */
package com.zaldelia.cduser.module.cases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zaldelia.cduser.object.AppObject;
import com.zaldelia.cduser.util.SpUtil;
import com.zaldelia.cduser.util.ToastUtils;
import com.zaldelia.cduser.widget.KeeperDialog;
import com.zaldelia.cduser.widget.PeopleDialog;
import com.zaldelia.cduser.widget.ProjectDialog;

import java.util.HashMap;
import java.util.Map;

public class AddCaseActivity extends BaseActivity {

    @BindView(R.id.name_view)EditText mNameView;//姓名
    @BindView(R.id.card_view)EditText mCardView;//编号
    @BindView(R.id.member_view)TextView mMemberView;//所属会员
    @BindView(R.id.member_layout)LinearLayout mMemberLayout;
    @BindView(R.id.project_view)TextView mProjectView;//项目
    @BindView(R.id.project_layout)LinearLayout mProjectLayout;
    @BindView(R.id.type_view)TextView mTypeView;//消费类型
    @BindView(R.id.type_layout)LinearLayout mTypeLayout;
    @BindView(R.id.money_view)EditText mMoneyView;//金额
    @BindView(R.id.hospital_view)EditText mHospitalView;//医院
    @BindView(R.id.designer_view)EditText mDesignerView;//美学设计
    @BindView(R.id.pre_keeper_view)TextView mPreKeeperView;//售前管家
    @BindView(R.id.pre_keeper_image)ImageView mPreKeeperImage;
    @BindView(R.id.pre_keeper_layout)LinearLayout mPreKeeperLayout;
    @BindView(R.id.doctor_view)EditText mDoctorView;//医生
    @BindView(R.id.keeper_view)TextView mKeeperView;//售后管家
    @BindView(R.id.keeper_image)ImageView mKeeperImage;
    @BindView(R.id.keeper_layout)LinearLayout mKeeperLayout;
    @BindView(R.id.remark_view)EditText mRemarkView;//备注

    /**
     * Display labels for the consumption-type list; the tapped index is turned into mTypeId in
     * showTypeDialog, so the order of this array must match that mapping.
     */
    @BindArray(R.array.consume_type_array)String[] mTypeArray;

    /**
     * Ids chosen through the dialogs; each stays null until its picker returns RESULT_OK, and
     * attemptSave refuses to submit while any is empty.
     */
    private String mPeopleCard, mTypeId, mProjectId, mKeeperId;

    /**
     * Starts the screen with no extras; everything it needs comes from user input and SpUtil.
     */
    public static void start(Context context){
        Intent starter = new Intent(context, AddCaseActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_add);
        ButterKnife.bind(this);

        // The rid check decides which keeper role the current user fills. The row for that role
        // shows the user's own name, is disabled so it ignores taps, and has its arrow image
        // hidden. Only the other keeper row stays selectable.
        if (SpUtil.getRid().equals("1")){
            mPreKeeperView.setText(SpUtil.getNme());
            mPreKeeperLayout.setEnabled(false);
            mPreKeeperImage.setVisibility(View.GONE);
        }else {
            mKeeperView.setText(SpUtil.getNme());
            mKeeperLayout.setEnabled(false);
            mKeeperImage.setVisibility(View.GONE);
        }

        findViewById(R.id.left_view).setOnClickListener(v -> onBackPressed());

        findViewById(R.id.save_view).setOnClickListener(v -> attemptSave());

        findViewById(R.id.member_layout).setOnClickListener(v -> showPeopleDialog());//所属会员

        findViewById(R.id.project_layout).setOnClickListener(v -> showProjectDialog());//项目

        findViewById(R.id.type_layout).setOnClickListener(v -> showTypeDialog());//消费类型

        // Both keeper rows open the same dialog; since one row is disabled in onCreate, the result
        // always belongs to the role the user does not fill.
        findViewById(R.id.pre_keeper_layout).setOnClickListener(v -> showKeeperDialog());//售前管家

        findViewById(R.id.keeper_layout).setOnClickListener(v -> showKeeperDialog());//售后管家
    }

    /**
     * Lets the user pick the member; the returned "people_card" is what gets sent as "sid", while
     * only the name is shown.
     */
    private void showPeopleDialog(){
        PeopleDialog peopleDialog = PeopleDialog.newInstance();
        peopleDialog.setOnResultListener(new OnResultListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // Cancelled or other results leave the earlier selection untouched, so reopening
                // and backing out does not clear a choice.
                if (resultCode == Activity.RESULT_OK){
                    mPeopleCard = data.getStringExtra("people_card");
                    mMemberView.setText(data.getStringExtra("people_name"));
                }
            }
        });
        peopleDialog.show(getSupportFragmentManager(), "PeopleTag");
    }

    private void showProjectDialog(){
        ProjectDialog projectDialog = ProjectDialog.newInstance();
        projectDialog.setOnResultListener(new OnResultListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK){
                    // The project dialog returns its id under the "people_id" key, the same key
                    // used by the other pickers.
                    mProjectId = data.getStringExtra("people_id");
                    mProjectView.setText(data.getStringExtra("people_name"));
                }
            }
        });
        projectDialog.show(getSupportFragmentManager(), "ProjectTag");
    }

    /**
     * Shows the type labels as a simple list; choosing one sets both the server id and the visible
     * label.
     */
    private void showTypeDialog(){
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("请选择")
                .setItems(mTypeArray, (dialog1, which) -> {
                    // Indices 0–3 map to ids "1"–"4", but index 4 maps to "8", so the ids are not
                    // index+1; adding or reordering labels needs this chain updated too.
                    if (which == 0){
                        mTypeId = "1";
                    }else if (which == 1){
                        mTypeId = "2";
                    }else if (which == 2){
                        mTypeId = "3";
                    }else if (which == 3){
                        mTypeId = "4";
                    }else if (which == 4){
                        mTypeId = "8";
                    }
                    mTypeView.setText(mTypeArray[which]);
                }).create();
        dialog.show();
    }

    /**
     * The picked id always goes into mKeeperId, and the name goes to whichever keeper row is not
     * the user's own, chosen by the same rid check as onCreate.
     */
    private void showKeeperDialog(){
        KeeperDialog keeperDialog = KeeperDialog.newInstance();
        keeperDialog.setOnResultListener(new OnResultListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK){
                    mKeeperId = data.getStringExtra("people_id");
                    if (SpUtil.getRid().equals("1")){
                        mKeeperView.setText(data.getStringExtra("people_name"));
                    }else {
                        mPreKeeperView.setText(data.getStringExtra("people_name"));
                    }
                }
            }
        });
        keeperDialog.show(getSupportFragmentManager(), "KeeperTag");
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure with a toast, focusing the
     * field when it is a text input. Picker fields get no focus because they are not editable.
     * Only when every check passes is a request sent.
     */
    private void attemptSave(){
        if (mNameView.getText().length() == 0){
            ToastUtils.shortToast("请输入姓名");
            mNameView.requestFocus();
        }else if (mCardView.getText().length() == 0){
            ToastUtils.shortToast("请输入编号");
            mCardView.requestFocus();
        }else if (TextUtils.isEmpty(mPeopleCard)){
            ToastUtils.shortToast("请选择所属会员");
        }else if (TextUtils.isEmpty(mProjectId)){
            ToastUtils.shortToast("请选择项目");
        }else if (TextUtils.isEmpty(mTypeId)){
            ToastUtils.shortToast("请选择消费类型");
        }else if (mMoneyView.getText().length() == 0){
            ToastUtils.shortToast("请输入金额");
            mMoneyView.requestFocus();
        }else if (mHospitalView.getText().length() == 0){
            ToastUtils.shortToast("请输入医院");
            mHospitalView.requestFocus();
        }else if (mDesignerView.getText().length() == 0){
            ToastUtils.shortToast("请输入美学设计");
            mDesignerView.requestFocus();
        }else if (mDoctorView.getText().length() == 0){
            ToastUtils.shortToast("请输入医生");
            mDoctorView.requestFocus();
        }else {

            // The keeper check runs after the common checks, and its message names the role still
            // missing: after-sale when rid is "1", otherwise pre-sale.
            if (SpUtil.getRid().equals("1")){

                if (TextUtils.isEmpty(mKeeperId)){
                    ToastUtils.shortToast("请选择售后管家");
                    return;
                }

            }else {

                if (TextUtils.isEmpty(mKeeperId)){
                    ToastUtils.shortToast("请选择售前管家");
                    return;
                }

            }

            // Keys are the server's field names. The "uid"/"tok" pair from SpUtil goes with every
            // request, and each text field is sent as typed, without trimming.
            Map<String, String> map = new HashMap<>();
            map.put("uid", SpUtil.getUid());
            map.put("tok", SpUtil.getTok());
            map.put("nme", mNameView.getText().toString());
            map.put("nme_bh", mCardView.getText().toString());
            map.put("sid", mPeopleCard);
            map.put("xmid", mProjectId);
            map.put("tye", mTypeId);
            map.put("price", mMoneyView.getText().toString());
            map.put("yy", mHospitalView.getText().toString());
            map.put("sjs", mDesignerView.getText().toString());
            map.put("nme2", mDoctorView.getText().toString());

            // nme1 is the pre-sale keeper and nme3 the after-sale keeper. The user's own uid fills
            // one of the two slots and the picked keeper id fills the other. For example, with rid
            // "1" the user's uid goes to nme1 and the picked id goes to nme3.
            if (SpUtil.getRid().equals("1")){
                map.put("nme1", SpUtil.getUid());
                map.put("nme3", mKeeperId);
            }else {
                map.put("nme1", mKeeperId);
                map.put("nme3", SpUtil.getUid());
            }

            // The remark is optional, so "bz" is left out of the map entirely when it is empty
            // rather than sent as an empty string.
            if (mRemarkView.getText().length() != 0){
                map.put("bz", mRemarkView.getText().toString());
            }

            save(map);
        }
    }

    /**
     * Shows progress, then runs the addCase call through the shared scheduler and appTransformer.
     * The result dialog appears only on onNext, and the progress dialog is hidden in onDispose.
     */
    private void save(Map<String, String> map){
        showProgressDialog();
        RxRetrofit.createAppApi().addCase(map)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.appTransformer())
                .subscribe(new RxObserver<AppObject>(AddCaseActivity.this){
                    @Override
                    public void onNext(@NonNull AppObject response) {
                        super.onNext(response);
                        showResultDialog();
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        // Hiding the progress dialog here rather than in onNext keeps it from
                        // staying on screen when the request ends without a result.
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Not cancelable, so back or an outside tap cannot dismiss it; the only way out is the button,
     * which finishes the activity after a successful add.
     */
    private void showResultDialog(){
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("添加成功")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog1, which) -> finish())
                .create();
        dialog.show();
    }
}
