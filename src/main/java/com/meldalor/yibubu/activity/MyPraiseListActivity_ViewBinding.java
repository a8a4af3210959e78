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
 * Generated ButterKnife binder: it fills the activity's view fields and wires ivBack to
 * onViewClicked.
 */
public class MyPraiseListActivity_ViewBinding implements Unbinder {
  private MyPraiseListActivity target;

  /**
   * The ivBack view is kept so unbind can remove its listener.
   */
  private View view2131624082;

  @UiThread
  public MyPraiseListActivity_ViewBinding(MyPraiseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPraiseListActivity_ViewBinding(final MyPraiseListActivity target, View source) {
    this.target = target;

    View view;
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rvCourse, "field 'rvCourse'", RecyclerView.class);
    target.llNoIntroduce = Utils.findRequiredViewAsType(source, R.id.llNoIntroduce, "field 'llNoIntroduce'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    view2131624082 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so finish() is not called twice in a
    // row.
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
    MyPraiseListActivity target = this.target;
    // A second unbind call fails loudly instead of silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCourse = null;
    target.llNoIntroduce = null;

    view2131624082.setOnClickListener(null);
    view2131624082 = null;
  }
}
