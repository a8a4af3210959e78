/*
 * Binds purchase order records to RecyclerView rows showing the course name, add time, cover image
 * and points spent. Each bind reads one order, parses its total price string, divides it by 100
 * and shows the result with a minus sign.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.TranstrationOrdersInfo;
import com.meldalor.yibubu.utils.ConvertUtils;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.List;

/**
 * Purchase records: the course bought, when, and the study points it cost (kept in hundredths).
 */
public class TrasntrationAdapter extends RecyclerView.Adapter<TrasntrationAdapter.MyViewHolder> {

    private Context context;
    /**
     * Kept by reference; a null list counts as empty.
     */
    private List<TranstrationOrdersInfo> ordersList;

    public TrasntrationAdapter(Context context, List<TranstrationOrdersInfo> list) {
        this.context = context;
        ordersList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trasntration, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TranstrationOrdersInfo info = ordersList.get(position);
        holder.tvTitle.setText(info.getCurriculumName());
        holder.tvTime.setText(info.getAddTime());
        // For a total price of "990", the value handed to doubleRoundTrans is 9.9, shown behind
        // "-" in the same unit as the recharge list.
        holder.tvPoint.setText("-" + ConvertUtils.doubleRoundTrans(ConvertUtils.stringToDouble(info.getTotalPrice()) / 100) + "学习点");
        // Loaded on every bind, so a recycled row's ImageView gets this order's image URL.
        GlideUtil.displayImage(info.getImgUrl(), holder.ivImg);
    }

    @Override
    public int getItemCount() {
        return ordersList == null ? 0 : ordersList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImg)
        ImageView ivImg;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvPoint)
        TextView tvPoint;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
