/*
 * Builds the study page for the logged-in user: a list of their courses, three study statistics
 * and a seven-point line chart of watch time. onCreateView binds the views, creates the
 * CourseModel and calls initData, and pull-to-refresh calls initData again. initData starts three
 * asynchronous requests, and each callback updates only its own views, and only while the fragment
 * is still attached. The chart callback fills lineData and studyTabs first, then resetViewport
 * sizes the chart from lineData, and generateLineChartData plots studyTabs. Tapping a point shows
 * its minutes in a toast, and tapping rlCount opens the study record screen.
 */
package com.meldalor.yibubu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.MyStudyRecordActivity;
import com.meldalor.yibubu.adapter.StudyRecordAdapter;
import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.entity.SevenStudyInfo;
import com.meldalor.yibubu.entity.StudyStatistics;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.utils.ConvertUtils;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.TimeStampUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class StudyFragment extends BaseFragment {
    @BindView(R.id.linechart)
    LineChartView linechart;
    @BindView(R.id.tvCourseAll)
    TextView tvCourseAll;
    @BindView(R.id.rvRecord)
    RecyclerView rvRecord;
    @BindView(R.id.tvDuration1)
    TextView tvDuration1;
    @BindView(R.id.tvDuration2)
    TextView tvDuration2;
    @BindView(R.id.tvDuration3)
    TextView tvDuration3;
    @BindView(R.id.llNoIntroduce)
    LinearLayout llNoIntroduce;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Kept so onDestroyView can release the bindings made in onCreateView.
     */
    Unbinder unbinder;
    private CourseModel model;
    /**
     * Fields initialize in declaration order, so this is already 7 when the two arrays below are
     * sized; both arrays keep length 7 even if this value changes later.
     */
    private int numberOfPoints = 7;//折线上点的总个数
    /**
     * Holds the same values as studyTabs; resetViewport reads this copy for the maximum, and
     * generateLineChartData plots studyTabs.
     */
    private float[] lineData = new float[numberOfPoints];//用于计算视图最大值
    float[] studyTabs = new float[numberOfPoints];//数组表示折线上每个点对应的值

    Line chartLine = new Line();//折线
    private LineChartData lineChartData;

    /**
     * These flags are read only by generateLineChartData and nothing in this class changes them.
     */
    private boolean hasAxes = true;//是否显示X轴,Y轴
    private boolean hasAxesNames = true;//是否显示X轴或Y轴上的名称
    private boolean hasLines = true;//是否用线显示
    private boolean hasPoints = true;//是否显示圆点 如果为false则没有原点只有点显示
    private ValueShape shape = ValueShape.CIRCLE;//圆点的形状
    private boolean isFilled = false;//是否填充点内部
    private boolean hasLabels = true;//直接显示数值数
    private boolean isCubic = false;//是否允许曲线（平滑或尖锐）
    private boolean hasLabelForSelected = false;//点击时才显示坐标

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_study, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The model must exist before initData runs, since every request goes through it.
        model = new CourseModel(this);
        // Runs after ButterKnife.bind because the callbacks write to the bound views.
        initData();


        ClassicsHeader header = new ClassicsHeader(getActivity());
        header.setTextSizeTitle(15);
        refreshLayout.setRefreshHeader(header);
        // A pull reruns all three requests, but only the course list callbacks end the refresh
        // animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the chart takes focus when the page is shown again.
        linechart.requestFocus();
        linechart.setFocusable(true);
        linechart.setFocusableInTouchMode(true);
    }

    /**
     * With no one logged in nothing is requested and a pull to refresh ends as failed. The three
     * requests run independently and may complete in any order.
     */
    private void initData() {
        if (GlobalConsts.loginInfo != null) {
            model.getMyCourseList(new CourseModel.CourseListListener() {
                @Override
                public void onSuccess(List<CourseInfo> courseInfoList) {
                    // A response can arrive after the fragment has left its activity; skipping the
                    // update then avoids using a null activity.
                    if(isAdded()){
                        // Called before the list is checked, so an empty result still ends the
                        // refresh as a success.
                        refreshLayout.finishRefresh();
                        if (courseInfoList != null
                                && courseInfoList.size() != 0) {
                            // A new adapter and layout manager are attached on every successful
                            // load, replacing any earlier list.
                            StudyRecordAdapter adapter = new StudyRecordAdapter(getActivity(), courseInfoList);
                            rvRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rvRecord.setAdapter(adapter);
                            // For example, three courses display as "全部3个".
                            tvCourseAll.setText("全部" + courseInfoList.size() + "个");
                            rvRecord.setVisibility(View.VISIBLE);
                            llNoIntroduce.setVisibility(View.GONE);
                        } else {
                            rvRecord.setVisibility(View.GONE);
                            llNoIntroduce.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    if(isAdded()){
                        // Passing false ends the pull-to-refresh as failed, and the placeholder
                        // replaces any list shown before.
                        refreshLayout.finishRefresh(false);
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();

                        rvRecord.setVisibility(View.GONE);
                        llNoIntroduce.setVisibility(View.VISIBLE);
                    }
                }
            });
            model.getCourseViewStatistics(new CourseModel.StudyStatisticsListener() {
                @Override
                public void onSuccess(StudyStatistics studyStatistics) {
                    if(isAdded()){
                        // The three statistics are shown exactly as the server returns them, with
                        // no formatting.
                        tvDuration1.setText(studyStatistics.getTodayLearn());
                        tvDuration2.setText(studyStatistics.getContinuityDays());
                        tvDuration3.setText(studyStatistics.getTotalLearn());
                    }
                }

                @Override
                public void onError(String error) {
                    if(isAdded()){
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The chart is rebuilt from scratch on every load or refresh.
            model.courseStudyRecordStatistics(new CourseModel.SevenStudyInfoListener() {
                @Override
                public void onSuccess(List<SevenStudyInfo> sevenStudyInfos) {
                    if(isAdded()){
                        initLineChart(sevenStudyInfos);
                    }
                }

                @Override
                public void onError(String error) {
                    if(isAdded()){
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Without a login no request is made; this ends a pull-to-refresh as failed so the
            // header does not keep spinning.
            refreshLayout.finishRefresh(false);
        }
    }

    /**
     * Plots numberOfPoints (7) entries; a missing entry or a duration that is not a number counts
     * as 0 minutes. Entries past the seventh are not plotted.
     */
    private void initLineChart(List<SevenStudyInfo> studyData) {
        // For example, a list with durations "30" and "45" gives {30, 45, 0, 0, 0, 0, 0} in both
        // arrays.
        for (int j = 0; j < numberOfPoints; ++j) {
            String duration = j < studyData.size() ? studyData.get(j).getWatchDuration() : null;
            lineData[j] = (float) ConvertUtils.stringToDouble(duration);

            studyTabs[j] = lineData[j];
        }
        // Both arrays must be filled before this point, because resetViewport reads lineData and
        // generateLineChartData reads studyTabs.
        linechart.setViewportCalculationEnabled(false);
        //关闭自动计算视图，以便自定义最大视图
        // 不允许缩放
        linechart.setZoomEnabled(false);
        linechart.setOnValueTouchListener(new lineValueTouchListener());
        //该列表控件自动 计算最大视图 如果要更改最大视图请设置setViewportCalculationEnabled(false);
        //必须在setViewportCalculationEnabled(false);之后执行
        resetViewport();

        generateLineChartData(studyData);
    }

    private void resetViewport() {
        // 视图高度范围为 0 到最大值加 1
        final Viewport v = new Viewport(linechart.getMaximumViewport());
        // With the data {30, 45, 0, ...} the visible range is 0 to 46 vertically.
        v.bottom = 0;
        v.top = getMax(lineData) + 1;
        v.left = 0;
        // Points sit at x = 0 to 6, so a right edge of 6.2 leaves a small margin after the last
        // point, while the first point touches the left edge.
        v.right = numberOfPoints - 0.8f;
        linechart.setMaximumViewport(v);
        linechart.setCurrentViewport(v);
    }

    /**
     * Needs at least one element, since arr[0] is read first; here the array always has 7 entries,
     * so that holds. For {30, 45, 0} it returns 45.
     */
    public static float getMax(float[] arr) {
        float max = arr[0];
        for (int i = 1; i < arr.length; i++) {
            if (arr[i] > max) {
                max = arr[i];
            }
        }
        return max;
    }

    private void generateLineChartData(List<SevenStudyInfo> studyData) {


        List<Line> lines = new ArrayList<Line>();

        List<PointValue> pointValues = new ArrayList<PointValue>();//点的集合
        int j;
        // Exactly numberOfPoints points are always made at x = 0 to 6, whatever the list size.
        for (j = 0; j < numberOfPoints; j++) {
            PointValue pointValue = new PointValue(j, studyTabs[j]);
            // Only the seventh point gets a minutes label, and only when the list has at least
            // seven entries; the list's own string is used, not the parsed value.
            if (j==numberOfPoints-1 && j < studyData.size()){
                pointValue.setLabel(studyData.get(j).getWatchDuration()+"分钟");//最后一个点显示时长
            }
            pointValues.add(pointValue);
        }

        Line lineStudy = new Line(pointValues);//绿色折线
        lineStudy.setColor(Color.parseColor("#14d45e"));
        lineStudy.setShape(shape);
        lineStudy.setCubic(isCubic);
        lineStudy.setFilled(isFilled);
        lineStudy.setStrokeWidth(1);
        lineStudy.setHasLabels(hasLabels);
        lineStudy.setHasLabelsOnlyForSelected(hasLabelForSelected);
        lineStudy.setHasLines(hasLines);
        lineStudy.setHasPoints(hasPoints);
        lineStudy.setPointRadius(3);
        lineStudy.setShape(ValueShape.CIRCLE);

        lines.add(lineStudy);

        lineChartData = new LineChartData(lines);
        if (hasAxes) {
            Axis axisX = new Axis();  //X轴
            // The Y axis draws horizontal grid lines across the chart.
            Axis axisY = new Axis().setHasLines(true);
            if (hasAxesNames) {
                axisX.setName("");  //表格名称
                axisY.setName("");//Y轴上面的单位
            }
            ArrayList<AxisValue> axisValuesX = new ArrayList<>();
            // The number of X labels follows the list size, not numberOfPoints; the last entry
            // reads "今天" and earlier ones show their timestamp formatted by stampToDate with style
            // 6.
            for (j = 0; j < studyData.size(); j++) {
                if (j==studyData.size()-1){
                    // AxisValue is built from j and then given the same value j again, so each
                    // label lines up with the point of the same index.
                    axisValuesX.add(new AxisValue(j*1).setValue((float) j).setLabel("今天"));
                }else{
                    axisValuesX.add(new AxisValue(j*1).setValue((float) j).setLabel(TimeStampUtil.stampToDate(studyData.get(j).getTime(), 6)));
                }
            }
            axisX.setValues(axisValuesX);
            axisX.setHasTiltedLabels(false);  //X轴标签不用倾斜显示，直接显示
            lineChartData.setAxisXBottom(axisX);
            lineChartData.setAxisYLeft(axisY);
        } else {
            lineChartData.setAxisXBottom(null);
            lineChartData.setAxisYLeft(null);
        }
        // Label style for values drawn on the chart: white monospace 12-size text on an automatic
        // background.
        lineChartData.setValueLabelBackgroundAuto(true);
        lineChartData.setValueLabelsTextColor(Color.parseColor("#ffffff"));
        lineChartData.setValueLabelTextSize(12);
        lineChartData.setValueLabelTypeface(Typeface.MONOSPACE);
        lineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
        linechart.setLineChartData(lineChartData);
    }

    /**
     * Registered in initLineChart; reads only the tapped point's y, which is the parsed minutes
     * from studyTabs, so a missing entry reports 0.
     */
    private class lineValueTouchListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {

            Toast.makeText(getActivity(),
                    "学习时长" + ConvertUtils.doubleRoundTrans(value.getY()) + "分钟",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onValueDeselected() {

        }
    }

    /**
     * Bound by ButterKnife to the rlCount view and opens the record screen without extras.
     */
    @OnClick(R.id.rlCount)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), MyStudyRecordActivity.class);
        startActivity(intent);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; when the view is created again, onCreateView binds the new
        // views.
        unbinder.unbind();
    }

}
