/*
 * Connects AddCaseActivity's fields to the views of its layout and loads its type-label array. It
 * later clears those view references. The two-argument constructor does all lookups at once, so
 * the layout must already be set before binding. unbind must run at most once.
 */
package com.zaldelia.cduser.module.cases;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldelia.cduser.R;

public class AddCaseActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private AddCaseActivity target;

  @UiThread
  public AddCaseActivity_ViewBinding(AddCaseActivity target) {
    // Uses the activity's decor view as the search root, so every id is looked up in the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCaseActivity_ViewBinding(AddCaseActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and be of the stated class; a missing id or wrong
    // type fails here, naming the field in the message, instead of failing later at first use.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mNameView'", EditText.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", EditText.class);
    target.mMemberView = Utils.findRequiredViewAsType(source, R.id.member_view, "field 'mMemberView'", TextView.class);
    target.mMemberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'mMemberLayout'", LinearLayout.class);
    target.mProjectView = Utils.findRequiredViewAsType(source, R.id.project_view, "field 'mProjectView'", TextView.class);
    target.mProjectLayout = Utils.findRequiredViewAsType(source, R.id.project_layout, "field 'mProjectLayout'", LinearLayout.class);
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.type_view, "field 'mTypeView'", TextView.class);
    target.mTypeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'mTypeLayout'", LinearLayout.class);
    target.mMoneyView = Utils.findRequiredViewAsType(source, R.id.money_view, "field 'mMoneyView'", EditText.class);
    target.mHospitalView = Utils.findRequiredViewAsType(source, R.id.hospital_view, "field 'mHospitalView'", EditText.class);
    target.mDesignerView = Utils.findRequiredViewAsType(source, R.id.designer_view, "field 'mDesignerView'", EditText.class);
    target.mPreKeeperView = Utils.findRequiredViewAsType(source, R.id.pre_keeper_view, "field 'mPreKeeperView'", TextView.class);
    target.mPreKeeperImage = Utils.findRequiredViewAsType(source, R.id.pre_keeper_image, "field 'mPreKeeperImage'", ImageView.class);
    target.mPreKeeperLayout = Utils.findRequiredViewAsType(source, R.id.pre_keeper_layout, "field 'mPreKeeperLayout'", LinearLayout.class);
    target.mDoctorView = Utils.findRequiredViewAsType(source, R.id.doctor_view, "field 'mDoctorView'", EditText.class);
    target.mKeeperView = Utils.findRequiredViewAsType(source, R.id.keeper_view, "field 'mKeeperView'", TextView.class);
    target.mKeeperImage = Utils.findRequiredViewAsType(source, R.id.keeper_image, "field 'mKeeperImage'", ImageView.class);
    target.mKeeperLayout = Utils.findRequiredViewAsType(source, R.id.keeper_layout, "field 'mKeeperLayout'", LinearLayout.class);
    target.mRemarkView = Utils.findRequiredViewAsType(source, R.id.remark_view, "field 'mRemarkView'", EditText.class);

    // The type labels come from resources through the view's context; index order here is what
    // showTypeDialog relies on for its id mapping.
    Context context = source.getContext();
    target.mTypeArray = context.getResources().getStringArray(R.array.consume_type_array);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCaseActivity target = this.target;
    // A second unbind throws instead of silently running again, because target has already been
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means any later call on this binding sees the cleared state.
    this.target = null;

    // Only view fields are nulled; mTypeArray is a resource array rather than a view, so it is
    // left on the activity.
    target.mNameView = null;
    target.mCardView = null;
    target.mMemberView = null;
    target.mMemberLayout = null;
    target.mProjectView = null;
    target.mProjectLayout = null;
    target.mTypeView = null;
    target.mTypeLayout = null;
    target.mMoneyView = null;
    target.mHospitalView = null;
    target.mDesignerView = null;
    target.mPreKeeperView = null;
    target.mPreKeeperImage = null;
    target.mPreKeeperLayout = null;
    target.mDoctorView = null;
    target.mKeeperView = null;
    target.mKeeperImage = null;
    target.mKeeperLayout = null;
    target.mRemarkView = null;
  }
}
