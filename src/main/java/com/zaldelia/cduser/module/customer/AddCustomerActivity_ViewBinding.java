/*
 * Binds AddCustomerActivity's annotated view fields and string arrays, and clears them again on
 * unbind. The one-argument constructor uses the activity window's decor view as the root. The
 * two-argument constructor looks up each view by id in that root and reads both area arrays from
 * its Resources. unbind may be called only once.
 */
package com.zaldelia.cduser.module.customer;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldelia.cduser.R;

/**
 * 新增客户
 */

public class AddCustomerActivity_ViewBinding implements Unbinder {

    private AddCustomerActivity target;

    @UiThread
    public AddCustomerActivity_ViewBinding(AddCustomerActivity target) {
        // The decor view is the window's whole view tree, so every bound id must be somewhere in
        // the content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCustomerActivity_ViewBinding(AddCustomerActivity target, View source) {
        this.target = target;
        // Each lookup throws when the id is missing or the view is of another type, so the layout
        // and the field types must match; the quoted field name appears in that message.
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mNameView'", EditText.class);
        target.mHksfView = Utils.findRequiredViewAsType(source, R.id.hksf_view, "field 'mHksfView'", RadioButton.class);
        target.mBjsfView = Utils.findRequiredViewAsType(source, R.id.bjsf_view, "field 'mBjsfView'", RadioButton.class);
        target.mIdentityView = Utils.findRequiredViewAsType(source, R.id.identity_view, "field 'mIdentityView'", EditText.class);
        target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.phone_view, "field 'mPhoneView'", EditText.class);
        target.mSqrView = Utils.findRequiredViewAsType(source, R.id.sqr_view, "field 'mSqrView'", TextView.class);
        target.mMoneyView = Utils.findRequiredViewAsType(source, R.id.money_view, "field 'mMoneyView'", EditText.class);
        target.mSqgjView = Utils.findRequiredViewAsType(source, R.id.sqgj_view, "field 'mSqgjView'", TextView.class);
        target.mKeeperView = Utils.findRequiredViewAsType(source, R.id.keeper_view, "field 'mKeeperView'", TextView.class);
        target.mAreaView = Utils.findRequiredViewAsType(source, R.id.area_view, "field 'mAreaView'", TextView.class);
        // The arrays come from resources and not from views, so they are read here once, and
        // unbind leaves them in place.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mAreaNameArray = res.getStringArray(R.array.area_name_array);
        target.mAreaCodeArray = res.getStringArray(R.array.area_code_array);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddCustomerActivity target = this.target;
        // Clearing target on the first call makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameView = null;
        target.mHksfView = null;
        target.mBjsfView = null;
        target.mIdentityView = null;
        target.mPhoneView = null;
        target.mSqrView = null;
        target.mMoneyView = null;
        target.mSqgjView = null;
        target.mKeeperView = null;
        target.mAreaView = null;
    }

}
