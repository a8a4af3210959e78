/*
 * A ListView adapter for the blocks of an image-and-text introduction. Each block's view holds
 * both a text view and an image view. Only the one that fits the block's type is shown, and the
 * block's content is loaded into it.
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
import com.meldalor.yibubu.entity.ContentBean;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.List;

/**
 * Blocks of an image-and-text introduction: Type "2" shows its Content as a picture URL, any
 * other type as text.
 */
public class CourseTuWenIntroduceAdapter extends BaseAdapter {

    private Context context;
    private List<ContentBean> contentList;

    public CourseTuWenIntroduceAdapter(Context context, List<ContentBean> contentList) {
        this.context = context;
        this.contentList = contentList;
    }

    @Override
    public int getCount() {
        return contentList == null ? 0 : contentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the block itself; the view code reads the list directly and does not call this.
        return contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // There is no stable id, so the row id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MyViewHolder holder;
        // The layout is inflated only when ListView has no view to reuse. The holder is kept in
        // the view's tag so a reused view skips the ButterKnife lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tuwen_introduce, viewGroup, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        ContentBean content = contentList.get(position);
        // A null type counts as text, because the comparison is made on the constant.
        if ("2".equals(content.getType())) {
            // Both views get their visibility on every call, because a reused view may still be
            // set up for the other kind of block.
            holder.tvContent.setVisibility(View.GONE);
            holder.ivContent.setVisibility(View.VISIBLE);
            GlideUtil.displayImage(content.getContent(), holder.ivContent);
        } else {
            holder.ivContent.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(content.getContent());
        }
        return convertView;
    }

    class MyViewHolder {
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.ivContent)
        ImageView ivContent;

        MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
