/*
 * Assigns StickersDialog's four bound view fields by id from a source view and clears them again
 * on unbind. The one-argument constructor searches the dialog's decor view, so it finds the views
 * only after setContentView. A second unbind throws, because the first one nulls the target.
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

public class StickersDialog_ViewBinding implements Unbinder {
  private StickersDialog target;

  @UiThread
  public StickersDialog_ViewBinding(StickersDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StickersDialog_ViewBinding(StickersDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has another type.
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.stickersTitle = Utils.findRequiredViewAsType(source, R.id.stickers_title, "field 'stickersTitle'", ImageView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", ImageView.class);
    target.stickerList = Utils.findRequiredViewAsType(source, R.id.stickerList, "field 'stickerList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickersDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.stickersTitle = null;
    target.done = null;
    target.stickerList = null;
  }
}
