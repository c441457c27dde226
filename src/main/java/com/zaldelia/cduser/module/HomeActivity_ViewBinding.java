/*
 * Fills HomeActivity's eight @BindView fields from a view tree and clears them again. The
 * one-argument constructor uses the activity window's decor view as the root. Each lookup is a
 * required, typed find by id, and the given field description goes into the error if a view is
 * missing or has the wrong type. The fields are package-private in HomeActivity, which lets this
 * same-package class assign them.
 */
package com.zaldelia.cduser.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldelia.cduser.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", ImageView.class);
    target.mUsernameView = Utils.findRequiredViewAsType(source, R.id.username_view, "field 'mUsernameView'", TextView.class);
    target.mUseridView = Utils.findRequiredViewAsType(source, R.id.userid_view, "field 'mUseridView'", TextView.class);
    target.mCdInformView = Utils.findRequiredViewAsType(source, R.id.cd_inform_view, "field 'mCdInformView'", TextView.class);
    target.mUserView = Utils.findRequiredViewAsType(source, R.id.user_view, "field 'mUserView'", TextView.class);
    target.mMoneyView = Utils.findRequiredViewAsType(source, R.id.money_view, "field 'mMoneyView'", TextView.class);
    target.mPeopleView = Utils.findRequiredViewAsType(source, R.id.people_view, "field 'mPeopleView'", TextView.class);
    target.mMoreDataView = Utils.findRequiredViewAsType(source, R.id.more_data_view, "field 'mMoreDataView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarView = null;
    target.mUsernameView = null;
    target.mUseridView = null;
    target.mCdInformView = null;
    target.mUserView = null;
    target.mMoneyView = null;
    target.mPeopleView = null;
    target.mMoreDataView = null;
  }
}
