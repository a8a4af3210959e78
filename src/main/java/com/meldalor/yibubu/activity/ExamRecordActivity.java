/*
 * Fetches the exam record list through ExamModel once at creation and shows it in a vertical
 * RecyclerView. On error the message appears as a toast.
 */
package com.meldalor.yibubu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.ExamRecordAdapter;
import com.meldalor.yibubu.entity.ExamRecordInfo;
import com.meldalor.yibubu.model.ExamModel;

import java.util.List;

public class ExamRecordActivity extends BaseActivity {


    @BindView(R.id.rvRecord)
    RecyclerView rvRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_record);
        ButterKnife.bind(this);

        new ExamModel(this).getExamRecordList(new ExamModel.ExamRecordListener() {
            @Override
            public void onSuccess(List<ExamRecordInfo> examRecordInfoList) {
                // A null list leaves the RecyclerView without an adapter, so it stays blank.
                if (examRecordInfoList != null) {
                    ExamRecordAdapter examRecordAdapter = new ExamRecordAdapter(ExamRecordActivity.this, examRecordInfoList);
                    // The layout manager is set here together with the adapter, only once data has
                    // arrived.
                    rvRecord.setLayoutManager(new LinearLayoutManager(ExamRecordActivity.this));
                    rvRecord.setAdapter(examRecordAdapter);
                }
            }

            @Override
            public void onError(String error) {

                Toast.makeText(ExamRecordActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The back icon closes the screen.
     */
    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
