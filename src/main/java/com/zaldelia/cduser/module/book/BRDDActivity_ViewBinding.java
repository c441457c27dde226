/*
 * Connects BRDDActivity's fourteen annotated view fields to views in its layout and releases them
 * later. The one-argument constructor searches the window's decor view, so it must run after
 * setContentView, as onCreate does by calling ButterKnife.bind afterwards. Every lookup is
 * required: a missing id or a view of another type throws, naming the field in its message. unbind
 * nulls the same fields so the activity stops holding the views, and it may run only once.
 */
package com.zaldelia.cduser.module.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldelia.cduser.R;

public class BRDDActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null afterwards marks the bindings as cleared.
   */
  private BRDDActivity target;

  @UiThread
  public BRDDActivity_ViewBinding(BRDDActivity target) {
    // The decor view is the window's root, so the lookups cover the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BRDDActivity_ViewBinding(BRDDActivity target, View source) {
    this.target = target;

    // The string argument only labels the error raised when the id is missing or the view is not a
    // TextView.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mNameView'", TextView.class);
    target.mSexView = Utils.findRequiredViewAsType(source, R.id.sex_view, "field 'mSexView'", TextView.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.phone_view, "field 'mPhoneView'", TextView.class);
    target.mSqrNameView = Utils.findRequiredViewAsType(source, R.id.sqr_name_view, "field 'mSqrNameView'", TextView.class);
    target.mSqrTypeView = Utils.findRequiredViewAsType(source, R.id.sqr_type_view, "field 'mSqrTypeView'", TextView.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.address_view, "field 'mAddressView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'mTimeView'", TextView.class);
    target.mPersonView = Utils.findRequiredViewAsType(source, R.id.person_view, "field 'mPersonView'", TextView.class);
    target.mXqView = Utils.findRequiredViewAsType(source, R.id.xq_view, "field 'mXqView'", TextView.class);
    target.mXqfxView = Utils.findRequiredViewAsType(source, R.id.xqfx_view, "field 'mXqfxView'", TextView.class);
    target.mTssmView = Utils.findRequiredViewAsType(source, R.id.tssm_view, "field 'mTssmView'", TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", TextView.class);
    // Both buttons are checked as Button, so swapping them for another view type in the layout
    // fails here, at bind time.
    target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.save_view, "field 'mSaveBtn'", Button.class);
    target.mReceptionBtn = Utils.findRequiredViewAsType(source, R.id.reception_view, "field 'mReceptionBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BRDDActivity target = this.target;
    // Reading and clearing target first makes a second unbind throw rather than repeat the
    // nulling.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, so the activity keeps no reference to the
    // views.
    target.mNameView = null;
    target.mSexView = null;
    target.mPhoneView = null;
    target.mSqrNameView = null;
    target.mSqrTypeView = null;
    target.mAddressView = null;
    target.mTimeView = null;
    target.mPersonView = null;
    target.mXqView = null;
    target.mXqfxView = null;
    target.mTssmView = null;
    target.mStateView = null;
    target.mSaveBtn = null;
    target.mReceptionBtn = null;
  }
}
