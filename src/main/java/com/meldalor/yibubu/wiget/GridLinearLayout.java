/*
 * Builds a vertical LinearLayout of horizontal rows from a BaseAdapter, with three adapter views
 * per row. setAdapter stores the adapter and rebuilds every child at once. No data observer is
 * registered, so changes in the adapter appear only after setAdapter is called again.
 */
package com.meldalor.yibubu.wiget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class GridLinearLayout extends LinearLayout {

    private BaseAdapter adapter;
    private Context context;

    public GridLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.context = context;
    }

    public GridLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.context = context;

    }

    public GridLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        this.context = context;

    }

    public GridLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
        this.context = context;

    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        initView();
    }

    // Lays the adapter's views out in rows of three
    private void initView() {
        removeAllViews();
        // One zero-width, weight-1 LayoutParams is shared by every cell, so cells split their row
        // equally. With 7 items the rows hold 3, 3 and 1, and the lone last item spans the whole
        // row.
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        LinearLayout ll = null;
        for (int i = 0, j = 0; i < adapter.getCount(); i++, j++) {
            View view = adapter.getView(i, null, null);
            view.setLayoutParams(lp);
            if (j == 3) {
                j = 0;
            }
            // A new row starts whenever j is 0, which includes i of 0, so ll is set before the
            // first addView. An empty adapter adds no rows.
            if (j == 0) {
                ll = new LinearLayout(context);
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(layoutParams);
                addView(ll);
            }
            ll.addView(view);
        }

    }
}
