/*
 * Binds interaction records to course rows in a RecyclerView, each row showing the course name,
 * its cover image and the record time behind an action prefix. Each bind reads the record at its
 * position and sets a click listener that starts CourseIntroduceActivity with getOutId as the
 * "curriculumId" extra. The public constructor fixes the prefix to the collection wording, and the
 * package-private one lets a subclass such as MyPraiseAdapter supply its own.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.CourseIntroduceActivity;
import com.meldalor.yibubu.entity.InteractionInfoBean;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.List;

/**
 * Courses the member collected on a course page, newest first; a tap opens the course again.
 * (Only CourseIntroduceActivity collects and praises, so that is the page opened.)
 */
public class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionAdapter.MyViewHolder> {

    private Context context;
    /**
     * The list is held by reference, not copied, so any change the caller makes must be followed
     * by a notify call. A null list shows as empty.
     */
    private List<InteractionInfoBean> interactionInfoBeanList;
    /**
     * Prepended verbatim to the add time, so the trailing space in each prefix is the only thing
     * separating the two.
     */
    private String action;

    public MyCollectionAdapter(Context context, List<InteractionInfoBean> list) {
        this(context, list, "收藏于 ");
    }

    /**
     * Package-private, so only adapters in this package can choose a different prefix.
     */
    MyCollectionAdapter(Context context, List<InteractionInfoBean> list, String action) {
        this.context = context;
        interactionInfoBeanList = list;
        this.action = action;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_interaction_course, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final InteractionInfoBean info = interactionInfoBeanList.get(position);
        holder.tvName.setText(info.getOutName());
        holder.tvTime.setText(action + info.getAddTime());
        GlideUtil.displayImage(info.getImgUrlCdn(), holder.ivImg);
        // The listener captures the record of this bind, so a recycled row always opens the course
        // it currently shows.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CourseIntroduceActivity.class);
                intent.putExtra("curriculumId", info.getOutId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return interactionInfoBeanList == null ? 0 : interactionInfoBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llRoot)
        LinearLayout llRoot;
        @BindView(R.id.ivImg)
        ImageView ivImg;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTime)
        TextView tvTime;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
