/*
 * Binds recharge order records to RecyclerView rows showing the title, add time, pay method and
 * points added. Each bind reads one order, parses the point string, scales it down by 100 and
 * shows it with a plus sign.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.TranstrationOrdersInfo;
import com.meldalor.yibubu.utils.ConvertUtils;

import java.util.List;

/**
 * Recharge records: the study points bought (kept in hundredths), how they were paid and when.
 */
public class RechargeListAdapter extends RecyclerView.Adapter<RechargeListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Kept by reference; a null list counts as empty in getItemCount.
     */
    private List<TranstrationOrdersInfo> ordersList;

    public RechargeListAdapter(Context context, List<TranstrationOrdersInfo> list) {
        this.context = context;
        ordersList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recharge_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount, so the index stays inside
        // ordersList.
        TranstrationOrdersInfo info = ordersList.get(position);
        holder.tvTitle.setText(info.getTitle());
        holder.tvTime.setText(info.getAddTime());
        // PayMethod 1 is WeChat pay, 2 Alipay.
        holder.tvPayMethod.setText("2".equals(info.getPayMethod()) ? "支付宝支付" : "微信支付");
        // The string is parsed by ConvertUtils.stringToDouble, divided by 100 and formatted by
        // doubleRoundTrans; for "1250", the value handed to the formatter is 12.5.
        holder.tvPoint.setText("+" + ConvertUtils.doubleRoundTrans(ConvertUtils.stringToDouble(info.getPoint()) / 100) + "学习点");
    }

    @Override
    public int getItemCount() {
        return ordersList == null ? 0 : ordersList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvPayMethod)
        TextView tvPayMethod;
        @BindView(R.id.tvPoint)
        TextView tvPoint;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
