package com.meldalor.yibubu.adapter;

import android.content.Context;

import com.meldalor.yibubu.entity.InteractionInfoBean;

import java.util.List;

/**
 * Courses the member praised on a course page, newest first, shown as the collections are.
 */
public class MyPraiseAdapter extends MyCollectionAdapter {

    public MyPraiseAdapter(Context context, List<InteractionInfoBean> list) {
        // Same rows and tap behaviour as collections; only the time prefix differs.
        super(context, list, "点赞于 ");
    }
}
