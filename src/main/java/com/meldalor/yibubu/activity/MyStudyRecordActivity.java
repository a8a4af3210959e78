/*
 * Shows the user's study statistics and list of study records. It extends plain Activity rather
 * than BaseActivity. Both requests start in onCreate, once per creation, and may finish in either
 * order. Each callback touches only its own views and does nothing when the activity is finishing.
 */
package com.meldalor.yibubu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.XuexiJiluAdapter;
import com.meldalor.yibubu.entity.StudyStatistics;
import com.meldalor.yibubu.entity.XuexiJiluInfo;
import com.meldalor.yibubu.model.CourseModel;

import java.util.List;

public class MyStudyRecordActivity extends Activity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvDuration1)
    TextView tvDuration1;
    @BindView(R.id.tvDuration2)
    TextView tvDuration2;
    @BindView(R.id.tvDuration3)
    TextView tvDuration3;
    @BindView(R.id.lvRecord)
    ListView lvRecord;

    private XuexiJiluAdapter xuexiJiluAdapter;

    /**
     * One CourseModel serves both requests; it is created before either call.
     */
    private CourseModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_study_record);
        ButterKnife.bind(this);
        model = new CourseModel(this);
        model.getCourseViewStatistics(new CourseModel.StudyStatisticsListener() {
            @Override
            public void onSuccess(StudyStatistics studyStatistics) {
                if (!isFinishing()) {
                    // The three getters fill tvDuration1 to tvDuration3 in that order, showing the
                    // values unformatted.
                    tvDuration1.setText(studyStatistics.getTodayLearn());
                    tvDuration2.setText(studyStatistics.getContinuityDays());
                    tvDuration3.setText(studyStatistics.getTotalLearn());
                }
            }

            @Override
            public void onError(String error) {
                if (!isFinishing()) {
                    Toast.makeText(MyStudyRecordActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        model.courseStudyRecord(new CourseModel.XuexiJiluInfoListener() {
            @Override
            public void onSuccess(List<XuexiJiluInfo> xuexiJiluInfos) {
                if (!isFinishing()) {
                    // The adapter is created only when data arrives, so the ListView stays empty
                    // until then and after an error.
                    xuexiJiluAdapter = new XuexiJiluAdapter(MyStudyRecordActivity.this, xuexiJiluInfos);
                    lvRecord.setAdapter(xuexiJiluAdapter);
                }
            }

            @Override
            public void onError(String error) {
                if (!isFinishing()) {
                    // A failed record request leaves the list empty and shows only a toast;
                    // nothing retries.
                    Toast.makeText(MyStudyRecordActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
