/*
 * Home screen that shows the signed-in user's name, role name, avatar, summary figures and latest
 * notice, and opens the other feature screens. It reads the stored session (uid, token, role id,
 * names, image) through SpUtil, which LoginActivity fills. onCreate picks the layout and click
 * wiring from the role id and loads the notice once. onResume reloads the summary figures and
 * avatar each time the screen returns to the foreground. Both requests run through RxHelper and
 * RxObserver, so failures only produce the base class toasts or logout handling.
 */
package com.zaldelia.cduser.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zaldelia.cduser.R;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.module.book.BRActivity;
import com.zaldelia.cduser.module.cases.AddCaseActivity;
import com.zaldelia.cduser.module.cases.QueryCaseActivity;
import com.zaldelia.cduser.module.customer.AddCustomerActivity;
import com.zaldelia.cduser.module.customer.QueryCustomerActivity;
import com.zaldelia.cduser.module.forbes.ForbesActivity;
import com.zaldelia.cduser.module.news.NewsActivity;
import com.zaldelia.cduser.module.user.UserActivity;
import com.zaldelia.cduser.object.HomeObject;
import com.zaldelia.cduser.object.NewsObject;
import com.zaldelia.cduser.util.SpUtil;

import java.util.List;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.avatar_view)
    ImageView mAvatarView;
    @BindView(R.id.username_view)
    TextView mUsernameView;
    @BindView(R.id.userid_view)
    TextView mUseridView;
    @BindView(R.id.cd_inform_view)
    TextView mCdInformView;
    @BindView(R.id.user_view)
    TextView mUserView;
    @BindView(R.id.money_view)
    TextView mMoneyView;
    @BindView(R.id.people_view)
    TextView mPeopleView;
    @BindView(R.id.more_data_view)
    TextView mMoreDataView;

    public static void start(Context context) {
        Intent starter = new Intent(context, HomeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Role id "1" gets activity_home and other roles get activity_home_copy. Both layouts must
        // contain every id bound and clicked here, because ButterKnife.bind and findViewById run
        // on whichever layout was set.
        if (SpUtil.getRid().equals("1")) {
            setContentView(R.layout.activity_home);
        } else {
            setContentView(R.layout.activity_home_copy);
        }
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        /*初始化*/
        //news
        findViewById(R.id.newsLayout).setOnClickListener(v -> showNews());
        //forbes
        findViewById(R.id.forbesLayout).setOnClickListener(v -> showForbes());
        //user
        findViewById(R.id.userLayout).setOnClickListener(v -> showUser());
        //book
        findViewById(R.id.bookLayout).setOnClickListener(v -> showBookRecord());
        //more
        findViewById(R.id.more_data_view).setOnClickListener(v -> showBookRecord());
        // Only role "1" can open the add-customer screen; for other roles the tile is disabled
        // instead.
        if (SpUtil.getRid().equals("1")) {
            //action 1
            findViewById(R.id.action_layout_1).setOnClickListener(v -> showAddCustomer());
        } else {
            findViewById(R.id.action_layout_1).setEnabled(false);
        }
        //action 2
        findViewById(R.id.action_layout_2).setOnClickListener(v -> showQueryCustomer());
        //action 3
        findViewById(R.id.action_layout_3).setOnClickListener(v -> showAddCase());
        //action 4
        findViewById(R.id.action_layout_4).setOnClickListener(v -> showQueryCase());
        mUsernameView.setText(SpUtil.getNme());
        mUseridView.setText(SpUtil.getRnme());
        // The notice is fetched only here, while the summary figures are refreshed in onResume.
        requestNews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*初始化*/
        request();
        //avatar
        Glide.with(this)
                .load(SpUtil.getImg())
                .placeholder(R.drawable.light_avatar)
                .error(R.drawable.light_avatar)
                .centerCrop()
                .dontAnimate()
                .into(mAvatarView);
    }

    /**
     * 获取首页数据
     */
    private void request() {
        // baseTransformer unwraps the envelope into a HomeObject. An empty payload ends quietly
        // through onNone and leaves the previous figures shown.
        RxRetrofit.createAppApi()
                .home(SpUtil.getUid(),
                        SpUtil.getTok())
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .subscribe(new RxObserver<HomeObject>(this) {

                    @Override
                    public void onNext(@NonNull HomeObject response) {
                        super.onNext(response);
                        mUserView.setText(response.xf);
                        mMoneyView.setText(response.sy());
                        mPeopleView.setText(response.zsy);
                    }
                });
    }

    /**
     * 获取资讯信息
     */
    private void requestNews() {
        // baseTransformer unwraps the envelope into a DataObject, and listTransformer then emits
        // its lst list, so onNext receives the notices directly.
        RxRetrofit.createAppApi()
                .notice(SpUtil.getUid(),
                        SpUtil.getTok(),
                        1,
                        10)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .compose(RxHelper.listTransformer())
                .subscribe(new RxObserver<List<NewsObject>>(this) {

                    @Override
                    public void onNext(@NonNull List<NewsObject> response) {
                        super.onNext(response);
                        resultData(response);
                    }
                });
    }

    private void resultData(List<NewsObject> response) {
        // Only the first notice's title is shown; a null or empty list leaves the previous text in
        // place.
        if (response != null && response.size() > 0) {
            mCdInformView.setText(response.get(0).tit);
        }
    }

    /**
     * 点击 资讯
     */
    private void showNews() {
        NewsActivity.start(this);
    }

    /**
     * 点击 福布斯
     */
    private void showForbes() {
        ForbesActivity.start(this);
    }

    /**
     * 点击 个人信息
     */
    private void showUser() {
        UserActivity.start(this);
    }

    /**
     * 点击 新建客户
     */
    private void showAddCustomer() {
        AddCustomerActivity.start(this);
    }

    /**
     * 点击 查询客户
     */
    private void showQueryCustomer() {
        QueryCustomerActivity.start(this);
    }

    /**
     * 点击 新建案件
     */
    private void showAddCase() {
        AddCaseActivity.start(this);
    }

    /**
     * 点击 查询案件
     */
    private void showQueryCase() {
        QueryCaseActivity.start(this);
    }

    /**
     * 点击 记录
     */
    private void showBookRecord() {
        BRActivity.start(this);
    }
}
