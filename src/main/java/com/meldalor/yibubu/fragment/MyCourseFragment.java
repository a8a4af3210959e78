/*
 * Shows a pager of courses under a header that mirrors the course on the current page: title,
 * chapter and lesson counts, category with learner count, and the cover as background. The list
 * constructor sets type to 1 and stores the list, and onCreateView then fills the pager at once;
 * with the no-arg constructor nothing is shown until setData is called after the view exists.
 * setData builds the adapter, registers a listener that rewrites the header on each page
 * selection, and fills the header for page 0 itself.
 */
package com.meldalor.yibubu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.BaseActivity;
import com.meldalor.yibubu.adapter.MyCoursePagerAdapter;
import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.List;

public class MyCourseFragment extends BaseFragment {
    @BindView(R.id.llBg)
    LinearLayout llBg;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.vpCourse)
    ViewPager vpCourse;
    Unbinder unbinder;
    /**
     * Set to 1 only when a non-null list reaches the constructor; it is also passed to
     * MyCoursePagerAdapter.
     */
    private int type;
    private List<CourseInfo> courseInfoList;

    @SuppressLint({"NewApi", "ValidFragment"})
    public MyCourseFragment(List<CourseInfo> list) {
        if (list != null) {
            type = 1;
            courseInfoList = list;
        }

    }

    public MyCourseFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_my_course, container, false);
        unbinder = ButterKnife.bind(this, view);
        if(type==1){
            tvName.setText("课程简介");
            setData(courseInfoList);
        }
        return view;
    }

    /**
     * Needs the bound views and a list with at least one element, since the header is first filled
     * from index 0 directly; the page listener is not called for the initial page.
     */
    public void setData(final List<CourseInfo> courseInfoList) {

        MyCoursePagerAdapter pagerAdapter = new MyCoursePagerAdapter(getActivity(), courseInfoList, type);
        vpCourse.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive.
        vpCourse.setOffscreenPageLimit(2);
        vpCourse.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvTitle.setText(courseInfoList.get(position).getName());
                tvContent.setText(" 共"+courseInfoList.get(position).getChaptersNum0()+"章节，"+courseInfoList.get(position).getChaptersNum1()+"课时");
                tvCount.setText(courseInfoList.get(position).getCategoryName()+" 已有"+courseInfoList.get(position).getLearnedNum()+"人学习");
                GlideUtil.displayImageTramsf(courseInfoList.get(position).getCoverPlan(),ivBg);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvTitle.setText(courseInfoList.get(0).getName());
        // Unlike the page-change handler, the first page's content line starts with getIntro().
        tvContent.setText(courseInfoList.get(0).getIntro()+" 共"+courseInfoList.get(0).getChaptersNum0()+"章节，"+courseInfoList.get(0).getChaptersNum1()+"课时");
        tvCount.setText(courseInfoList.get(0).getCategoryName()+" 已有"+courseInfoList.get(0).getLearnedNum()+"人学习");
        GlideUtil.displayImageTramsf(courseInfoList.get(0).getCoverPlan(),ivBg);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The back arrow delegates to the host's toBack(), so this fragment must sit in a
     * BaseActivity.
     */
    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        ((BaseActivity)getActivity()).toBack();
    }
}
