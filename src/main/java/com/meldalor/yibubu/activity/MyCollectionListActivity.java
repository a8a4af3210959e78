package com.meldalor.yibubu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.MyCollectionAdapter;
import com.meldalor.yibubu.entity.InteractionInfoBean;
import com.meldalor.yibubu.model.CourseModel;

import java.util.List;

public class MyCollectionListActivity extends BaseActivity {
    @BindView(R.id.rvCourse)
    RecyclerView rvCourse;
    @BindView(R.id.llNoIntroduce)
    LinearLayout llNoIntroduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection_list);
        ButterKnife.bind(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        new CourseModel(this).interactionList("", "1",
                new CourseModel.InteractionInfoListener() {
            @Override
            public void onSuccess(List<InteractionInfoBean> interactionInfoBeanList) {
                if (!isFinishing()){
                    if (interactionInfoBeanList != null && interactionInfoBeanList.size() > 0) {
                        rvCourse.setLayoutManager(new LinearLayoutManager(MyCollectionListActivity.this));
                        rvCourse.setAdapter(new MyCollectionAdapter(MyCollectionListActivity.this, interactionInfoBeanList));
                        rvCourse.setVisibility(View.VISIBLE);
                        llNoIntroduce.setVisibility(View.GONE);
                    } else {
                        rvCourse.setVisibility(View.GONE);
                        llNoIntroduce.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onError(String error) {
                if (!isFinishing()){
                    Toast.makeText(MyCollectionListActivity.this,
                            error, Toast.LENGTH_SHORT).show();
                    rvCourse.setVisibility(View.GONE);
                    llNoIntroduce.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
