/*
 * Binds QueryCaseActivity's year, month and money TextViews from its window's decor view or from a
 * given root, and sets them back to null on unbind.
 */
package com.zaldelia.cduser.module.cases;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldelia.cduser.R;

public class QueryCaseActivity_ViewBinding implements Unbinder {

    private QueryCaseActivity target;

    @UiThread
    public QueryCaseActivity_ViewBinding(QueryCaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QueryCaseActivity_ViewBinding(QueryCaseActivity target, View source) {
        this.target = target;
        // Each lookup throws when the id is missing or the view is of another type, and the quoted
        // field name appears in that message.
        target.mYearView = Utils.findRequiredViewAsType(source, R.id.year_view, "field 'mYearView'", TextView.class);
        target.mMonthView = Utils.findRequiredViewAsType(source, R.id.month_view, "field 'mMonthView'", TextView.class);
        target.mMoneyView = Utils.findRequiredViewAsType(source, R.id.money_view, "field 'mMoneyView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        QueryCaseActivity target = this.target;
        // Clearing target on the first call makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mYearView = null;
        target.mMonthView = null;
        target.mMoneyView = null;
    }

}
