/*
 * Binds the member's courses to RecyclerView rows showing the cover, name, current chapter and
 * section, and the chapter and lesson counts. Each bind reads one CourseInfo, fills four views
 * from it, and sets the click on the holder's itemView, so the whole row is the tap target.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.CourseListDetailActivity;
import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.List;

/**
 * The member's courses with where the study stands ("正在学 第X章 第Y节"). A tap opens the course's
 * pager (CourseListDetailActivity with "courseInfo").
 */
public class StudyRecordAdapter extends RecyclerView.Adapter<StudyRecordAdapter.MyViewHolder> {

    private Context context;
    private List<CourseInfo> courseInfoList;

    public StudyRecordAdapter(Context context, List<CourseInfo> courseInfoList) {
        this.context = context;
        this.courseInfoList = courseInfoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_study_record, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CourseInfo courseInfo = courseInfoList.get(position);
        GlideUtil.displayImage(courseInfo.getCoverPlan(), holder.ivPic);
        holder.tvName.setText(courseInfo.getName());
        // Example: chapter 2, section 5 and chapter name "Basics" give "正在学 第2章 第5节  Basics"; the
        // two spaces separate the position from the chapter name.
        holder.tvProgress.setText("正在学 第" + courseInfo.getChapterNum() + "章 第" + courseInfo.getSectionNum() + "节  " + courseInfo.getChapterName());
        // getChaptersNum0 fills in the chapter count and getChaptersNum1 the lesson count, so 3
        // and 12 give "共3章节，12课时".
        holder.tvCount.setText("共" + courseInfo.getChaptersNum0() + "章节，" + courseInfo.getChaptersNum1() + "课时");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CourseListDetailActivity.class);
                // CourseInfo travels as an extra, so it must be Serializable or Parcelable for
                // putExtra to accept it.
                intent.putExtra("courseInfo", courseInfo);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return courseInfoList == null ? 0 : courseInfoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPic)
        ImageView ivPic;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvProgress)
        TextView tvProgress;
        @BindView(R.id.tvCount)
        TextView tvCount;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
