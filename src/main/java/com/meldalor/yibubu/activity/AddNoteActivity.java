/*
 * Collects a note's text and album pictures for one section and submits them through
 * CourseModel.addNote. The curriculum id, chapter id and section come from the launching intent.
 * Each picked picture's file path is added to imagesList, and a 72 dp thumbnail is added to
 * llImages. On success the screen returns RESULT_OK and closes. On error it shows the message and
 * stays open with the input intact.
 */
package com.meldalor.yibubu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.FileUtils;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a note on a section: text plus pictures picked from the album. The pictures are uploaded
 * with the note (CourseModel.addNote), and RESULT_OK tells the courseware screen to reload its notes.
 */
public class AddNoteActivity extends BaseActivity {
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.llImages)
    LinearLayout llImages;

    /**
     * Request code that onActivityResult checks to recognise the album picker's result.
     */
    private static final int PICK_IMAGE = 1;
    private String curriculumId, chapterId;
    private CourseDetail.ChaptersBean.SectionsBean section;
    /**
     * File paths in pick order. Picking the same picture twice adds it twice, and the list goes to
     * addNote as it is.
     */
    private List<String> imagesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
        ButterKnife.bind(this);
        curriculumId = getIntent().getStringExtra("curriculumId");
        chapterId = getIntent().getStringExtra("chapterId");
        // Needed before commit, because the submit step reads the section's id and courseware id.
        section = (CourseDetail.ChaptersBean.SectionsBean) getIntent().getSerializableExtra("section");
    }

    @OnClick({R.id.ivBack, R.id.tvAddImage, R.id.tvCommit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvAddImage:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;
            case R.id.tvCommit:
                // There is no check here for empty text or for zero pictures; the trimmed text and
                // the path list are sent as they are.
                new CourseModel(this).addNote(curriculumId, chapterId, section.getSectionId(), section.getCoursewareId(),
                        etContent.getText().toString().trim(), imagesList, new ResponseInfoListener() {
                            @Override
                            public void onSuccess(String info) {
                                Toast.makeText(AddNoteActivity.this, "笔记添加成功", Toast.LENGTH_SHORT).show();
                                // RESULT_OK is set before finish, so the screen that started this
                                // one receives it.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(String err) {
                                Toast.makeText(AddNoteActivity.this, err, Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null data Intent are all ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // Resolves the picked content Uri to a file path. When that gives null, the pick is
            // dropped without any message.
            String path = FileUtils.getRealFilePath(this, data.getData());
            if (path != null) {
                imagesList.add(path);
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Converts dp to pixels for the screen density. For example, 72 dp is 144 px at
                // density 2.
                int size = (int) CommonUtils.dpToPx(this, 72);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = (int) CommonUtils.dpToPx(this, 6);
                // Thumbnails go before the add button, which stays last.
                llImages.addView(imageView, llImages.getChildCount() - 1, params);
                // Glide loads the thumbnail from the local path into the view just added.
                GlideUtil.displayImage(path, imageView);
            }
        }
    }
}
