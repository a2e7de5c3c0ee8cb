/*
 * Fills EditorActivity's view fields from a view tree and wires five buttons to its
 * onItemFromEditClickListener; unbind reverses all of this. The one-argument constructor searches
 * the window's decor view, while the two-argument one takes any root. Every lookup is required, so
 * a missing id or a wrong view type fails at bind time, with the quoted description naming the
 * field. Bind once, then call unbind exactly once; a second unbind throws.
 */
package com.zallalin.aplication.template.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.customComponents.SquareImageView;
import com.zallalin.aplication.template.customComponents.SquareRelativeLayout;
import com.zallalin.aplication.template.customComponents.SquareRelativeLayoutHeight;
import com.zallalin.aplication.template.customComponents.StickerTextArea;

public class EditorActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  private EditorActivity target;

  /**
   * These five fields keep the click-wired views (addText, addFrame, addSticker, addFilters, crop,
   * in that order), so unbind can detach their listeners after the target's fields are nulled.
   */
  private View view2131493130;

  private View view2131493131;

  private View view2131493132;

  private View view2131493133;

  private View view2131493076;

  /**
   * Uses the whole window as the search root, so it must run after the activity's content view is
   * set.
   */
  @UiThread
  public EditorActivity_ViewBinding(EditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorActivity_ViewBinding(final EditorActivity target, View source) {
    this.target = target;

    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progressContainer'", RelativeLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", ImageView.class);
    target.shop = Utils.findRequiredViewAsType(source, R.id.shop, "field 'shop'", ImageView.class);
    target.music = Utils.findRequiredViewAsType(source, R.id.music, "field 'music'", ImageView.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", ImageView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", SquareRelativeLayoutHeight.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", SquareImageView.class);
    target.playButtonContainer = Utils.findRequiredViewAsType(source, R.id.playButtonContainer, "field 'playButtonContainer'", SquareRelativeLayout.class);
    target.playPauseButton = Utils.findRequiredViewAsType(source, R.id.playPauseButton, "field 'playPauseButton'", ImageView.class);
    target.applyToAll = Utils.findRequiredViewAsType(source, R.id.applyToAll, "field 'applyToAll'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    // editContainer is bound as a plain View, so no type cast is checked for it.
    target.editContainer = Utils.findRequiredView(source, R.id.editContainer, "field 'editContainer'");
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", ImageView.class);
    target.random = Utils.findRequiredViewAsType(source, R.id.random, "field 'random'", ImageView.class);
    target.transitionsContainer = Utils.findRequiredViewAsType(source, R.id.transitionsContainer, "field 'transitionsContainer'", ImageView.class);
    target.transitionsList = Utils.findRequiredViewAsType(source, R.id.transitionsList, "field 'transitionsList'", RecyclerView.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ImageView.class);
    target.footerList = Utils.findRequiredViewAsType(source, R.id.footerList, "field 'footerList'", RecyclerView.class);
    target.stickerTextArea = Utils.findRequiredViewAsType(source, R.id.stickerTextArea, "field 'stickerTextArea'", StickerTextArea.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    // The lookup message names both the field and the method, because this view feeds both. The
    // same local variable is then reused for each clickable view that follows.
    View view = Utils.findRequiredView(source, R.id.addText, "field 'addText' and method 'onItemFromEditClickListener'");
    target.addText = Utils.castView(view, R.id.addText, "field 'addText'", ImageView.class);
    view2131493130 = view;
    // ButterKnife's debouncing listener lets through only one click across all such listeners
    // until the main thread re-enables them. All five buttons share one handler and pass the
    // clicked view, so onItemFromEditClickListener must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemFromEditClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addFrame, "field 'addFrame' and method 'onItemFromEditClickListener'");
    target.addFrame = Utils.castView(view, R.id.addFrame, "field 'addFrame'", ImageView.class);
    view2131493131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemFromEditClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addSticker, "field 'addSticker' and method 'onItemFromEditClickListener'");
    target.addSticker = Utils.castView(view, R.id.addSticker, "field 'addSticker'", ImageView.class);
    view2131493132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemFromEditClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addFilters, "field 'addFilters' and method 'onItemFromEditClickListener'");
    target.addFilters = Utils.castView(view, R.id.addFilters, "field 'addFilters'", ImageView.class);
    view2131493133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemFromEditClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop, "field 'crop' and method 'onItemFromEditClickListener'");
    target.crop = Utils.castView(view, R.id.crop, "field 'crop'", ImageView.class);
    view2131493076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemFromEditClickListener(p0);
      }
    });
    // The last two fields are plain lookups with no listener.
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ImageView.class);
    target.watermark = Utils.findRequiredViewAsType(source, R.id.watermark, "field 'watermark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before the views, so any later unbind call hits the
    // IllegalStateException above.
    EditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the activity holding no references to the released view tree.
    target.progressContainer = null;
    target.adView = null;
    target.header = null;
    target.back = null;
    target.done = null;
    target.shop = null;
    target.music = null;
    target.settings = null;
    target.preview = null;
    target.frame = null;
    target.playButtonContainer = null;
    target.playPauseButton = null;
    target.applyToAll = null;
    target.delete = null;
    target.editContainer = null;
    target.edit = null;
    target.random = null;
    target.transitionsContainer = null;
    target.transitionsList = null;
    target.footer = null;
    target.footerList = null;
    target.stickerTextArea = null;
    target.background = null;
    target.addText = null;
    target.addFrame = null;
    target.addSticker = null;
    target.addFilters = null;
    target.crop = null;
    target.empty = null;
    target.watermark = null;

    // Each anonymous listener captures target, so removing it also drops the view's path back to
    // the activity.
    view2131493130.setOnClickListener(null);
    view2131493130 = null;
    view2131493131.setOnClickListener(null);
    view2131493131 = null;
    view2131493132.setOnClickListener(null);
    view2131493132 = null;
    view2131493133.setOnClickListener(null);
    view2131493133 = null;
    view2131493076.setOnClickListener(null);
    view2131493076 = null;
  }
}
