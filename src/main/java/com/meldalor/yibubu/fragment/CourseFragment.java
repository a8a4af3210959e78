/*
 * Runs the course home screen: a pull-to-refresh page with an auto-rolling ad banner, a course
 * list with an empty-state panel, and a message badge. initData sends three independent
 * CourseModel requests, and each reply updates only its own part of the screen. The last course
 * and message lists are kept in fields so the tvCourseAll and flMessage clicks can pass them to
 * the next screen. Banner autoplay follows the lifecycle: it is switched on in onResume and off in
 * onPause and onDestroyView.
 */
package com.meldalor.yibubu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.meldalor.yibubu.activity.CourseIntroduceActivity;
import com.meldalor.yibubu.activity.CourseListActivity;
import com.meldalor.yibubu.activity.ListenerActivity;
import com.meldalor.yibubu.activity.MessageActivity;
import com.meldalor.yibubu.adapter.CourseAdapter;
import com.meldalor.yibubu.entity.AdvertisementInfo;
import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.entity.MessageInfo;
import com.meldalor.yibubu.entity.RollItem;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.wiget.AutoRollLayout;
import com.meldalor.yibubu.wiget.MyItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseFragment {
    @BindView(R.id.home_arl)
    AutoRollLayout homeArl;
    @BindView(R.id.tvPoint)
    TextView tvPoint;
    @BindView(R.id.llNoIntroduce)
    LinearLayout llNoIntroduce;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    @BindView(R.id.rvCourse)
    RecyclerView rvCourse;
    private List<CourseInfo> myCourseInfoList;
    /**
     * Starts as an empty list, so tvCourseAll sends an empty list before the first load. An empty
     * or failed reload keeps the last non-empty list.
     */
    private List<CourseInfo> courseInfoList;
    private CourseModel model;
    private List<MessageInfo> messageInfoList;
    /**
     * Request code used when the message screen is opened for a result.
     */
    private final static int START_MESSAGE = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_course, container, false);
        unbinder = ButterKnife.bind(this, view);
        model = new CourseModel(this);
        courseInfoList = new ArrayList<>();
        // Added once here rather than in initData, so repeated refreshes do not stack decorations
        // on the list.
        rvCourse.addItemDecoration(new MyItemDecoration());
        // Runs once on creation; the refresh listener calls it again, and all its requests are
        // sent again each time.
        initData();
        ClassicsHeader header = new ClassicsHeader(getActivity());
        header.setTextSizeTitle(15);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
        return view;
    }

    private void initData() {
        model.getCourseList(new CourseModel.CourseListListener() {
            @Override
            public void onSuccess(List<CourseInfo> list) {
                if (isAdded()) {
                    // Only the course-list reply ends the pull-down spinner. The error path passes
                    // false to mark the refresh as failed, and the banner and message replies
                    // never touch it.
                    refreshLayout.finishRefresh();
                    if (list != null && list.size() > 0) {
                        courseInfoList = list;
                        // The layout manager and adapter are replaced on each successful load, so
                        // a refresh rebuilds the list from scratch.
                        rvCourse.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rvCourse.setAdapter(new CourseAdapter(getActivity(), list));
                        rvCourse.setVisibility(View.VISIBLE);
                        llNoIntroduce.setVisibility(View.GONE);
                    } else {
                        // A null or empty list hides the RecyclerView and shows the no-courses
                        // panel, the same as an error does.
                        rvCourse.setVisibility(View.GONE);
                        llNoIntroduce.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (isAdded()) {
                    refreshLayout.finishRefresh(false);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    rvCourse.setVisibility(View.GONE);
                    llNoIntroduce.setVisibility(View.VISIBLE);
                }
            }
        });

        model.getAdvertiseItemList(new CourseModel.AdvertisementInfoListener() {
            @Override
            public void onSuccess(final List<AdvertisementInfo> list) {
                if (isAdded()) {
                    List<RollItem> items = new ArrayList<>();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // One banner item is made per ad, in order, so a banner position is
                            // also the ad's index in list. Only the image URL is used, with an
                            // empty second value.
                            items.add(new RollItem(list.get(i).getImgUrl(), ""));
                        }
                        // When the ad list is null or empty none of this runs, so the banner keeps
                        // whatever items and click listener it had before.
                        homeArl.setItems(items);
                        homeArl.setAutoRoll(true);
                        homeArl.setOnItemClickLitener(new AutoRollLayout.OnItemClickLitener() {
                            @Override
                            public void onItemClick(int position) {
                                Log.i("ret-----", "轮播图" + position);
                                // Tapping an ad that has a null or empty curriculum id does
                                // nothing.
                                if (list.get(position).getCurriculumId() != null &&
                                        !list.get(position).getCurriculumId().equals("")) {
                                    // An appTpl of "2" opens ListenerActivity. Any other value,
                                    // null included, opens CourseIntroduceActivity; both get the
                                    // curriculum id.
                                    if (list.get(position).getAppTpl() != null && list.get(position).getAppTpl().equals("2")) {
                                        Intent intent = new Intent(getActivity(), ListenerActivity.class);
                                        intent.putExtra("curriculumId", list.get(position).getCurriculumId());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), CourseIntroduceActivity.class);
                                        intent.putExtra("curriculumId", list.get(position).getCurriculumId());
                                        startActivity(intent);
                                    }

                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The member's messages go to the message screen; the badge shows how many there are.
        model.getMessageList(new CourseModel.MessageListener() {
            @Override
            public void onSuccess(List<MessageInfo> list) {
                if (isAdded()) {
                    messageInfoList = list;
                    // The count is shown as text: 3 messages give "3" and a visible badge, while
                    // none or null give "0" and a hidden badge.
                    tvPoint.setText("" + (list == null ? 0 : list.size()));
                    tvPoint.setVisibility(list != null && list.size() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(String msg) {
                if (isAdded()) {
                    // A failed message request only hides the badge and keeps any earlier
                    // messageInfoList.
                    tvPoint.setVisibility(View.GONE);
                }
            }
        });
    }

    public List<CourseInfo> getMyCourseInfoList() {
        return myCourseInfoList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the autoplay stopped in onPause and gives the banner focus.
        homeArl.setAutoRoll(true);
        homeArl.requestFocus();
        homeArl.setFocusable(true);
        homeArl.setFocusableInTouchMode(true);
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause so the banner does not keep rolling while the screen is
        // hidden.
        homeArl.setAutoRoll(false);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Autoplay stops before the view is destroyed.
        homeArl.setAutoRoll(false);
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.flMessage, R.id.tvCourseAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flMessage:
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                // The message extra is added only if a list exists; initData fills messageInfoList.
                if (messageInfoList != null) {
                    intent.putExtra("message", (Serializable) messageInfoList);
                }
                // The reply comes back to this fragment's onActivityResult with START_MESSAGE as
                // the request code.
                startActivityForResult(intent, START_MESSAGE);
                break;
            case R.id.tvCourseAll:
                Intent courseIntent = new Intent(getActivity(), CourseListActivity.class);
                // courseInfoList is never null here, because it starts empty and is only replaced
                // by a non-empty list.
                courseIntent.putExtra("courseList", (Serializable) courseInfoList);
                startActivity(courseIntent);
                break;
        }
    }
}
