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

public class MyCollectionListActivity_ViewBinding implements Unbinder {
  private MyCollectionListActivity target;

  private View view2131624082;

  @UiThread
  public MyCollectionListActivity_ViewBinding(MyCollectionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectionListActivity_ViewBinding(final MyCollectionListActivity target, View source) {
    this.target = target;

    View view;
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rvCourse, "field 'rvCourse'", RecyclerView.class);
    target.llNoIntroduce = Utils.findRequiredViewAsType(source, R.id.llNoIntroduce, "field 'llNoIntroduce'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    view2131624082 = view;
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
    MyCollectionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCourse = null;
    target.llNoIntroduce = null;

    view2131624082.setOnClickListener(null);
    view2131624082 = null;
  }
}
