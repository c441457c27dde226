/*
 * Connects a CustomerDetailActivity's ten TextView fields to views in its layout and clears them
 * again. The one-argument constructor searches the activity window's decor view. The two-argument
 * one finds each id under the given root and stores it in the matching field. ButterKnife's
 * findRequiredViewAsType fails when a view is missing or is not a TextView, naming the field in
 * its message. unbind nulls every field and forgets the target.
 */
package com.zaldelia.cduser.module.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldelia.cduser.R;

public class CustomerDetailActivity_ViewBinding implements Unbinder {
  private CustomerDetailActivity target;

  @UiThread
  public CustomerDetailActivity_ViewBinding(CustomerDetailActivity target) {
    // The decor view covers the whole window, so any id set by setContentView can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerDetailActivity_ViewBinding(CustomerDetailActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the id is absent or has the
    // wrong type.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mNameView'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", TextView.class);
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.type_view, "field 'mTypeView'", TextView.class);
    target.mIdView = Utils.findRequiredViewAsType(source, R.id.id_view, "field 'mIdView'", TextView.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.phone_view, "field 'mPhoneView'", TextView.class);
    target.mAuthorizerView = Utils.findRequiredViewAsType(source, R.id.authorizer_view, "field 'mAuthorizerView'", TextView.class);
    target.mMoneyView = Utils.findRequiredViewAsType(source, R.id.money_view, "field 'mMoneyView'", TextView.class);
    target.mSqgjView = Utils.findRequiredViewAsType(source, R.id.sqgj_view, "field 'mSqgjView'", TextView.class);
    target.mShgjView = Utils.findRequiredViewAsType(source, R.id.shgj_view, "field 'mShgjView'", TextView.class);
    target.mAreaView = Utils.findRequiredViewAsType(source, R.id.area_view, "field 'mAreaView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerDetailActivity target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the activity is no longer held even if a later
    // line throws.
    this.target = null;

    target.mNameView = null;
    target.mCardView = null;
    target.mTypeView = null;
    target.mIdView = null;
    target.mPhoneView = null;
    target.mAuthorizerView = null;
    target.mMoneyView = null;
    target.mSqgjView = null;
    target.mShgjView = null;
    target.mAreaView = null;
  }
}
