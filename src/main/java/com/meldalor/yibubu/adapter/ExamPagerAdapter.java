/*
 * Pages through exam rules, one inflated card per rule, each showing the title, description,
 * question count, total score and best score. Each card view is itself the key that
 * instantiateItem returns. isViewFromObject compares by identity, and destroyItem removes that
 * same view from the pager. A tap on a card opens ExamInfoActivity with the whole rule object as
 * an extra.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.ExamInfoActivity;
import com.meldalor.yibubu.entity.ExamRuleInfo;

import java.util.List;

/**
 * Pager with one card per exam rule; tapping a card opens the rule in ExamInfoActivity.
 */
public class ExamPagerAdapter extends PagerAdapter {

    private List<ExamRuleInfo> examRuleInfoList;
    private Context context;
    /**
     * Made once in the constructor and reused for every page.
     */
    private LayoutInflater layoutInflater;

    public ExamPagerAdapter(Context context, List<ExamRuleInfo> list) {
        examRuleInfoList = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return examRuleInfoList == null ? 0 : examRuleInfoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    /**
     * The object is the view added in instantiateItem, so removing it is enough to release the
     * page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so the card's root takes its layout from the pager when it is
        // added below.
        View view = layoutInflater.inflate(R.layout.item_exam_pager, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
        TextView tvScore = (TextView) view.findViewById(R.id.tvScore);

        final ExamRuleInfo examRuleInfo = examRuleInfoList.get(position);
        tvTitle.setText(examRuleInfo.getRuleTitle());
        tvInfo.setText(examRuleInfo.getDesc());
        // For example, 20 questions and a total of 100 read "共20道题  总分100".
        tvCount.setText("共" + examRuleInfo.getQuestionNumber() + "道题  总分" + examRuleInfo.getTotalScore());
        tvScore.setText("最高得分 " + examRuleInfo.getBestGetScore());
        // The rule is captured for this page, so each card opens the rule it shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExamInfoActivity.class);
                intent.putExtra("examRuleInfo", examRuleInfo);
                context.startActivity(intent);
            }
        });

        // The view must be added to the container before it is returned, or the pager has nothing
        // to show for this position.
        container.addView(view);
        return view;
    }
}
