/*
 * Shows the details of one exam rule passed by intent and, on commit, asks ExamModel to start an
 * exam for that rule. The ExamInfo it returns gets the rule's time limit and is handed to
 * ExamActivity.
 */
package com.meldalor.yibubu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.ExamInfo;
import com.meldalor.yibubu.entity.ExamRuleInfo;
import com.meldalor.yibubu.model.ExamModel;
import com.meldalor.yibubu.utils.TimeStampUtil;

public class ExamInfoActivity extends BaseActivity {


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.tvTimes)
    TextView tvTimes;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvCommit)
    TextView tvCommit;

    /**
     * Comes from the "examRuleInfo" extra and is read right away without a null check.
     */
    private ExamRuleInfo examRuleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_info);
        ButterKnife.bind(this);

        examRuleInfo = (ExamRuleInfo) getIntent().getSerializableExtra("examRuleInfo");

        tvTitle.setText(examRuleInfo.getRuleTitle());
        tvInfo.setText(examRuleInfo.getDesc());
        tvCount.setText(examRuleInfo.getQuestionNumber() + "道");
        // An empty or "0" attempt limit shows the unlimited label; otherwise it shows paperNum
        // over testTimes, e.g. 1 and 3 give "1/3  次".
        if (examRuleInfo.getTestTimes().equals("") || examRuleInfo.getTestTimes().equals("0")) {
            tvTimes.setText("不限次数");
        } else {
            tvTimes.setText(examRuleInfo.getPaperNum() + "/" + examRuleInfo.getTestTimes() + "  次");
        }
        tvEndTime.setText(TimeStampUtil.stampToDate(examRuleInfo.getEndDate()));
    }

    @OnClick({R.id.ivBack, R.id.tvCommit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvCommit:
                // Each tap on commit sends its own start request; errors are shown as a toast.
                new ExamModel(this).startExam(examRuleInfo.getRuleId(), new ExamModel.ExamListener() {
                    @Override
                    public void onSuccess(ExamInfo examInfo) {

                        Intent intent = new Intent(ExamInfoActivity.this, ExamActivity.class);
                        // ExamActivity's countdown reads examTime from the ExamInfo, so the rule's
                        // value is copied onto it before the hand-off.
                        examInfo.setExamTime(examRuleInfo.getExamTime());
                        intent.putExtra("examInfo", examInfo);
                        // This screen stays in the back stack while the exam runs.
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String error) {

                        Toast.makeText(ExamInfoActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }
}
