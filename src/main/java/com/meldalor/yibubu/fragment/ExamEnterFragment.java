/*
 * Shows a course's exams as a swipeable pager with a "current/total" counter, or shows an empty
 * layout instead. setData decides by purchase state. An unbought course shows the empty layout at
 * once. Otherwise ExamModel requests the exam rules by curriculum id, and the callback builds the
 * pager. Both callbacks return early if the fragment is no longer added, because they touch bound
 * views and the activity.
 */
package com.meldalor.yibubu.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.ExamPagerAdapter;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.ExamRuleInfo;
import com.meldalor.yibubu.model.ExamModel;
import com.meldalor.yibubu.wiget.MyPageTransformer;

import java.util.List;

/**
 * PackgeName:com.meldalor.yibubu.fragment
 * Description: 考试
 */
public class ExamEnterFragment extends BaseFragment {

    @BindView(R.id.vpCourse)
    ViewPager vpCourse;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.llExam)
    LinearLayout llExam;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pager, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void setData(CourseDetail courseDetail) {
        if (courseDetail != null) {
            // Only getIsBuy() == 0 counts as unbought; any other value requests the exam list.
            if (courseDetail.getIsBuy() == 0) {//未购买
                llExam.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                //请求考试列表
                ExamModel examModel = new ExamModel(this);
                // The model is built with this fragment, and the list is requested with the
                // course's curriculum id.
                examModel.getExamRuleList(courseDetail.getCurriculumId(), new ExamModel.ExamListListener() {
                    @Override
                    public void onSuccess(List<ExamRuleInfo> examRuleInfoList) {
                        // The response can arrive after the user has left. Without this check, the
                        // views and getActivity() would be used after the view is gone.
                        if (!isAdded()) {
                            return;
                        }

                        if (examRuleInfoList != null && examRuleInfoList.size() > 0) {
                            // The counter starts on the first page; for example, three exams give
                            // "1/3".
                            tvNum.setText("1" + "/" + examRuleInfoList.size());
                            llExam.setVisibility(View.VISIBLE);
                            llEmpty.setVisibility(View.GONE);
                        } else {
                            tvNum.setText("");
                            llExam.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                        }

                        // The adapter is set even for a null or empty list, while the pager is
                        // hidden.
                        ExamPagerAdapter pagerAdapter = new ExamPagerAdapter(getActivity(), examRuleInfoList);
                        vpCourse.setAdapter(pagerAdapter);
                        // Keeps up to two pages on each side of the current one created.
                        vpCourse.setOffscreenPageLimit(2);
                        vpCourse.setPageTransformer(true, new MyPageTransformer());
                        vpCourse.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // position is zero-based, so selecting index 2 of 3 shows "3/3".
                                // This fires only when pages exist, so the list is non-null here.
                                tvNum.setText((position + 1) + "/" + examRuleInfoList.size());
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });

                    }

                    @Override
                    public void onError(String error) {
                        if (!isAdded()) {
                            return;
                        }

                        // A failed request is shown like an empty list, plus the error text as a
                        // toast.
                        llExam.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
