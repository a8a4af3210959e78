/*
 * Loads the exam rules for the curriculum id passed by intent and shows them as ViewPager pages
 * with a "current/total" counter. A null or empty result hides the pager area and shows the empty
 * view. Nothing is requested when no curriculum id is given.
 */
package com.meldalor.yibubu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.ExamPagerAdapter;
import com.meldalor.yibubu.entity.ExamRuleInfo;
import com.meldalor.yibubu.model.ExamModel;
import com.meldalor.yibubu.wiget.MyPageTransformer;

import java.util.List;

public class ExamEnterActivity extends Activity {


    @BindView(R.id.vpCourse)
    ViewPager vpCourse;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.llExam)
    LinearLayout llExam;

    /**
     * Comes from the "curriculumId" extra; when it is null, the screen stays as the layout defines
     * it.
     */
    private String curriculumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_enter);
        ButterKnife.bind(this);

        curriculumId = getIntent().getStringExtra("curriculumId");

        if (curriculumId != null) {
            new ExamModel(ExamEnterActivity.this).getExamRuleList(curriculumId, new ExamModel.ExamListListener() {
                @Override
                public void onSuccess(List<ExamRuleInfo> examRuleInfoList) {

                    // The reply may arrive after the screen starts closing; returning early avoids
                    // touching its views.
                    if (isFinishing()) {
                        return;
                    }

                    // Either branch sets which of the exam area and the empty view is visible, so
                    // only one shows.
                    if (examRuleInfoList != null && examRuleInfoList.size() > 0) {
                        tvNum.setText("1/" + examRuleInfoList.size());
                        llExam.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    } else {
                        tvNum.setText("");
                        llExam.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }

                    // The adapter is set in both branches, using the same list the counter reads.
                    ExamPagerAdapter examPagerAdapter = new ExamPagerAdapter(ExamEnterActivity.this, examRuleInfoList);
                    vpCourse.setAdapter(examPagerAdapter);
                    // Keeps two pages on each side of the current one alive, so neighbours are
                    // built before they scroll into view.
                    vpCourse.setOffscreenPageLimit(2);
                    vpCourse.setPageTransformer(true, new MyPageTransformer());
                    vpCourse.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Position is zero-based, so the third of five pages shows "3/5".
                            tvNum.setText((position + 1) + "/" + examRuleInfoList.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }

                @Override
                public void onError(String error) {

                    // The same guard as on success, for errors that arrive while closing.
                    if (isFinishing()) {
                        return;
                    }

                    Toast.makeText(ExamEnterActivity.this, error, Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

}
