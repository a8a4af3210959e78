/*
 * Supplies ViewPager pages, one per chapter of a single CourseDetail. Each page shows the chapter
 * number, the chapter name, the course cover and a RecyclerView of that chapter's sections.
 * Choosing a section is passed to the SelectListener together with that page's chapter id. Each
 * inflated page view is also the key object, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.utils.GlideUtil;

public class CoursePagerAdapter extends PagerAdapter {

    private CourseDetail courseDetail;
    private Context context;
    private LayoutInflater layoutInflater;
    private SelectListener listener;

    public CoursePagerAdapter(Context context, CourseDetail courseDetail, SelectListener l) {
        this.courseDetail = courseDetail;
        this.context = context;
        listener = l;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null chapter list gives zero pages. courseDetail itself is dereferenced here, so it
        // must be set.
        return courseDetail.getChapters() == null ? 0 : courseDetail.getChapters().size();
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
        View view = layoutInflater.inflate(R.layout.item_chapter, null);
        TextView tvNum = (TextView) view.findViewById(R.id.tvNum);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        ImageView ivBg = (ImageView) view.findViewById(R.id.ivBg);
        RecyclerView rvSection = (RecyclerView) view.findViewById(R.id.rvSection);


        // The chapter number is wrapped in a Chinese chapter label; for example, chapter number 3
        // becomes the label for chapter 3.
        tvNum.setText("第" + courseDetail.getChapters().get(position).getChapterNum() + "章");
        tvName.setText(courseDetail.getChapters().get(position).getChapterName());
        // Every page uses the course-level cover image, not an image per chapter.
        GlideUtil.displayImageCircle(courseDetail.getCoverPlan(), ivBg, 12, 2);
        rvSection.setLayoutManager(new LinearLayoutManager(context));
        // The lambda captures this page's position, so a section picked here reports this page's
        // chapter id whichever page is showing later.
        rvSection.setAdapter(new SectionListAdapter(context, courseDetail.getChapters().get(position).getSections(),
                section -> listener.onSelect(courseDetail.getChapters().get(position).getChapterId(),section)));
        // The page has to be added to the container before the view is returned as its key.
        container.addView(view);
        return view;
    }

    public interface SelectListener {
        void onSelect(String chapterId, CourseDetail.ChaptersBean.SectionsBean section);
    }
}
