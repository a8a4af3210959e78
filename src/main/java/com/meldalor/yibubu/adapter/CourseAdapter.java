/*
 * Binds course summaries into rows and sends a tapped course to the page for its template. Each
 * bind sets the cover, name, intro, a line with the category and learner count, and a price label.
 * The price is stored in hundredths and is shown as 免费 when it is zero. openCourse is static and
 * does the routing, so other lists can open a course by its template and id without this adapter;
 * FoundCourseAdapter does so.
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
import com.meldalor.yibubu.activity.CourseIntroduceActivity;
import com.meldalor.yibubu.activity.ListenerActivity;
import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.utils.ConvertUtils;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.List;

/**
 * Course rows (cover, name, intro, learners, price). A tap opens the page of the course's template:
 * AppTpl "2" the listening page, any other the course introduction.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyViewHolder> {

    private Context context;
    private List<CourseInfo> courseInfoList;

    public CourseAdapter(Context context, List<CourseInfo> courseInfoList) {
        this.context = context;
        this.courseInfoList = courseInfoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CourseInfo courseInfo = courseInfoList.get(position);
        GlideUtil.displayImage(courseInfo.getCoverPlan(), holder.ivPic);
        holder.tvName.setText(courseInfo.getName());
        holder.tvIntro.setText(courseInfo.getIntro());
        // Category name, four spaces, then the learner count, e.g. "设计    已有12人学习".
        holder.tvCount.setText(courseInfo.getCategoryName() + "    已有" + courseInfo.getLearnedNum() + "人学习");
        // A price of 0 shows 免费; any other value is divided by 100.0 before rounding, e.g. 1250
        // becomes 12.5 and then gets the 学习点 suffix.
        holder.tvPrice.setText(courseInfo.getPrice() == 0 ? "免费" : ConvertUtils.doubleRoundTrans(courseInfo.getPrice() / 100.0) + "学习点");
        // A new listener is set on every bind, so a recycled row opens the course it now shows and
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCourse(context, courseInfo.getAppTpl(), courseInfo.getCurriculumId());
            }
        });
    }

    /**
     * Opens a course on the page of its template: AppTpl "2" the listening page, any other the
     * course introduction.
     */
    public static void openCourse(Context context, String appTpl, String curriculumId) {
        // "2".equals(appTpl) works when appTpl is null, and a null template opens the introduction
        // page.
        Intent intent = new Intent(context, "2".equals(appTpl) ? ListenerActivity.class : CourseIntroduceActivity.class);
        intent.putExtra("curriculumId", curriculumId);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return courseInfoList == null ? 0 : courseInfoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPic)
        ImageView ivPic;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvIntro)
        TextView tvIntro;
        @BindView(R.id.tvCount)
        TextView tvCount;
        @BindView(R.id.tvPrice)
        TextView tvPrice;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
