/*
 * Fills PasswordActivity's five view fields by id and clears them again. The one-argument
 * constructor searches the activity's decor view, the two-argument one searches any root it is
 * given, and unbind nulls the fields and then the target.
 */
package com.zaldelia.cduser.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldelia.cduser.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the whole layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType uses the field description in the exception it throws when the id is
    // missing or the view has another type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mUsernameView = Utils.findRequiredViewAsType(source, R.id.username_view, "field 'mUsernameView'", TextView.class);
    target.mOldPasswordText = Utils.findRequiredViewAsType(source, R.id.oldPasswordText, "field 'mOldPasswordText'", EditText.class);
    target.mNewPasswordText = Utils.findRequiredViewAsType(source, R.id.newPasswordText, "field 'mNewPasswordText'", EditText.class);
    target.mAgainPasswordText = Utils.findRequiredViewAsType(source, R.id.againPasswordText, "field 'mAgainPasswordText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordActivity target = this.target;
    // A second unbind finds target already null and throws, instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mUsernameView = null;
    target.mOldPasswordText = null;
    target.mNewPasswordText = null;
    target.mAgainPasswordText = null;
  }
}
