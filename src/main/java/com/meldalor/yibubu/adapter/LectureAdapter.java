/*
 * Fills a ListView with lecturer rows from the course-detail data: photo, name, a line with
 * company and position, and intro. Views are reused through convertView, with a ButterKnife-bound
 * holder kept in each view's tag. There is no click handling.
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
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.List;

/**
 * Lecturer rows: photo, name, company and position, intro.
 */
public class LectureAdapter extends BaseAdapter {

    private Context context;
    private List<CourseDetail.ChaptersBean.SectionsBean.LecturersBean> lecturersList;

    public LectureAdapter(Context context, List<CourseDetail.ChaptersBean.SectionsBean.LecturersBean> lecturersList) {
        this.context = context;
        this.lecturersList = lecturersList;
    }

    @Override
    public int getCount() {
        return lecturersList == null ? 0 : lecturersList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the lecturer itself; getView reads the list directly.
        return lecturersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // There is no stable id, so the row id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MyViewHolder holder;
        // Inflates and binds only when there is no view to reuse; later calls take the holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lecture, viewGroup, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        CourseDetail.ChaptersBean.SectionsBean.LecturersBean lecturer = lecturersList.get(position);
        // The photo is loaded with rounded corners through GlideUtil.
        GlideUtil.displayImageRound(lecturer.getPhoto(), holder.ivHead);
        holder.tvName.setText(lecturer.getName());
        // Company and position share one line, split by two spaces.
        holder.tvPosition.setText(lecturer.getCompany() + "  " + lecturer.getPosition());
        holder.tvIntro.setText(lecturer.getIntro());
        return convertView;
    }

    class MyViewHolder {
        @BindView(R.id.ivHead)
        ImageView ivHead;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvPosition)
        TextView tvPosition;
        @BindView(R.id.tvIntro)
        TextView tvIntro;

        MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
