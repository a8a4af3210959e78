package com.meldalor.yibubu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldalor.yibubu.R;

/**
 * Binds DownloadListActivity's views and its back click; unbind clears these references so the
 * activity can be freed.
 */
public class DownloadListActivity_ViewBinding implements Unbinder {
  private DownloadListActivity target;

  /**
   * The back button view is kept so unbind can remove its click listener.
   */
  private View view2131624082;

  @UiThread
  public DownloadListActivity_ViewBinding(DownloadListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadListActivity_ViewBinding(final DownloadListActivity target, View source) {
    this.target = target;

    View view;
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rvRecord, "field 'rvRecord'", RecyclerView.class);
    target.llNoIntroduce = Utils.findRequiredViewAsType(source, R.id.llNoIntroduce, "field 'llNoIntroduce'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    view2131624082 = view;
    // A debouncing listener, so rapid repeated taps on back are treated as one click.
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
    DownloadListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecord = null;
    target.llNoIntroduce = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131624082.setOnClickListener(null);
    view2131624082 = null;
  }
}
