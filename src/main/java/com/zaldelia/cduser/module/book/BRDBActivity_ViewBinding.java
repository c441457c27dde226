/*
 * Connects the views of the BRDBActivity layout to that activity's fields and later releases them.
 * The two-argument constructor searches a given root for each id, checks the view's class and
 * assigns the view to the target. The one-argument form only supplies the activity window's decor
 * view as that root. unbind() forgets the target, resets each bound field to null and refuses a
 * second call.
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

public class BRDBActivity_ViewBinding implements Unbinder {
    private BRDBActivity target;

    @UiThread
    public BRDBActivity_ViewBinding(BRDBActivity target) {
        // The decor view root means the content view must be set first; BRDBActivity.onCreate does
        // this by calling setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BRDBActivity_ViewBinding(BRDBActivity target, View source) {
        this.target = target;

        // A missing id, or a view of another class, makes the lookup throw with the quoted field
        // description in its message, so every id listed here must exist in the layout the
        // activity inflates.
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mNameView'", TextView.class);
        target.mSexView = Utils.findRequiredViewAsType(source, R.id.sex_view, "field 'mSexView'", TextView.class);
        target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.phone_view, "field 'mPhoneView'", TextView.class);
        target.mSqrNameView = Utils.findRequiredViewAsType(source, R.id.sqr_name_view, "field 'mSqrNameView'", TextView.class);
        target.mSqrTypeView = Utils.findRequiredViewAsType(source, R.id.sqr_type_view, "field 'mSqrTypeView'", TextView.class);
        target.mAddressView = Utils.findRequiredViewAsType(source, R.id.address_view, "field 'mAddressView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'mTimeView'", TextView.class);
        target.mPersonView = Utils.findRequiredViewAsType(source, R.id.person_view, "field 'mPersonView'", TextView.class);
        // These lookups must stay in step with the BindView fields in BRDBActivity: a field added
        // there needs both a lookup here and a reset in unbind.
        target.mXqView = Utils.findRequiredViewAsType(source, R.id.xq_view, "field 'mXqView'", TextView.class);
        target.mQtbzView = Utils.findRequiredViewAsType(source, R.id.qtbz_view, "field 'mQtbzView'", TextView.class);
        target.mCfzView = Utils.findRequiredViewAsType(source, R.id.cfz_view, "field 'mCfzView'", TextView.class);
        target.mPpView = Utils.findRequiredViewAsType(source, R.id.pp_view, "field 'mPpView'", TextView.class);
        target.mSjbwView = Utils.findRequiredViewAsType(source, R.id.sjbw_view, "field 'mSjbwView'", TextView.class);
        target.mCzxmView = Utils.findRequiredViewAsType(source, R.id.czxm_view, "field 'mCzxmView'", TextView.class);
        target.mGxqView = Utils.findRequiredViewAsType(source, R.id.gxq_view, "field 'mGxqView'", TextView.class);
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
        BRDBActivity target = this.target;
        // target is the only record of whether unbinding already happened, so a second call throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Resetting each field leaves the activity with no references to its views after
        // unbinding.
        target.mNameView = null;
        target.mSexView = null;
        target.mPhoneView = null;
        target.mSqrNameView = null;
        target.mSqrTypeView = null;
        target.mAddressView = null;
        target.mTimeView = null;
        target.mPersonView = null;
        target.mXqView = null;
        target.mQtbzView = null;
        target.mCfzView = null;
        target.mPpView = null;
        target.mSjbwView = null;
        target.mCzxmView = null;
        target.mGxqView = null;
        target.mTssmView = null;
        target.mStateView = null;
        target.mSaveBtn = null;
        target.mReceptionBtn = null;
    }
}
