/*
 * Base for screens that show one courseware section: it reads the section, course, chapter id and
 * type from the intent, records a study visit, and loads the user's notes for the section, handing
 * them to the subclass's setAdapter. Subclasses must call initNotes after their layout, which
 * needs llNote and llExam views, is set, because initNotes looks those views up. The note and exam
 * screens both return with ADD_NOTE, and a RESULT_OK from either reloads the notes.
 * downloadListener gives subclasses a ready progress display on a TextView.
 */
package com.meldalor.yibubu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.NoteInfo;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.network.DownloadInterceptor;
import com.meldalor.yibubu.utils.GlobalConsts;

import java.util.ArrayList;
import java.util.List;

public abstract class CoursewareBaseActivity extends BasicActivity {
    public CourseDetail.ChaptersBean.SectionsBean section;
    public String chapterId;
    public CourseDetail courseDetail;
    /**
     * Created in onCreate and shared by the record and note requests.
     */
    private CourseModel model;
    /**
     * Defaults to 0 when the extra is absent; 1 hides the note button in initNotes.
     */
    public int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        section = (CourseDetail.ChaptersBean.SectionsBean) getIntent().getSerializableExtra("section");
        courseDetail = (CourseDetail) getIntent().getSerializableExtra("courseDetail");
        chapterId = getIntent().getStringExtra("chapterId");
        type = getIntent().getIntExtra("type", 0);
        model = new CourseModel(this);
        // The record is sent only for a logged-in user with a course present, and section must
        // then be non-null because its ids are read. Both callbacks are empty, so a failed record
        // is ignored and the screen carries on.
        if (GlobalConsts.loginInfo != null && courseDetail != null) {
            //添加学习记录
            model.addCourseRecord(courseDetail.getCurriculumId(), chapterId, section.getSectionId(), section.getCoursewareId(), new ResponseInfoListener() {
                @Override
                public void onSuccess(String info) {

                }

                @Override
                public void onError(String err) {

                }
            });
        }
    }

    protected void initNotes() {
        if (GlobalConsts.loginInfo != null && courseDetail != null) {
            model.getNoteList(courseDetail.getCurriculumId(), chapterId, section.getSectionId(), section.getCoursewareId(), new CourseModel.NoteListListener() {
                @Override
                public void onSuccess(List<NoteInfo> noteInfoList) {
                    setAdapter(courseDetail, section, noteInfoList);
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(CoursewareBaseActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without a login or a course, setAdapter still runs, with an empty list, so the
            // subclass builds its view. Here it runs at once, while above it runs only after the
            // network reply.
            setAdapter(courseDetail, section, new ArrayList<NoteInfo>());
        }
        LinearLayout llNote = findViewById(R.id.llNote);
        if (type==1){
            llNote.setVisibility(View.GONE);
        }
        llNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalConsts.loginInfo != null && courseDetail != null) {
                    Intent intent = new Intent(CoursewareBaseActivity.this, AddNoteActivity.class);
                    intent.putExtra("curriculumId", courseDetail.getCurriculumId());
                    intent.putExtra("chapterId", chapterId);
                    intent.putExtra("section", section);
                    startActivityForResult(intent, ADD_NOTE);
                } else {
                    Intent intent1 = new Intent(CoursewareBaseActivity.this, LoginActivity.class);
                    // Login starts without a result, so the notes are not reloaded automatically
                    // after the user logs in.
                    startActivity(intent1);
                }
            }
        });
        LinearLayout llExam = findViewById(R.id.llExam);
        llExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseDetail!=null) {
                    Intent intent = new Intent(CoursewareBaseActivity.this, TestActivity.class);
                    intent.putExtra("curriculumId", courseDetail.getCurriculumId());
                    intent.putExtra("chapterId", chapterId);
                    intent.putExtra("section", section);
                    // The exam screen shares the ADD_NOTE code, so a RESULT_OK from it also
                    // reloads the notes.
                    startActivityForResult(intent, ADD_NOTE);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_NOTE && resultCode == RESULT_OK) {
            initNotes();
        }
    }

    private static final int ADD_NOTE = 1;

    /**
     * Shows a download's state on the screen's 下载 control: 下载中 with the percent, then 已下载;
     * finish and failure are also toasted.
     */
    protected DownloadInterceptor.DownloadListener downloadListener(TextView tvDownload) {
        return new DownloadInterceptor.DownloadListener() {
            @Override
            public void onStartDownload() {
                tvDownload.setText("下载中");
            }

            @Override
            public void onProgress(int progress) {
                // Progress is divided by 10 with integer division, so 555 shows 下载中55%.
                tvDownload.setText("下载中" + progress / 10 + "%");
            }

            @Override
            public void onFinishDownload(String path) {
                tvDownload.setText("已下载");
                Toast.makeText(CoursewareBaseActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String errorInfo) {
                // On failure the label keeps its last progress text.
                Toast.makeText(CoursewareBaseActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Receives the course, the section and the notes, which may be an empty list, and is called
     * again after each note reload.
     */
    public abstract void setAdapter(CourseDetail courseDetail, CourseDetail.ChaptersBean.SectionsBean section, List<NoteInfo> noteInfoList);
}
