/*
 * Fills item_comment rows for a ListView from InteractionInfoBean items, each showing a round
 * avatar, the member name, the time and the text. Rows are reused through a view holder kept in
 * each row's tag, and a null list counts as empty.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.InteractionInfoBean;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.List;

/**
 * Comment rows: the member's picture and name, the time and the comment.
 */
public class CommendAdapter extends BaseAdapter {

    private Context context;
    private List<InteractionInfoBean> commentList;

    public CommendAdapter(Context context, List<InteractionInfoBean> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        // Null is treated as no rows, so the ListView never asks getView for a position.
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly. ListView asks only for positions below getCount, so a null list
        // is never read here.
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MyViewHolder holder;
        // A row is inflated only when there is none to recycle, and the holder kept in its tag
        // avoids repeated view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, viewGroup, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        InteractionInfoBean comment = commentList.get(position);
        // Every field is set on each bind, so a recycled row keeps nothing from its previous
        // comment.
        GlideUtil.displayImageRound(comment.getMemberImgUrl(), holder.ivHead);
        holder.tvName.setText(comment.getMemberName());
        holder.tvTime.setText(comment.getAddTime());
        holder.tvContent.setText(comment.getContent());
        return convertView;
    }

    /**
     * Binds the four row views once, when the row is inflated.
     */
    class MyViewHolder {
        @BindView(R.id.ivHead)
        ImageView ivHead;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvContent)
        TextView tvContent;

        MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
