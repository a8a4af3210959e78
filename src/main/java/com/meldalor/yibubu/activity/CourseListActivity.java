/*
 * Lists the courses passed in the courseList extra in a vertical RecyclerView through
 * CourseAdapter, or shows the empty-state view instead; the back control closes the screen.
 */
package com.meldalor.yibubu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.CourseAdapter;
import com.meldalor.yibubu.entity.CourseInfo;

import java.util.List;

public class CourseListActivity extends BaseActivity {

    @BindView(R.id.rvCourse)
    RecyclerView rvCourse;
    @BindView(R.id.llNoIntroduce)
    LinearLayout llNoIntroduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        ButterKnife.bind(this);
        // The extra is a Serializable list cast unchecked to List<CourseInfo>, and a missing extra
        // gives null.
        List<CourseInfo> courseInfoList = (List<CourseInfo>) getIntent().getSerializableExtra("courseList");
        // When the list is null or empty, neither view's visibility is changed, so both keep the
        // state set in the layout.
        if (courseInfoList != null && courseInfoList.size() > 0) {
            if (courseInfoList != null && courseInfoList.size() > 0) {
                rvCourse.setLayoutManager(new LinearLayoutManager(this));
                rvCourse.setAdapter(new CourseAdapter(this, courseInfoList));
                rvCourse.setVisibility(View.VISIBLE);
                llNoIntroduce.setVisibility(View.GONE);
            } else {
                rvCourse.setVisibility(View.GONE);
                llNoIntroduce.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
