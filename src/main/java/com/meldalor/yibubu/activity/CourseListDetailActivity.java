package com.meldalor.yibubu.activity;

import android.os.Bundle;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.fragment.MyCourseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the single course from the "courseInfo" extra in a one-element list so MyCourseFragment
 * can show it.
 */
public class CourseListDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list_detail);
        CourseInfo courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        // Without the extra, no fragment is added and the screen stays empty. A recreated screen
        // replaces the restored fragment, which has lost its list.
        if (courseInfo != null) {
            List<CourseInfo> courseInfoList = new ArrayList<>();
            courseInfoList.add(courseInfo);
            MyCourseFragment childFragment = new MyCourseFragment(courseInfoList);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flRoot, childFragment)
                    .commit();
        }
    }

    @Override
    public void toBack() {
        finish();
    }
}
