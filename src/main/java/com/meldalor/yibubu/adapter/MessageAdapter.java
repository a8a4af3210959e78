/*
 * Binds messages into rows of title, time and content. Rows are display-only and have no click
 * handling.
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
import com.meldalor.yibubu.entity.MessageInfo;

import java.util.List;

/**
 * Message rows: title, time and content.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    private Context context;
    private List<MessageInfo> messageInfoList;

    /**
     * The list is kept by reference, so later changes to it show after the caller notifies the
     * adapter.
     */
    public MessageAdapter(Context context, List<MessageInfo> messageInfoList) {
        this.context = context;
        this.messageInfoList = messageInfoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MessageInfo messageInfo = messageInfoList.get(position);
        holder.tvTitle.setText(messageInfo.getTitle());
        // The time is shown as the text it arrives in, with no formatting.
        holder.tvTime.setText(messageInfo.getAddTime());
        holder.tvContent.setText(messageInfo.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return messageInfoList == null ? 0 : messageInfoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvContent)
        TextView tvContent;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
