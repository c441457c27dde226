/*
 * Binds the views of a BRDAActivity screen to that activity's fields and clears them again. The
 * constructor looks up each view by its id under a root view and stores it in the matching field
 * on the target. unbind() drops the target and sets every one of those fields back to null.
 * Binding has to happen after the activity's layout is in place, and unbind() may be called only
 * once per instance.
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

public class BRDAActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it is kept only until unbind(), and its null value is
     * what marks the binding as already cleared.
     */
    private BRDAActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or the required lookups below fail.
     */
    @UiThread
    public BRDAActivity_ViewBinding(BRDAActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BRDAActivity_ViewBinding(BRDAActivity target, View source) {
        this.target = target;

        // Each lookup throws, with the quoted field description in its message, if the id is
        // absent under source or the view found is not of the given class.
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mNameView'", TextView.class);
        target.mSexView = Utils.findRequiredViewAsType(source, R.id.sex_view, "field 'mSexView'", TextView.class);
        target.mLevelView = Utils.findRequiredViewAsType(source, R.id.level_view, "field 'mLevelView'", TextView.class);
        target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.phone_view, "field 'mPhoneView'", TextView.class);
        target.mSqrNameView = Utils.findRequiredViewAsType(source, R.id.sqr_name_view, "field 'mSqrNameView'", TextView.class);
        target.mSqrTypeView = Utils.findRequiredViewAsType(source, R.id.sqr_type_view, "field 'mSqrTypeView'", TextView.class);
        target.mAddressView = Utils.findRequiredViewAsType(source, R.id.address_view, "field 'mAddressView'", TextView.class);
        target.mPersonView = Utils.findRequiredViewAsType(source, R.id.person_view, "field 'mPersonView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'mTimeView'", TextView.class);
        target.mPpView = Utils.findRequiredViewAsType(source, R.id.pp_view, "field 'mPpView'", TextView.class);
        target.mTssmView = Utils.findRequiredViewAsType(source, R.id.tssm_view, "field 'mTssmView'", TextView.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", TextView.class);
        target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.save_view, "field 'mSaveBtn'", Button.class);
        target.mReceptionBtn = Utils.findRequiredViewAsType(source, R.id.reception_view, "field 'mReceptionBtn'", Button.class);
    }

    /**
     * Subclasses that override this must call it, as the CallSuper annotation requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        BRDAActivity target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Resetting every field leaves the activity holding no references to its views after
        // unbinding.
        target.mNameView = null;
        target.mSexView = null;
        target.mLevelView = null;
        target.mPhoneView = null;
        target.mSqrNameView = null;
        target.mSqrTypeView = null;
        target.mAddressView = null;
        target.mPersonView = null;
        target.mTimeView = null;
        target.mPpView = null;
        target.mTssmView = null;
        target.mStateView = null;
        target.mSaveBtn = null;
        target.mReceptionBtn = null;
    }
}
