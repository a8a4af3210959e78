/*
 * Shows a paged list of the newest items in a RecyclerView with pull-to-refresh and load-more. The
 * fields page and status are shared between the triggers and the request callback. onResume sets
 * status 0, pull-down sets 1, and pull-up sets 2 and advances page; each then calls getData. When
 * the response arrives, the callback reads status to decide whether to replace or append and which
 * animation to finish. newItemsInfos is the list the adapter holds, so it is changed in place and
 * the adapter is notified.
 */
package com.meldalor.yibubu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.FoundCourseAdapter;
import com.meldalor.yibubu.entity.NewItemsInfo;
import com.meldalor.yibubu.model.FoundModel;
import com.meldalor.yibubu.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:最新组件
 */
public class FoundNatureFragment extends BaseFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.llNoIntroduce)
    LinearLayout llNoIntroduce;
    /**
     * One-based page number sent with each request; reset to 1 on resume and on pull-down.
     */
    private int page = 1;
    /**
     * 0 means load on resume, 1 means pull-down refresh and 2 means pull-up load-more. It is read
     * inside the callback, so the value at response time decides the handling.
     */
    private int status = 0;
    private List<NewItemsInfo> newItemsInfos;
    private FoundCourseAdapter foundCourseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_found_nature, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Created once per view and afterwards only cleared or appended, because the adapter keeps
        // this reference.
        newItemsInfos = new ArrayList<>();
        foundCourseAdapter = new FoundCourseAdapter(getActivity(), newItemsInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(foundCourseAdapter);

        ClassicsHeader header = new ClassicsHeader(getActivity());//创建经典下拉控件
        header.setTextSizeTitle(15.0f);//设置标题的字号大小
        refreshLayout.setRefreshHeader(header);//下拉刷新头

        ClassicsFooter footer = new ClassicsFooter(getActivity());//创建经典上拉控件
        footer.setTextSizeTitle(15.0f);//设置标题字体大小
        refreshLayout.setRefreshFooter(footer);//上拉刷新

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新监听
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                status = 1;
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载监听
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request, and onError steps it back if the load
                // fails.
                page += 1;
                status = 2;
                getData();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreateView, reloads page 1 and replaces
        // the list.
        page = 1;
        status = 0;
        getData();
    }

    /**
     * 获取最新数据
     */
    private void getData() {
        // A new FoundModel, built with the activity, is used for each request.
        FoundModel foundModel = new FoundModel(getActivity());
        foundModel.getNewsItemList(page, new FoundModel.NewItemsInfoListener() {
            @Override
            public void onSuccess(List<NewItemsInfo> newItemsInfoList) {
                // Skips responses that arrive after the fragment is detached, when the views and
                // activity may be gone.
                if (!isAdded()) {
                    return;
                }

                // Status 0 and status 1 both replace the list, so a null or empty response empties
                // it and refresh shows the no-content layout. Only status 1 has a pull-down
                // animation to finish.
                if (status == 0) {
                    newItemsInfos.clear();
                    if (newItemsInfoList != null && newItemsInfoList.size() > 0) {
                        newItemsInfos.addAll(newItemsInfoList);
                    }
                    refresh();
                } else if (status == 1) {
                    refreshLayout.finishRefresh();
                    newItemsInfos.clear();
                    if (newItemsInfoList != null && newItemsInfoList.size() > 0) {
                        newItemsInfos.addAll(newItemsInfoList);
                    }
                    refresh();
                } else if (status == 2) {
                    // An empty or null load-more page leaves the list and its visibility
                    // unchanged, but page keeps its advanced value. Example: page 4 returns
                    // nothing, page stays 4, and the next pull asks for 5.
                    refreshLayout.finishLoadMore();
                    if (newItemsInfoList != null && newItemsInfoList.size() > 0) {
                        newItemsInfos.addAll(newItemsInfoList);
                        refresh();
                    }
                }

            }

            @Override
            public void onError(String error) {
                if (!isAdded()) {
                    return;
                }

                // For status 0, only the toast is shown, and the list keeps its earlier contents.
                CommonUtils.showToast(getActivity(), error);
                if (status == 1) {
                    refreshLayout.finishRefresh(false);//false：下拉刷新失败
                } else if (status == 2) {
                    // Example: page moved from 2 to 3 for the pull. On failure it returns to 2, so
                    // the next pull asks for 3 again.
                    page -= 1;//这一页没有加载到，下次上拉重新请求
                    refreshLayout.finishLoadMore(false);//false：上拉加载失败
                }
            }
        });
    }

    /**
     * 刷新页面
     */
    private void refresh() {
        // Chooses between the list and the empty layout by the list's size, then redraws every
        // row.
        if (newItemsInfos.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            llNoIntroduce.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            llNoIntroduce.setVisibility(View.GONE);
        }
        foundCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
