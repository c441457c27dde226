/*
 * Connects CaseDetailActivity's text fields to their views in the layout and later clears them.
 * Binding must happen after the layout is set, and unbind may run only once.
 */
package com.zaldelia.cduser.module.cases;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldelia.cduser.R;

public class CaseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; its null value is how a repeated unbind is detected.
   */
  private CaseDetailActivity target;

  @UiThread
  public CaseDetailActivity_ViewBinding(CaseDetailActivity target) {
    // Searches from the window's decor view so every id in the activity content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaseDetailActivity_ViewBinding(CaseDetailActivity target, View source) {
    this.target = target;

    // Each lookup needs the id present and of type TextView; otherwise it fails at once with the
    // field name in the message.
    target.mMoneyView = Utils.findRequiredViewAsType(source, R.id.money_view, "field 'mMoneyView'", TextView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mNameView'", TextView.class);
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.type_view, "field 'mTypeView'", TextView.class);
    target.mHospitalView = Utils.findRequiredViewAsType(source, R.id.hospital_view, "field 'mHospitalView'", TextView.class);
    target.mDesignerView = Utils.findRequiredViewAsType(source, R.id.designer_view, "field 'mDesignerView'", TextView.class);
    target.mCostView = Utils.findRequiredViewAsType(source, R.id.cost_view, "field 'mCostView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'mTimeView'", TextView.class);
    target.mPreKeeperView = Utils.findRequiredViewAsType(source, R.id.pre_keeper_view, "field 'mPreKeeperView'", TextView.class);
    target.mDoctorView = Utils.findRequiredViewAsType(source, R.id.doctor_view, "field 'mDoctorView'", TextView.class);
    target.mKeeperView = Utils.findRequiredViewAsType(source, R.id.keeper_view, "field 'mKeeperView'", TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseDetailActivity target = this.target;
    // Calling unbind twice throws because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound view field is set to null so the activity no longer references its views after
    // unbinding.
    target.mMoneyView = null;
    target.mNameView = null;
    target.mTypeView = null;
    target.mHospitalView = null;
    target.mDesignerView = null;
    target.mCostView = null;
    target.mTimeView = null;
    target.mPreKeeperView = null;
    target.mDoctorView = null;
    target.mKeeperView = null;
    target.mStateView = null;
  }
}
