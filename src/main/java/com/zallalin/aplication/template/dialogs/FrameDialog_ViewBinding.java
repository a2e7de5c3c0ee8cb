/*
 * Binds FrameDialog's four view fields by id, searching the dialog window's decor view when no
 * source view is given, and clears them again on unbind. findRequiredViewAsType fails if a view is
 * missing or has the wrong type.
 */
package com.zallalin.aplication.template.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalin.aplication.template.R;

public class FrameDialog_ViewBinding implements Unbinder {
  private FrameDialog target;

  @UiThread
  public FrameDialog_ViewBinding(FrameDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FrameDialog_ViewBinding(FrameDialog target, View source) {
    this.target = target;

    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.framesTitle = Utils.findRequiredViewAsType(source, R.id.frames_title, "field 'framesTitle'", ImageView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", ImageView.class);
    target.frameList = Utils.findRequiredViewAsType(source, R.id.frameList, "field 'frameList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameDialog target = this.target;
    // unbind works only once: the target reference is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.framesTitle = null;
    target.done = null;
    target.frameList = null;
  }
}
