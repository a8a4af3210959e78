/*
 * Fills a course-detail screen from a CourseDetail and switches between three tab panels: the
 * course outline, the picture-and-text introduction and the lecturers. onCreateView binds the
 * views and marks the course tab as selected. setData writes straight into the bound views, so it
 * must come after that. It fills the header texts, gives the introduction list an adapter or shows
 * the empty image, then builds the chapter list and a lecturer list merged from every section.
 * onViewClicked calls reset before selecting one tab, its underline and its panel.
 */
package com.meldalor.yibubu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.ChapterAdapter;
import com.meldalor.yibubu.adapter.CourseTuWenIntroduceAdapter;
import com.meldalor.yibubu.adapter.LectureAdapter;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.utils.GlideUtil;
import com.meldalor.yibubu.wiget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * PackgeName:com.meldalor.yibubu.fragment
 * Description: 课程介绍
 */
public class CourseIntroduceFragment extends BaseFragment {

    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.lvChapter)
    MyListView lvChapter;
    @BindView(R.id.lvLecture)
    MyListView lvLecture;
    @BindView(R.id.llIntroduce)
    LinearLayout llIntroduce;
    @BindView(R.id.layoutIntroduce)
    LinearLayout layoutIntroduce;
    @BindView(R.id.layoutCourse)
    LinearLayout layoutCourse;
    @BindView(R.id.layoutLecture)
    LinearLayout layoutLecture;
    /**
     * Kept from ButterKnife.bind so that onDestroyView can release the view bindings.
     */
    Unbinder unbinder;
    @BindView(R.id.llCourse)
    LinearLayout llCourse;
    @BindView(R.id.llLecture)
    LinearLayout llLecture;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.rvIntroduce)
    MyListView rvIntroduce;
    @BindView(R.id.ivNoIntroduce)
    ImageView ivNoIntroduce;

    private ChapterAdapter chapterAdapter;
    private CourseModel courseModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_course_introduce, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Only the selected state is set here; the panels and underlines stay as the layout
        // declares them until a tab is clicked.
        llCourse.setSelected(true);
        return view;
    }

    public void setData(CourseDetail courseDetail) {
        // When the detail or its chapter list is null, nothing is filled, including the title and
        // the introduction.
        if (courseDetail != null && courseDetail.getChapters() != null) {
            if (ivPic != null) {
                // The size suffix is appended to the cover URL unchanged. The text views below are
                // used without a null check, so call this only between onCreateView and
                // onDestroyView.
                GlideUtil.displayImage(courseDetail.getCoverPlan() + "!800x450", ivPic);
            }
            // Appending "" turns a null name into the text "null" instead of throwing.
            tvTitle.setText(courseDetail.getName() + "");
            String count = "";
            // Example: intro "入门" with 3 chapters and 12 lessons gives "入门    共3章节，12课时". A null
            // or empty intro drops the leading part.
            if (courseDetail != null && courseDetail.getIntro() != null && !courseDetail.getIntro().equals("")) {
                count = courseDetail.getIntro() + "    共" + courseDetail.getChaptersNum0() + "章节，" + courseDetail.getChaptersNum1() + "课时";
            } else {
                count = "共" + courseDetail.getChaptersNum0() + "章节，" + courseDetail.getChaptersNum1() + "课时";
            }

            tvSubTitle.setText(count);
            tvCount.setText(courseDetail.getCategoryName() + "    已有" + courseDetail.getLearnedNum() + "人学习");
            // Any non-null introArr, even an empty one, shows the list and hides the
            // no-introduction image.
            if (courseDetail.getIntroArr() != null) {
                rvIntroduce.setAdapter(new CourseTuWenIntroduceAdapter(getActivity(), courseDetail.getIntroArr()));
                rvIntroduce.setVisibility(View.VISIBLE);
                ivNoIntroduce.setVisibility(View.GONE);
            } else {
                ivNoIntroduce.setVisibility(View.VISIBLE);
                rvIntroduce.setVisibility(View.GONE);
            }
            // Only the first chapter's sections are checked. With chapters A (0 sections) and B (2
            // sections), the toast shows and neither the chapter list nor the lecturer list gets
            // an adapter.
            if (courseDetail.getChapters() != null && courseDetail.getChapters().size() > 0 && courseDetail.getChapters().get(0).getSections() != null && courseDetail.getChapters().get(0).getSections().size() > 0) {
                // The adapter receives the whole CourseDetail as well as its chapters.
                chapterAdapter = new ChapterAdapter(getActivity(),
                        courseDetail.getChapters(), courseDetail);
                lvChapter.setAdapter(chapterAdapter);

                //去重获取讲师信息
                List<CourseDetail.ChaptersBean.SectionsBean.LecturersBean> lecturersList = new ArrayList<>();
                // Walks chapters, then sections, then lecturers in order, skipping null entries at
                // each level, so the merged list keeps first-seen order.
                for (CourseDetail.ChaptersBean item : courseDetail.getChapters()){
                    if(item != null && item.getSections() != null){
                        for (CourseDetail.ChaptersBean.SectionsBean subItem : item.getSections()){
                            if(subItem != null && subItem.getLecturers() != null){
                                for(CourseDetail.ChaptersBean.SectionsBean.LecturersBean lecturerItem : subItem.getLecturers()){
                                    if(lecturerItem != null){
                                        //如果资源列表为空，则直接添加
                                        if(lecturersList.size() > 0){
                                            boolean hasItem = false;
                                            //去重
                                            for(int i = 0 ; i < lecturersList.size() ; i++){
                                                // Matching is by lecturerId equality. A stored entry
                                                // whose id is null never matches, so lecturers
                                                // without an id are each kept.
                                                if(lecturersList.get(i).getLecturerId() !=null && lecturersList.get(i).getLecturerId().equals(lecturerItem.getLecturerId())){
                                                    hasItem = true;
                                                    break;
                                                }
                                            }
                                            if(!hasItem){
                                                lecturersList.add(lecturerItem);
                                            }
                                        }
                                        else{
                                            // The first non-null lecturer is added without any
                                            // comparison.
                                            lecturersList.add(lecturerItem);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Built even when no section has lecturers, giving the adapter an empty list.
                LectureAdapter lectureAdapter = new LectureAdapter(getActivity(), lecturersList);
                lvLecture.setAdapter(lectureAdapter);
            } else {
                // Shown when chapters exist but the first chapter has no sections.
                Toast.makeText(getActivity(), "该课程没有章节信息", Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Each branch starts from reset so that the previous tab's selection and underline are
     * cleared. line1 belongs to the introduction tab, line2 to the course tab and line3 to the
     * lecturer tab.
     */
    @OnClick({R.id.llCourse, R.id.llIntroduce, R.id.llLecture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llCourse:
                reset();
                llCourse.setSelected(true);
                line2.setVisibility(View.VISIBLE);
                layoutIntroduce.setVisibility(View.GONE);
                layoutCourse.setVisibility(View.VISIBLE);
                layoutLecture.setVisibility(View.GONE);
                break;
            case R.id.llIntroduce:
                reset();
                llIntroduce.setSelected(true);
                line1.setVisibility(View.VISIBLE);
                layoutIntroduce.setVisibility(View.VISIBLE);
                layoutCourse.setVisibility(View.GONE);
                layoutLecture.setVisibility(View.GONE);
                break;
            case R.id.llLecture:
                reset();
                llLecture.setSelected(true);
                line3.setVisibility(View.VISIBLE);
                layoutIntroduce.setVisibility(View.GONE);
                layoutCourse.setVisibility(View.GONE);
                layoutLecture.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Underlines use INVISIBLE rather than GONE, so they keep their space in the tab row.
     */
    private void reset() {
        llIntroduce.setSelected(false);
        llCourse.setSelected(false);
        llLecture.setSelected(false);

        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound views are released, so setData must not be called.
        unbinder.unbind();
    }
}
