/*
 * Assigns the six view fields of KeyboardActivity by id from a given view tree and sets them back
 * to null on unbind.
 */
package com.zallalin.aplication.template.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.petarljubic.keyboardcontroller.KeyboardController;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.customComponents.MyTextView;
import com.zallalin.aplication.template.customComponents.SquareImageView;

public class KeyboardActivity_ViewBinding implements Unbinder {
  private KeyboardActivity target;

  @UiThread
  public KeyboardActivity_ViewBinding(KeyboardActivity target) {
    // With no view given, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeyboardActivity_ViewBinding(KeyboardActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type, and the quoted
    // field name goes into that error message.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", RelativeLayout.class);
    target.keyboardController = Utils.findRequiredViewAsType(source, R.id.keyboardController, "field 'keyboardController'", KeyboardController.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", SquareImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", MyTextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyboardActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws
    // IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.keyboardController = null;
    target.preview = null;
    target.editText = null;
    target.back = null;
    target.check = null;
  }
}
