/*
 * Lays out one child per item of a BaseAdapter in a vertical LinearLayout, with no scrolling or
 * view recycling. setAdapter rebuilds the children each time it is called.
 */
package com.meldalor.yibubu.wiget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class ListLinearLayout extends LinearLayout{

    private BaseAdapter adapter;

    public ListLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ListLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

    }

    public ListLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

    }

    public ListLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);

    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        initView();
    }

    private void initView() {
        // Clearing first keeps a repeated setAdapter call from appending a second copy of the
        // items.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is offered for reuse and no parent is passed to getView.
            addView(adapter.getView(i,null,null));
        }
    }
}
