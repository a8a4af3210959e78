/*
 * Shows the user's courses as ViewPager pages, one per CourseInfo. Each page shows the name, a
 * subtitle, the cover, the total duration and a content-type icon. The type given to the
 * constructor picks the subtitle: the intro for type 1, otherwise the chapter and section the user
 * is on. A tap on a page opens CourseDetailActivity with that course's curriculum id. Each page's
 * view is its own key: it is added in instantiateItem and removed in destroyItem.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.CourseDetailActivity;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.utils.ConvertUtils;
import com.meldalor.yibubu.utils.GlideUtil;
import com.meldalor.yibubu.utils.TimeStampUtil;

import java.util.List;

public class MyCoursePagerAdapter extends PagerAdapter {


    private List<CourseInfo> courseInfoList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * A value of 1 selects the intro subtitle; any other value selects the chapter-and-section
     * progress line.
     */
    private int type;

    public MyCoursePagerAdapter(Context context, List<CourseInfo> list, int type) {
        courseInfoList = list;
        this.context = context;
        this.type = type;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return courseInfoList == null ? 0 : courseInfoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public float getPageWidth(int position) {
        return 1.0f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.item_my_course_pager, null);
        TextView tvNum = (TextView) view.findViewById(R.id.tvNum);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
        ImageView ivImg = (ImageView) view.findViewById(R.id.ivImg);
        ImageView ivType = (ImageView) view.findViewById(R.id.ivType);
        FrameLayout flRoot = (FrameLayout) view.findViewById(R.id.flRoot);

        tvName.setText(courseInfoList.get(position).getChapterName());
        if (type == 1) {
            tvNum.setText(courseInfoList.get(position).getIntro());
        } else {
            // For example, chapter 2 and section 5 give a progress line naming chapter 2 and
            // section 5.
            tvNum.setText("正在学 " + "第" + courseInfoList.get(position).getChapterNum()
                    + "章 " + "第" + courseInfoList.get(position).getSectionNum() + "节");
        }
        GlideUtil.displayImageCircle(courseInfoList.get(position).getCoverPlan(), ivImg, 12, 2);
        // Total courseware time is a length in seconds, shown as mm:ss (not a date).
        tvTime.setText(TimeStampUtil.stampToTime(ConvertUtils.stringToLong(courseInfoList.get(position).getCoursewareTotalTime()) * 1000));
        // Only content type 1 gets the video icon; 2, 3 and any other value all get the music
        // icon.
        switch (courseInfoList.get(position).getContentType()) {
            case 1:
                ivType.setImageResource(R.mipmap.icon_s_video);
                break;
            case 2:
                ivType.setImageResource(R.mipmap.icon_s_music);
                break;
            case 3:
                ivType.setImageResource(R.mipmap.icon_s_music);
                break;
            default:
                ivType.setImageResource(R.mipmap.icon_s_music);
        }
        // The listener captures position, so at click time it reads whatever entry is at that
        // index in the list.
        flRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, CourseDetailActivity.class);
                intent.putExtra("curriculumId", courseInfoList.get(position).getCurriculumId());
                context.startActivity(intent);
            }
        });

        container.addView(view);
        return view;
    }

    /**
     * Same method signature as CoursePagerAdapter.SelectListener, but a separate type, so one
     * cannot stand in for the other.
     */
    public interface SelectListener {
        void onSelect(String chapterId, CourseDetail.ChaptersBean.SectionsBean section);
    }
}
