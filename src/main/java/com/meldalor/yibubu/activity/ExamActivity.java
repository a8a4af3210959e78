/*
 * Runs a timed exam over the questions in the ExamInfo passed by intent, treating its three typed
 * lists as one sequence indexed by currentPosition. initQuestion maps that index into the right
 * list and draws the question and up to four options. Option clicks go through selectQuestion:
 * single-answer questions advance on their own after a short delay, while multiple-choice
 * questions wait for the commit button. checkQuestion stores the chosen option ids in answerInfos
 * at the current index, and nextQuestion either moves on or, at the last index, submits every
 * answer through ExamModel. A background TimeThread sends a tick each second to the main-thread
 * handler, which redraws the countdown and submits at the deadline; the stop and hold flags
 * coordinate these paths.
 */
package com.meldalor.yibubu.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.AnswerInfo;
import com.meldalor.yibubu.entity.ExamInfo;
import com.meldalor.yibubu.entity.PaperItem;
import com.meldalor.yibubu.model.ExamModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.ConvertUtils;
import com.meldalor.yibubu.utils.TimeStampUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamActivity extends BaseActivity {


    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.ivResult1)
    ImageView ivResult1;
    @BindView(R.id.llOpt1)
    LinearLayout llOpt1;
    @BindView(R.id.ivResult2)
    ImageView ivResult2;
    @BindView(R.id.llOpt2)
    LinearLayout llOpt2;
    @BindView(R.id.ivResult3)
    ImageView ivResult3;
    @BindView(R.id.llOpt3)
    LinearLayout llOpt3;
    @BindView(R.id.ivResult4)
    ImageView ivResult4;
    @BindView(R.id.llOpt4)
    LinearLayout llOpt4;
    @BindView(R.id.tvOpt1)
    TextView tvOpt1;
    @BindView(R.id.tvOpt2)
    TextView tvOpt2;
    @BindView(R.id.tvOpt3)
    TextView tvOpt3;
    @BindView(R.id.tvOpt4)
    TextView tvOpt4;
    @BindView(R.id.ivReturn)
    ImageView ivReturn;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    @BindView(R.id.llExit)
    LinearLayout llExit;
    /**
     * One flag per option slot, where index i matches paperItemList.get(i); initQuestion clears
     * them, so a revisited question starts with nothing selected.
     */
    private boolean[] select = new boolean[4];

    /**
     * True while a delayed auto-advance is pending; onViewClicked ignores every click while it is
     * set.
     */
    boolean hold;
    /**
     * Set at the deadline or in onDestroy; it ends the TimeThread loop and lets the deadline
     * branch run only once.
     */
    boolean stop;

    /**
     * Zero-based index into the combined order type1, then type2, then type3; it also indexes
     * answerInfos.
     */
    private int currentPosition;
    /**
     * Total number of questions across the three lists, fixed in onCreate.
     */
    private int count;
    private ExamInfo.ListBean currentExam;
    private List<PaperItem> paperItemList;
    /**
     * Holds one entry per question at the same index as currentPosition; a question never answered
     * keeps its empty AnswerInfo.
     */
    private List<AnswerInfo> answerInfos;
    private ExamInfo examInfo;
    /**
     * Deadline as wall-clock milliseconds; TimeThread writes it before its first tick and the
     * handler reads it on each tick.
     */
    private long endTime;


    /**
     * Created on the main thread as the activity is built, so the timer ticks and the delayed
     * auto-advance both run there and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tvTime.setText("剩余" + TimeStampUtil.stampToTime(endTime - System.currentTimeMillis(), 5));
                    // At the deadline the countdown stops and the exam moves to its last question,
                    // which submits the answers given so far as finishing that question does.
                    if (endTime <= System.currentTimeMillis() && !stop) {
                        stop = true;
                        currentPosition = count - 1;
                        initQuestion();
                        nextQuestion();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        ButterKnife.bind(this);

        // The caller must supply an ExamInfo under "examInfo"; it is used below without a null
        // check.
        examInfo = (ExamInfo) getIntent().getSerializableExtra("examInfo");

        // Sums the sizes of the lists that are present, e.g. type1 of 5, no type2 and type3 of 3
        // gives 8 and shows "1/8".
        count = 0;
        if (examInfo.getType1() != null)
            count += examInfo.getType1().size();
        if (examInfo.getType2() != null)
            count += examInfo.getType2().size();
        if (examInfo.getType3() != null)
            count += examInfo.getType3().size();
        tvNum.setText("1/" + count);

        // Pre-filled so that checkQuestion can set any index, including one reached by going back.
        answerInfos = new ArrayList<AnswerInfo>();
        for (int i = 0; i < count; i++) {
            answerInfos.add(new AnswerInfo());
        }
        initQuestion();

        // Started after the first question is drawn; the thread itself computes endTime.
        new TimeThread().start();
    }

    /**
     * Redraws the question at currentPosition. It subtracts each earlier list's size to find the
     * offset: with type1 of 5 and type2 of 4, position 7 gives type2.get(2), and position 10 gives
     * 10-5-4=1, so type3.get(1).
     */
    private void initQuestion() {
        for (int i = 0; i < 4; i++) {
            select[i] = false;
        }

        if (currentPosition == 0) {
            ivReturn.setVisibility(View.INVISIBLE);
        } else {
            ivReturn.setVisibility(View.VISIBLE);
        }

        tvNum.setText((currentPosition + 1) + "/" + count);
        // Scales from 0 at the first question to 1000 at the last, e.g. position 2 of 5 gives
        // 2*1000/4=500; a single question gives 0 and avoids dividing by zero.
        progress.setProgress(count > 1 ? currentPosition * 1000 / (count - 1) : 0);

        int position = currentPosition;
        boolean isSelect = false;
        if (examInfo.getType1() != null) {
            if (position < examInfo.getType1().size()) {
                isSelect = true;
                currentExam = examInfo.getType1().get(position);
            } else {
                position = currentPosition - examInfo.getType1().size();
            }
        }
        if (!isSelect && examInfo.getType2() != null) {
            if (position < examInfo.getType2().size()) {
                isSelect = true;
                currentExam = examInfo.getType2().get(position);
            } else {
                // The offset left after type1 and type2.
                position = position - examInfo.getType2().size();
            }
        }
        if (!isSelect && examInfo.getType3() != null) {
            if (position < examInfo.getType3().size()) {
                isSelect = true;
                currentExam = examInfo.getType3().get(position);
            }
        }
        // When no list covers the position, currentExam and the screen keep the previous question.
        if (isSelect) {
            tvContent.setText(currentExam.getTitle());

            // 试题类型：1：判断题 2：单选题 3：多选题
            switch (currentExam.getType()) {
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
                    // Enabled once an option is picked.
                    tvCommit.setEnabled(false);
                    tvType.setText("多选题");
                    break;
            }

            // Parsed again for each question shown, so selectQuestion and checkQuestion always see
            // the options of the question on screen.
            paperItemList = new Gson().fromJson(currentExam.getPaperItem(), new TypeToken<List<PaperItem>>() {
            }.getType());

            // Each slot is shown only if the list has that index, and its background is reset to
            // the unselected color, because selectQuestion's recoloring persists on these views.
            if (paperItemList != null && paperItemList.size() > 0) {
                llOpt1.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = (GradientDrawable) llOpt1.getBackground();
                gradientDrawable.setColor(0xffe4eddb);
                tvOpt1.setText(paperItemList.get(0).getItemVale());
            } else {
                llOpt1.setVisibility(View.GONE);
            }

            if (paperItemList != null && paperItemList.size() > 1) {
                llOpt2.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = (GradientDrawable) llOpt2.getBackground();
                gradientDrawable.setColor(0xffe4eddb);
                tvOpt2.setText(paperItemList.get(1).getItemVale());
            } else {
                llOpt2.setVisibility(View.GONE);
            }

            if (paperItemList != null && paperItemList.size() > 2) {
                llOpt3.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = (GradientDrawable) llOpt3.getBackground();
                gradientDrawable.setColor(0xffe4eddb);
                tvOpt3.setText(paperItemList.get(2).getItemVale());
            } else {
                llOpt3.setVisibility(View.GONE);
            }

            if (paperItemList != null && paperItemList.size() > 3) {
                llOpt4.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = (GradientDrawable) llOpt4.getBackground();
                gradientDrawable.setColor(0xffe4eddb);
                tvOpt4.setText(paperItemList.get(3).getItemVale());
            } else {
                llOpt4.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Multiple choice (type "3") toggles the tapped flag. Other types act like radio buttons:
     * tapping the chosen option does nothing, and any other tap clears all flags and sets just
     * that one.
     */
    private void selectQuestion(int position) {
        if (currentExam.getType().equals("3")) {  // 多选题
            if (select[position]) {
                select[position] = false;
            } else {
                select[position] = true;
            }
        } else {
            if (select[position]) {
                return;
            } else {
                select[0] = false;
                select[1] = false;
                select[2] = false;
                select[3] = false;

                select[position] = true;
            }
        }

        // Repaints each shown slot with the selected or unselected color and counts the chosen
        // options.
        int selectCount = 0;
        // Only the first four options are shown, so only they have a flag.
        for (int i = 0; i < paperItemList.size() && i < select.length; i++) {
            int color = 0xffe4eddb;
            if (select[i]) {
                color = 0xffc0e280;
                selectCount += 1;
            }

            switch (i) {
                case 0:
                    GradientDrawable gradientDrawable = (GradientDrawable) llOpt1.getBackground();
                    gradientDrawable.setColor(color);
                    break;
                case 1:
                    GradientDrawable gradientDrawable1 = (GradientDrawable) llOpt2.getBackground();
                    gradientDrawable1.setColor(color);
                    break;
                case 2:
                    GradientDrawable gradientDrawable2 = (GradientDrawable) llOpt3.getBackground();
                    gradientDrawable2.setColor(color);
                    break;
                case 3:
                    GradientDrawable gradientDrawable3 = (GradientDrawable) llOpt4.getBackground();
                    gradientDrawable3.setColor(color);
                    break;
            }
        }

        // The commit button is enabled exactly while at least one option is chosen.
        if (currentExam.getType().equals("3")) {  // 多选题
            if (selectCount > 0) {
                tvCommit.setEnabled(true);
            } else {
                tvCommit.setEnabled(false);
            }
        } else {

            // The delay lets the highlight show before moving on. Clicks are held during the delay,
            // so a second pick cannot schedule a second advance.
            hold = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hold = false;
                    checkQuestion();
                }
            }, 500);

        }
    }

    /**
     * Joins the item ids of the chosen options with commas in slot order, e.g. slots 0 and 2 give
     * "idA,idC", and none gives ""; it overwrites any earlier answer at this index.
     */
    private void checkQuestion() {
        String answer = "";
        for (int i = 0; i < paperItemList.size() && i < select.length; i++) {
            if (select[i]) {
                if (answer.equals("")) {
                    answer = paperItemList.get(i).getQuestionItemId();
                } else {
                    answer = answer + "," + paperItemList.get(i).getQuestionItemId();
                }
            }
        }

        answerInfos.get(currentPosition).setAnswer(answer);
        answerInfos.get(currentPosition).setPaperQuestionId(currentExam.getPaperQuestionId());

        nextQuestion();
    }

    /**
     * At the last index it submits the whole answer list with the paper id and closes the screen
     * on success; on error it shows the message and stays on the last question.
     */
    private void nextQuestion() {
        if (currentPosition == count - 1) {   // 完成考试
            new ExamModel(ExamActivity.this).finishExam(examInfo.getPaperId(), answerInfos, new ResponseInfoListener() {
                @Override
                public void onSuccess(String info) {
                    finish();
                }

                @Override
                public void onError(String err) {
                    Toast.makeText(ExamActivity.this, err, Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            // The flags are not checked here, so moving on with no choice is possible only through
            // the deadline path.
            currentPosition += 1;

            initQuestion();
        }
    }

    /**
     * Does nothing on the first question. Going back redraws with no flags set, but the stored
     * answer stays until that question is answered again.
     */
    private void previousQuestion() {
        if (currentPosition == 0)
            return;

        currentPosition -= 1;

        initQuestion();
    }

    /**
     * Back shows the exit panel instead of leaving.
     */
    @Override
    public void onBackPressed() {
        llExit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Set before super so the timer loop stops on its next tick. Queued ticks and a pending
        // advance are dropped, so nothing runs on the closed exam.
        stop = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Clicks are dropped while hold is set, including those on the exit panel.
     */
    @OnClick({R.id.ivBack, R.id.tvCommit, R.id.llOpt1, R.id.llOpt2, R.id.llOpt3, R.id.llOpt4, R.id.ivReturn, R.id.tvContinue, R.id.tvReset, R.id.tvExit})
    public void onViewClicked(View view) {
        if (!hold) {
            switch (view.getId()) {
                case R.id.ivBack:
                    llExit.setVisibility(View.VISIBLE);
                    break;
                case R.id.tvCommit:
                    checkQuestion();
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
                case R.id.ivReturn:
                    previousQuestion();
                    break;
                case R.id.tvContinue:
                    llExit.setVisibility(View.GONE);
                    break;
                case R.id.tvReset:
                    // Restarts at the first question with a fresh answer list; the countdown keeps
                    // running against the same endTime.
                    currentPosition = 0;
                    answerInfos = new ArrayList<AnswerInfo>();
                    for (int i = 0; i < count; i++) {
                        answerInfos.add(new AnswerInfo());
                    }
                    initQuestion();
                    llExit.setVisibility(View.GONE);
                    break;
                case R.id.tvExit:
                    // Leaves without submitting any answers.
                    finish();
                    break;
            }
        }
    }

    /**
     * Sets the deadline by treating examTime as seconds, so "600" places it 600000 ms from start,
     * then ticks once a second until stop is set.
     */
    class TimeThread extends Thread {
        @Override
        public void run() {
            endTime = System.currentTimeMillis() + ConvertUtils.stringToLong(examInfo.getExamTime()) * 1000;

            while (!stop) {
                // The tick only carries what = 1; all display and deadline work happens in the
                // handler.
                handler.sendEmptyMessage(1);

                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
