package com.meldalor.yibubu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.wiget.MyListView;

/**
 * Binds the holder's fields by resource id and routes clicks on llRoot to onViewClicked. Each find
 * call fails at once if the layout lacks that id or the view has the wrong type.
 */
public class ChapterAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ChapterAdapter.MyViewHolder target;

  private View llRootView;

  @UiThread
  public ChapterAdapter$MyViewHolder_ViewBinding(final ChapterAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tvChapterName, "field 'tvChapterName'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.ivArrowXia = Utils.findRequiredViewAsType(source, R.id.ivArrowXia, "field 'ivArrowXia'", ImageView.class);
    target.ivArrowShang = Utils.findRequiredViewAsType(source, R.id.ivArrowShang, "field 'ivArrowShang'", ImageView.class);
    target.lvSection = Utils.findRequiredViewAsType(source, R.id.lvSection, "field 'lvSection'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.llRoot, "field 'llRoot' and method 'onViewClicked'");
    target.llRoot = Utils.castView(view, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    // The root view is kept so unbind can remove the click listener it installed.
    llRootView = view;
    // A debouncing listener ignores repeat taps arriving together, so the expand or collapse does
    // not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterAdapter.MyViewHolder target = this.target;
    // unbind may run only once; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapterName = null;
    target.tvPosition = null;
    target.ivArrowXia = null;
    target.ivArrowShang = null;
    target.lvSection = null;
    target.llRoot = null;

    llRootView.setOnClickListener(null);
    llRootView = null;
  }
}
