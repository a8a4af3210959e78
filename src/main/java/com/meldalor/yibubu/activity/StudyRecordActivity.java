/*
 * Shows the user's course study records. On creation it asks CourseModel for the user's course
 * list and fills a vertical RecyclerView through StudyRecordAdapter. It shows the empty-state
 * layout instead when the list is null or empty, or when the request fails; a failure also shows
 * its error as a toast.
 */
package com.meldalor.yibubu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.StudyRecordAdapter;
import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.model.CourseModel;

import java.util.List;

public class StudyRecordActivity extends BaseActivity {


    @BindView(R.id.llNoIntroduce)
    LinearLayout llNoIntroduce;
    @BindView(R.id.rvRecord)
    RecyclerView rvRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_record);
        // This call must follow setContentView, since binding looks up the annotated views in the
        // layout just set.
        ButterKnife.bind(this);
        new CourseModel(this).getMyCourseList(new CourseModel.CourseListListener() {
            @Override
            public void onSuccess(List<CourseInfo> courseInfoList) {
                // Null and empty are treated alike, so the list view is hidden rather than shown
                // blank.
                if (courseInfoList == null || courseInfoList.size() == 0) {
                    rvRecord.setVisibility(View.GONE);
                    llNoIntroduce.setVisibility(View.VISIBLE);
                } else {
                    StudyRecordAdapter adapter = new StudyRecordAdapter(StudyRecordActivity.this, courseInfoList);
                    // The layout manager and adapter are attached only once data exists; on the
                    // empty path the list never gets an adapter.
                    rvRecord.setLayoutManager(new LinearLayoutManager(StudyRecordActivity.this));
                    rvRecord.setAdapter(adapter);
                    rvRecord.setVisibility(View.VISIBLE);
                    llNoIntroduce.setVisibility(View.GONE);

                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(StudyRecordActivity.this, error, Toast.LENGTH_SHORT).show();
                rvRecord.setVisibility(View.GONE);
                llNoIntroduce.setVisibility(View.VISIBLE);
            }
        });

    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
