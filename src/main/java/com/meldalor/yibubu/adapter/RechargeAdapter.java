/*
 * Backs a grid of recharge packages, each row showing its point count and price, with one row
 * marked as selected. selectedPosition is the only selection state, and getView marks a row
 * selected when its position matches. A tap stores the new position, tells the listener, then
 * calls notifyDataSetChanged so every visible row redraws with the new mark.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.RechargeInfo;

import java.util.List;

/**
 * Grid of recharge packages; one is selected at a time (the first at start) and reported to the
 * listener when tapped.
 */
public class RechargeAdapter extends BaseAdapter {

    private List<RechargeInfo> list;
    private Context context;
    private SelectedListener listener;
    /**
     * This is an index into list, not a package id, so if the list changes, whatever package sits
     * at this index becomes the selected one.
     */
    private int selectedPosition = 0;

    public RechargeAdapter(List<RechargeInfo> list, Context context, SelectedListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvPoint.setText(list.get(position).getPoint() + "学习点");
        holder.tvPrice.setText("售价" + list.get(position).getPrice() + "元");
        // setSelected lets the row's background show the chosen state. It is set on every bind so
        // a recycled row does not keep an old mark.
        holder.llRoot.setSelected(position == selectedPosition);
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener sees the position only after it is stored, and the redraw comes
                // last.
                selectedPosition = position;
                listener.selected(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.llRoot)
        LinearLayout llRoot;
        @BindView(R.id.tvPoint)
        TextView tvPoint;
        @BindView(R.id.tvPrice)
        TextView tvPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface SelectedListener {
        void selected(int position);
    }
}
