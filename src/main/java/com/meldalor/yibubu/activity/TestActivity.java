/*
 * Runs a quiz for one course section. onCreate reads the section, curriculum id and chapter id
 * from the launching intent and asks ExamModel for the questions, then initQuestion draws the
 * question at currentPosition into four fixed option rows. Tapping an option goes through
 * selectQuestion, which updates the select flags and recolours the rows; single-answer questions
 * are graded at once by checkQuestion, while multi-answer ones wait for the commit button. A fully
 * correct answer sets hold and moves to the next question after one second; a wrong answer stays
 * on screen so the user can choose again.
 */
package com.meldalor.yibubu.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.TestInfo;
import com.meldalor.yibubu.model.ExamModel;

import java.util.List;

public class TestActivity extends BaseActivity {


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvOpt1)
    TextView tvOpt1;
    @BindView(R.id.llOpt1)
    LinearLayout llOpt1;
    @BindView(R.id.tvOpt2)
    TextView tvOpt2;
    @BindView(R.id.llOpt2)
    LinearLayout llOpt2;
    @BindView(R.id.tvOpt3)
    TextView tvOpt3;
    @BindView(R.id.llOpt3)
    LinearLayout llOpt3;
    @BindView(R.id.tvOpt4)
    TextView tvOpt4;
    @BindView(R.id.llOpt4)
    LinearLayout llOpt4;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivReturn)
    ImageView ivReturn;
    @BindView(R.id.ivResult1)
    ImageView ivResult1;
    @BindView(R.id.ivResult2)
    ImageView ivResult2;
    @BindView(R.id.ivResult3)
    ImageView ivResult3;
    @BindView(R.id.ivResult4)
    ImageView ivResult4;
    @BindView(R.id.llHas)
    LinearLayout llHas;
    @BindView(R.id.llNoIntroduce)
    LinearLayout llNoIntroduce;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * This list is null until the request succeeds with at least one question; selectQuestion and
     * checkQuestion check for that before using it.
     */
    private List<TestInfo> testInfoList;
    /**
     * Index of the question on screen. It starts at 0 and is moved only by nextQuestion and
     * previousQuestion, which keep it within the list.
     */
    private int currentPosition;
    private CourseDetail.ChaptersBean.SectionsBean section;
    private String curriculumId, chapterId;
    /**
     * True while the one-second delay before the next question runs; onViewClicked drops every tap
     * while it is set, including back.
     */
    boolean hold;
    /**
     * Created with the activity on the main thread, so the delayed advance posted in checkQuestion
     * runs on the UI thread and may touch the views.
     */
    private Handler handler = new Handler();
    /**
     * One flag per option slot. The layout has only four, so items past the fourth are never shown,
     * selected or marked.
     */
    private boolean[] select = new boolean[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        ButterKnife.bind(this);
        tvTitle.setText("习题");
        // The cast needs the launching intent to carry a serializable SectionsBean under
        // "section"; its section and courseware ids go into the request below.
        section = (CourseDetail.ChaptersBean.SectionsBean) getIntent().getSerializableExtra("section");
        curriculumId = getIntent().getStringExtra("curriculumId");
        chapterId = getIntent().getStringExtra("chapterId");
        new ExamModel(TestActivity.this).getTestList(curriculumId, chapterId, section.getSectionId(), section.getCoursewareId(),
                new ExamModel.TestInfoListener() {
                    @Override
                    public void onSuccess(List<TestInfo> data) {
                        if (data == null || data.size() == 0) {
                            llHas.setVisibility(View.GONE);
                            llNoIntroduce.setVisibility(View.VISIBLE);
                        } else {
                            testInfoList = data;
                            if (testInfoList != null && testInfoList.size() > 0) {
                                llHas.setVisibility(View.VISIBLE);
                                llNoIntroduce.setVisibility(View.GONE);
                                initQuestion();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(TestActivity.this, error, Toast.LENGTH_SHORT).show();
                        llHas.setVisibility(View.GONE);
                        llNoIntroduce.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * Redraws the screen for testInfoList.get(currentPosition). It clears all selections and
     * result icons, updates the counter and progress, and sets the type label. Each of the four
     * rows is shown with the base colour and its item text only if that item index exists.
     */
    private void initQuestion() {
        for (int i = 0; i < 4; i++) {
            select[i] = false;
        }
        clearCheck();
        if (currentPosition == 0) {
            // INVISIBLE rather than GONE keeps the back arrow's space in the layout on the first
            // question.
            ivReturn.setVisibility(View.INVISIBLE);
        } else {
            ivReturn.setVisibility(View.VISIBLE);
        }
        tvNum.setText((currentPosition + 1) + "/" + testInfoList.size());
        if (testInfoList.size() > 1) {
            // Scales the position so the first question gives 0 and the last gives 1000; with 5
            // questions, the third (position 2) gives 2 * 1000 / 4 = 500. A single question would
            // divide by zero, which is why that case gets a fixed 1000.
            progress.setProgress(currentPosition * 1000 / (testInfoList.size() - 1));
        } else {
            progress.setProgress(1000);
        }
        tvContent.setText(testInfoList.get(currentPosition).getTitle());
        // Types "1" (true/false) and "2" (single choice) hide the commit button, because they are
        // graded on tap. Type "3" (multiple choice) shows it and re-enables it, since an earlier
        // question may have left it disabled. Any other type leaves the label and button as the
        // previous question set them.
        switch (testInfoList.get(currentPosition).getType()) {
            case "1":
                tvCommit.setVisibility(View.GONE);
                tvType.setText("判断题");
                break;
            case "2":
                tvCommit.setVisibility(View.GONE);
                tvType.setText("单选题");
                break;
            case "3":
                tvCommit.setVisibility(View.VISIBLE);
                tvCommit.setEnabled(true);
                tvType.setText("多选题");
                break;
        }
        if (testInfoList.get(currentPosition).getItems() != null
                && testInfoList.get(currentPosition).getItems().size() > 0) {
            llOpt1.setVisibility(View.VISIBLE);
            // The row background must be a GradientDrawable for this cast. Its colour is reset
            // here because selection and grading recolour it in place.
            GradientDrawable drawable = (GradientDrawable) llOpt1.getBackground();
            drawable.setColor(0xFFE4EDDB);
            tvOpt1.setText(testInfoList.get(currentPosition).getItems().get(0).getItemVale());
        } else {
            llOpt1.setVisibility(View.GONE);
        }

        if (testInfoList.get(currentPosition).getItems() != null
                && testInfoList.get(currentPosition).getItems().size() > 1) {
            llOpt2.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable) llOpt2.getBackground();
            drawable.setColor(0xFFE4EDDB);
            tvOpt2.setText(testInfoList.get(currentPosition).getItems().get(1).getItemVale());
        } else {
            llOpt2.setVisibility(View.GONE);
        }

        if (testInfoList.get(currentPosition).getItems() != null
                && testInfoList.get(currentPosition).getItems().size() > 2) {
            llOpt3.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable) llOpt3.getBackground();
            drawable.setColor(0xFFE4EDDB);
            tvOpt3.setText(testInfoList.get(currentPosition).getItems().get(2).getItemVale());
        } else {
            llOpt3.setVisibility(View.GONE);
        }

        if (testInfoList.get(currentPosition).getItems() != null
                && testInfoList.get(currentPosition).getItems().size() > 3) {
            llOpt4.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable) llOpt4.getBackground();
            drawable.setColor(0xFFE4EDDB);
            tvOpt4.setText(testInfoList.get(currentPosition).getItems().get(3).getItemVale());
        } else {
            llOpt4.setVisibility(View.GONE);
        }
    }


    /**
     * Handles a tap on option row position (0 to 3). Multiple choice toggles that row's flag;
     * single choice ignores a tap on the row already chosen and otherwise makes the tapped row the
     * only one chosen.
     */
    private void selectQuestion(int position) {
        if (testInfoList == null || testInfoList.size() == 0) {
            return;
        }
        if (testInfoList.get(currentPosition).getType().equals("3")) {
            if (select[position]) {
                select[position] = false;
            } else {
                select[position] = true;
            }
        } else {
            // Re-tapping the chosen answer returns early, so the same answer is not graded again.
            if (select[position]) {
                return;
            }
            select[0] = false;
            select[1] = false;
            select[2] = false;
            select[3] = false;
            select[position] = true;
        }
        // Removes any tick or cross left from a previous grading, since the flags have just
        // changed.
        clearCheck();
        int color;
        int count = 0;
        // Recolours every shown option from the flags, so choices made earlier stay highlighted
        // after clearCheck.
        for (int i = 0; i < testInfoList.get(currentPosition).getItems().size() && i < select.length; i++) {
            if (select[i]) {
                count++;
                color = 0xFFC0E280;
            } else {
                color = 0xFFE4EDDB;
            }
            switch (i) {
                case 0:
                    GradientDrawable drawable = (GradientDrawable) llOpt1.getBackground();
                    drawable.setColor(color);
                    break;
                case 1:
                    drawable = (GradientDrawable) llOpt2.getBackground();
                    drawable.setColor(color);
                    break;
                case 2:
                    drawable = (GradientDrawable) llOpt3.getBackground();
                    drawable.setColor(color);
                    break;
                case 3:
                    drawable = (GradientDrawable) llOpt4.getBackground();
                    drawable.setColor(color);
                    break;
            }
        }
        // Multiple choice can be submitted only with at least one option chosen; single choice is
        // graded straight away.
        if (testInfoList.get(currentPosition).getType().equals("3")) {
            if (count > 0) {
                tvCommit.setEnabled(true);
            } else {
                tvCommit.setEnabled(false);
            }
        } else {
            checkQuestion();
        }
    }

    /**
     * Only the result icons are cleared; row colours are left for the caller to reset.
     */
    private void clearCheck() {
        ivResult1.setImageDrawable(null);
        ivResult2.setImageDrawable(null);
        ivResult3.setImageDrawable(null);
        ivResult4.setImageDrawable(null);
    }

    /**
     * Grades the current question from the select flags and each item's rightKey, where 1 marks a
     * correct option and 0 a wrong one. The first pass looks only for mistakes and marks just the
     * first one it meets in red. A chosen wrong option gets a cross; for multiple choice, an
     * unchosen correct option gets a tick. Chosen correct options are left alone in that pass.
     */
    private void checkQuestion() {
        if (testInfoList == null || testInfoList.size() == 0) {
            return;
        }
        int color;
        int icon;
        // Stays true until the first mistake is marked, and each mistake mark checks it first, so
        // at most one row is flagged red.
        boolean right = true;
        // Set for the second pass, which runs only if the first pass found no mistake; that pass
        // colours each chosen correct option green with a tick.
        boolean second = false;
        // Only the first four options are shown, so only they have a flag and are marked.
        int shown = Math.min(testInfoList.get(currentPosition).getItems().size(), select.length);
        for (int i = 0; i < shown; i++) {
            color = 0;
            icon = 0;
            if (testInfoList.get(currentPosition).getItems().get(i).getRightKey() == 1 && select[i]) {
                if (second) {
                    color = 0xFFC0E280;
                    icon = R.mipmap.icon_dui;
                }
            } else if (testInfoList.get(currentPosition).getItems().get(i).getRightKey() == 1
                    && !select[i] && testInfoList.get(currentPosition).getType().equals("3")) {
                if (right) {
                    color = 0xffff0000;
                    icon = R.mipmap.icon_dui;
                    right = false;
                }
            } else if (testInfoList.get(currentPosition).getItems().get(i).getRightKey() == 0 && select[i]) {
                if (right) {
                    color = 0xffff0000;
                    icon = R.mipmap.icon_cuo;
                    right = false;
                }
            }
            if (color != 0) {
                switch (i) {
                    case 0:
                        GradientDrawable drawable = (GradientDrawable) llOpt1.getBackground();
                        drawable.setColor(color);
                        ivResult1.setImageResource(icon);
                        break;
                    case 1:
                        drawable = (GradientDrawable) llOpt2.getBackground();
                        drawable.setColor(color);
                        ivResult2.setImageResource(icon);
                        break;
                    case 2:
                        drawable = (GradientDrawable) llOpt3.getBackground();
                        drawable.setColor(color);
                        ivResult3.setImageResource(icon);
                        break;
                    case 3:
                        drawable = (GradientDrawable) llOpt4.getBackground();
                        drawable.setColor(color);
                        ivResult4.setImageResource(icon);
                        break;
                }
            }
            // no mistake in the first pass: go through the items again to mark the correct ones
            if (i == (shown - 1) && !second && right) {
                second = true;
                // Setting i to -1 lets the loop's i++ restart at 0. For example, with 3 options
                // the loop restarts once after i = 2, and second being true prevents a third pass.
                // With no options shown, the body never runs and right stays true.
                i = -1;
            }
        }
        // Only a fully correct answer advances, and hold blocks taps until the runnable clears it
        // one second later. On the last question nextQuestion does nothing, so the quiz stays
        // there and only hold is reset.
        if (right) {
            hold = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextQuestion();
                    hold = false;
                }
            }, 1000);
        }
    }


    private void nextQuestion() {
        // Stops at the last index, so currentPosition never passes testInfoList.size() - 1.
        if (currentPosition != testInfoList.size() - 1) {
            currentPosition++;
            initQuestion();

        }
    }

    private void previousQuestion() {
        if (currentPosition != 0) {
            currentPosition--;
            initQuestion();
        }
    }

    @OnClick({R.id.ivBack, R.id.llOpt1, R.id.llOpt2, R.id.llOpt3, R.id.llOpt4, R.id.tvCommit, R.id.ivReturn})
    public void onViewClicked(View view) {
        // While hold is set, every click is dropped, so the user cannot change the answer, step
        // back or leave during the delay.
        if (!hold) {
            switch (view.getId()) {
                case R.id.ivBack:
                    finish();
                    break;
                case R.id.llOpt1:
                    selectQuestion(0);
                    break;
                case R.id.llOpt2:
                    selectQuestion(1);
                    break;
                case R.id.llOpt3:
                    selectQuestion(2);
                    break;
                case R.id.llOpt4:
                    selectQuestion(3);
                    break;
                // Commit grades the current multiple-choice selection and, if it is right,
                // schedules the advance.
                case R.id.tvCommit:
                    checkQuestion();
                    break;
                case R.id.ivReturn:
                    previousQuestion();
                    break;
            }
        }
    }
}
