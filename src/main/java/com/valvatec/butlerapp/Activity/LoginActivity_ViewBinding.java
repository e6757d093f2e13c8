/*
 * Wires LoginActivity to its login views: the email and password EditTexts, the login CardView,
 * and a click listener on that card that calls loginButton(). The card's view is also held in
 * cvLoginButtonView. This lets unbind() detach the listener after it has nulled the activity's
 * fields. A second unbind() throws IllegalStateException because target is already null.
 */
package com.valvatec.butlerapp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvatec.butlerapp.R;

/**
 * Binds LoginActivity's fields to the views of activity_login and the login card's click to
 * loginButton(). unbind() reverses both.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept apart from target.cvButtonLogin so the listener can still be removed after that field is
   * set to null.
   */
  private View cvLoginButtonView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.eEmailLogin = Utils.findRequiredViewAsType(source, R.id.edt_login_email, "field 'eEmailLogin'", EditText.class);
    target.ePasswordLogin = Utils.findRequiredViewAsType(source, R.id.edt_login_password, "field 'ePasswordLogin'", EditText.class);
    // The card is looked up once as a plain View and then cast, so the same object serves as both
    // the field and the click source.
    view = Utils.findRequiredView(source, R.id.cv_login_button, "field 'cvButtonLogin' and method 'loginButton'");
    target.cvButtonLogin = Utils.castView(view, R.id.cv_login_button, "field 'cvButtonLogin'", CardView.class);
    cvLoginButtonView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has finished
    // with the previous one, so a quick double tap runs loginButton() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eEmailLogin = null;
    target.ePasswordLogin = null;
    target.cvButtonLogin = null;

    // Removing the listener means a later tap on the card can no longer call into an activity
    // whose view fields are null.
    cvLoginButtonView.setOnClickListener(null);
    cvLoginButtonView = null;
  }
}
