/*
 * Lists the sections of one chapter of a listening course. Each row shows the section's name,
 * speaker and length. The course detail and chapter id are given once to the constructor and are
 * the same for every row. A tap passes them, with the tapped section, to
 * SectionAdapter.openSection, so the courseware opens the same way it does from the chapter list.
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
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.utils.TimeStampUtil;

import java.util.List;

/**
 * Sections of a listening course (name, speaker, length). A tap opens the section's courseware as
 * the chapter list does.
 */
public class CourseListenerAdapter extends RecyclerView.Adapter<CourseListenerAdapter.MyViewHolder> {

    private Context context;
    private List<CourseDetail.ChaptersBean.SectionsBean> sectionsList;
    /**
     * Shared by every row and passed unchanged to SectionAdapter.openSection.
     */
    private CourseDetail courseDetail;
    /**
     * The chapter that all the listed sections belong to.
     */
    private String chapterId;

    public CourseListenerAdapter(Context context, List<CourseDetail.ChaptersBean.SectionsBean> sectionsList, CourseDetail courseDetail, String chapterId) {
        this.context = context;
        this.sectionsList = sectionsList;
        this.courseDetail = courseDetail;
        this.chapterId = chapterId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_listener, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CourseDetail.ChaptersBean.SectionsBean section = sectionsList.get(position);
        holder.tvName.setText(section.getName());
        holder.tvSpeaker.setText(section.getSpeaker());
        // Total time is in seconds and is turned into milliseconds for stampToTime. The 1000L
        // makes the product a long, e.g. 90 s becomes 90000 ms.
        holder.tvTime.setText(TimeStampUtil.stampToTime(section.getTotalTime() * 1000L));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The section is captured at bind time, so each row opens its own section.
                SectionAdapter.openSection(context, courseDetail, chapterId, section);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sectionsList == null ? 0 : sectionsList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvSpeaker)
        TextView tvSpeaker;
        @BindView(R.id.tvTime)
        TextView tvTime;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
