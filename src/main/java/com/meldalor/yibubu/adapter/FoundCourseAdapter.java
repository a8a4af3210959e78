/*
 * Binds news items into rows of the found tab. Every row shows a title, a date and a "new" marker,
 * the marker only when the item flags a new course. An item that carries course info also shows a
 * course panel with the name, promotion line and picture, and a tap opens the course through
 * CourseAdapter.openCourse. An item with no course info hides the panel and clears the row's tap
 * handler.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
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
import com.meldalor.yibubu.entity.NewItemsInfo;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.List;

/**
 * News of the found tab. A news item about a course shows its cover and name, and a tap opens the
 * course: the listen template (AppTpl "2") in ListenerActivity, any other in CourseIntroduceActivity.
 */
public class FoundCourseAdapter extends RecyclerView.Adapter<FoundCourseAdapter.MyViewHolder> {

    private Context context;
    private List<NewItemsInfo> newItemsInfos;

    public FoundCourseAdapter(Context context, List<NewItemsInfo> list) {
        this.context = context;
        newItemsInfos = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_found_course, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final NewItemsInfo info = newItemsInfos.get(position);
        holder.tvTitle.setText(info.getTitle());
        holder.tvTime.setText(info.getAddDate());
        // The marker shows only when the flag is exactly 1.
        holder.tvNew.setVisibility(info.getIsNewCurriculum() == 1 ? View.VISIBLE : View.GONE);
        final NewItemsInfo.CurriculumInfoBean course = info.getCurriculumInfo();
        // With no course the row hides the panel and returns before any course field is read.
        if (course == null) {
            holder.llCourse.setVisibility(View.GONE);
            // The listener is cleared because a recycled holder may still carry a listener for a
            // course from an earlier row.
            holder.llRoot.setOnClickListener(null);
            return;
        }
        holder.llCourse.setVisibility(View.VISIBLE);
        holder.tvName.setText(course.getName());
        holder.tvIntro.setText(course.getPromotionWord());
        GlideUtil.displayImage(course.getImgUrlCdn(), holder.ivImg);
        // The whole row is the tap target, not only the course panel.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing by template is shared with the course list, so template "2" opens the
                // listening page here as well.
                CourseAdapter.openCourse(context, course.getAppTpl(), course.getCurriculumId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return newItemsInfos == null ? 0 : newItemsInfos.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llRoot)
        LinearLayout llRoot;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvNew)
        TextView tvNew;
        @BindView(R.id.llCourse)
        LinearLayout llCourse;
        @BindView(R.id.ivImg)
        ImageView ivImg;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvIntro)
        TextView tvIntro;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
