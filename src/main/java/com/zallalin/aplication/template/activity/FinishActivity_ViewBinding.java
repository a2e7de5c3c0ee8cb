/*
 * Binds FinishActivity's @BindView fields to views in its layout and releases them again. The
 * one-argument constructor searches the window's decor view and the two-argument one searches a
 * given root view. Each field is looked up by id and cast to its declared type, and unbind sets
 * them all to null and detaches the target.
 */
package com.zallalin.aplication.template.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.customComponents.SquareImageView;

public class FinishActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which checks it to refuse a second call.
   */
  private FinishActivity target;

  @UiThread
  public FinishActivity_ViewBinding(FinishActivity target) {
    // The decor view is the window's root, so every view set by setContentView can be found from
    // it; the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishActivity_ViewBinding(FinishActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is missing or the view has a
    // different type; the quoted text names the field in that message.
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progressContainer'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.newVideo = Utils.findRequiredViewAsType(source, R.id.newVideo, "field 'newVideo'", ImageView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", RelativeLayout.class);
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.imagePreview, "field 'imagePreview'", SquareImageView.class);
    target.overAllImageView = Utils.findRequiredViewAsType(source, R.id.overAllImageView, "field 'overAllImageView'", SquareImageView.class);
    target.playButtonContainer = Utils.findRequiredViewAsType(source, R.id.playButtonContainer, "field 'playButtonContainer'", RelativeLayout.class);
    target.playPauseButton = Utils.findRequiredViewAsType(source, R.id.playPauseButton, "field 'playPauseButton'", ImageView.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
    target.instagram = Utils.findRequiredViewAsType(source, R.id.instagram, "field 'instagram'", ImageView.class);
    target.twitter = Utils.findRequiredViewAsType(source, R.id.twitter, "field 'twitter'", ImageView.class);
    target.facebook = Utils.findRequiredViewAsType(source, R.id.facebook, "field 'facebook'", ImageView.class);
    target.messenger = Utils.findRequiredViewAsType(source, R.id.messenger, "field 'messenger'", ImageView.class);
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", ImageView.class);
    target.viber = Utils.findRequiredViewAsType(source, R.id.viber, "field 'viber'", ImageView.class);
    target.whatsapp = Utils.findRequiredViewAsType(source, R.id.whatsapp, "field 'whatsapp'", ImageView.class);
    target.shareApp = Utils.findRequiredViewAsType(source, R.id.shareApp, "field 'shareApp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null releases the activity's references to the views, even if the
    // activity object itself stays alive.
    target.progressContainer = null;
    target.header = null;
    target.back = null;
    target.newVideo = null;
    target.adView = null;
    target.imagePreview = null;
    target.overAllImageView = null;
    target.playButtonContainer = null;
    target.playPauseButton = null;
    target.footer = null;
    target.scrollView = null;
    target.instagram = null;
    target.twitter = null;
    target.facebook = null;
    target.messenger = null;
    target.gallery = null;
    target.viber = null;
    target.whatsapp = null;
    target.shareApp = null;
  }
}
