package com.meldalor.yibubu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.meldalor.yibubu.R;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * Connects the bound views and the rlCount click handler to a StudyFragment, and clears them again
 * when unbind() is called.
 */
public class StudyFragment_ViewBinding implements Unbinder {
  private StudyFragment target;

  private View view2131624538;

  @UiThread
  public StudyFragment_ViewBinding(final StudyFragment target, View source) {
    this.target = target;

    View view;
    target.linechart = Utils.findRequiredViewAsType(source, R.id.linechart, "field 'linechart'", LineChartView.class);
    target.tvCourseAll = Utils.findRequiredViewAsType(source, R.id.tvCourseAll, "field 'tvCourseAll'", TextView.class);
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rvRecord, "field 'rvRecord'", RecyclerView.class);
    target.tvDuration1 = Utils.findRequiredViewAsType(source, R.id.tvDuration1, "field 'tvDuration1'", TextView.class);
    target.tvDuration2 = Utils.findRequiredViewAsType(source, R.id.tvDuration2, "field 'tvDuration2'", TextView.class);
    target.tvDuration3 = Utils.findRequiredViewAsType(source, R.id.tvDuration3, "field 'tvDuration3'", TextView.class);
    target.llNoIntroduce = Utils.findRequiredViewAsType(source, R.id.llNoIntroduce, "field 'llNoIntroduce'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rlCount, "method 'onViewClicked'");
    // The clicked view is kept in a field so unbind() can remove its listener.
    view2131624538 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start
    // MyStudyRecordActivity twice.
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
    StudyFragment target = this.target;
    // A second unbind() call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linechart = null;
    target.tvCourseAll = null;
    target.rvRecord = null;
    target.tvDuration1 = null;
    target.tvDuration2 = null;
    target.tvDuration3 = null;
    target.llNoIntroduce = null;
    target.refreshLayout = null;

    // Removing the listener frees the handler's reference to the fragment and stops clicks
    // arriving after unbinding.
    view2131624538.setOnClickListener(null);
    view2131624538 = null;
  }
}
