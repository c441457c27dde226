/*
 * Connects BRDEActivity's seventeen annotated view fields to views in activity_bre and releases
 * them later. The one-argument constructor searches the window's decor view, so it must run after
 * setContentView, which onCreate ensures by calling ButterKnife.bind afterwards. Every lookup is
 * required: if an id is absent from the layout or its view has another type, the lookup throws and
 * the message names the field. unbind nulls the same seventeen fields so the activity holds no
 * views afterwards, and a second call throws.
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

public class BRDEActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards means the bindings are already
   * cleared.
   */
  private BRDEActivity target;

  @UiThread
  public BRDEActivity_ViewBinding(BRDEActivity target) {
    // The decor view is the root of the window, so every id set by setContentView can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BRDEActivity_ViewBinding(BRDEActivity target, View source) {
    this.target = target;

    // Besides the shared ids, this layout must provide yxgswt_view, mxsj_view, sxkx_view,
    // city_view, ticket_view and time_view_1 to time_view_3, or binding fails here.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mNameView'", TextView.class);
    target.mSexView = Utils.findRequiredViewAsType(source, R.id.sex_view, "field 'mSexView'", TextView.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.phone_view, "field 'mPhoneView'", TextView.class);
    target.mSqrNameView = Utils.findRequiredViewAsType(source, R.id.sqr_name_view, "field 'mSqrNameView'", TextView.class);
    target.mSqrTypeView = Utils.findRequiredViewAsType(source, R.id.sqr_type_view, "field 'mSqrTypeView'", TextView.class);
    target.mYxgswtView = Utils.findRequiredViewAsType(source, R.id.yxgswt_view, "field 'mYxgswtView'", TextView.class);
    target.mMxsjView = Utils.findRequiredViewAsType(source, R.id.mxsj_view, "field 'mMxsjView'", TextView.class);
    target.mSxkxView = Utils.findRequiredViewAsType(source, R.id.sxkx_view, "field 'mSxkxView'", TextView.class);
    target.mCityView = Utils.findRequiredViewAsType(source, R.id.city_view, "field 'mCityView'", TextView.class);
    target.mTicketView = Utils.findRequiredViewAsType(source, R.id.ticket_view, "field 'mTicketView'", TextView.class);
    target.mTimeView1 = Utils.findRequiredViewAsType(source, R.id.time_view_1, "field 'mTimeView1'", TextView.class);
    target.mTimeView2 = Utils.findRequiredViewAsType(source, R.id.time_view_2, "field 'mTimeView2'", TextView.class);
    target.mTimeView3 = Utils.findRequiredViewAsType(source, R.id.time_view_3, "field 'mTimeView3'", TextView.class);
    target.mTssmView = Utils.findRequiredViewAsType(source, R.id.tssm_view, "field 'mTssmView'", TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", TextView.class);
    // The two buttons are checked as Button, so using another view type for these ids in the
    // layout fails at bind time.
    target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.save_view, "field 'mSaveBtn'", Button.class);
    target.mReceptionBtn = Utils.findRequiredViewAsType(source, R.id.reception_view, "field 'mReceptionBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BRDEActivity target = this.target;
    // target is read and cleared before anything else, so a second unbind throws instead of
    // quietly nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor set, including all three time views, so none keeps
    // a view alive after unbinding.
    target.mNameView = null;
    target.mSexView = null;
    target.mPhoneView = null;
    target.mSqrNameView = null;
    target.mSqrTypeView = null;
    target.mYxgswtView = null;
    target.mMxsjView = null;
    target.mSxkxView = null;
    target.mCityView = null;
    target.mTicketView = null;
    target.mTimeView1 = null;
    target.mTimeView2 = null;
    target.mTimeView3 = null;
    target.mTssmView = null;
    target.mStateView = null;
    target.mSaveBtn = null;
    target.mReceptionBtn = null;
  }
}
