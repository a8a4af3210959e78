/*
 * Binds exam records into rows: the title of the exam rule, the score with the 分 unit, and the
 * hand-in time after a 交卷时间 label. Rows are display-only and have no click handling.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.ExamRecordInfo;

import java.util.List;

/**
 * One row per submitted exam paper: the rule's title, the score and when it was handed in.
 */
public class ExamRecordAdapter extends RecyclerView.Adapter<ExamRecordAdapter.MyViewHolder> {

    private Context context;
    private List<ExamRecordInfo> examRecordInfoList;

    public ExamRecordAdapter(Context context, List<ExamRecordInfo> list) {
        this.context = context;
        examRecordInfoList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exam_record, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ExamRecordInfo examRecordInfo = examRecordInfoList.get(position);
        holder.tvTitle.setText(examRecordInfo.getRuleTitle());
        // The score is shown as stored, with 分 added, e.g. 85 becomes "85分".
        holder.tvScore.setText(examRecordInfo.getGetScore() + "分");
        // The end time is shown as the text it arrives in; nothing is parsed or formatted here.
        holder.tvTime.setText("交卷时间 " + examRecordInfo.getEndTime());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return examRecordInfoList == null ? 0 : examRecordInfoList.size();
    }

    /**
     * A static holder with no link to the adapter, since rows need no adapter state.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvScore)
        TextView tvScore;
        @BindView(R.id.tvTime)
        TextView tvTime;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
