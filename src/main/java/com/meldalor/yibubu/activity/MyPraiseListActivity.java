/*
 * Lists the user's praise interactions from CourseModel.interactionList, or shows a placeholder
 * when there are none. The request runs on every onResume, so coming back to the screen reloads
 * the list. Each callback shows either rvCourse or llNoIntroduce and hides the other.
 */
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
import com.meldalor.yibubu.adapter.MyPraiseAdapter;
import com.meldalor.yibubu.entity.InteractionInfoBean;
import com.meldalor.yibubu.model.CourseModel;

import java.util.List;

public class MyPraiseListActivity extends BaseActivity {

    @BindView(R.id.rvCourse)
    RecyclerView rvCourse;
    @BindView(R.id.llNoIntroduce)
    LinearLayout llNoIntroduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_praise_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate keeps the list current after returning from
        // another screen.
        initData();
    }

    private void initData() {
        CourseModel model = new CourseModel(this);
        model.interactionList("", "2", new CourseModel.InteractionInfoListener() {
            @Override
            public void onSuccess(List<InteractionInfoBean> interactionInfoBeanList) {
                // Skips view updates when the response arrives after the user has left.
                if (!isFinishing()) {
                    // A null list and an empty list both show the placeholder, the same view as on
                    // error.
                    if (interactionInfoBeanList != null && interactionInfoBeanList.size() > 0) {
                        rvCourse.setLayoutManager(new LinearLayoutManager(MyPraiseListActivity.this));
                        // A new layout manager and adapter are set on every successful load,
                        // replacing the previous ones.
                        rvCourse.setAdapter(new MyPraiseAdapter(MyPraiseListActivity.this, interactionInfoBeanList));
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
                if (!isFinishing()) {
                    Toast.makeText(MyPraiseListActivity.this, error, Toast.LENGTH_SHORT).show();
                    // Hides any list from an earlier load, so a failed reload shows the
                    // placeholder.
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
