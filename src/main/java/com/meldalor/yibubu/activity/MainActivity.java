package com.meldalor.yibubu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.MyApplication;
import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.TabFragmentPagerAdapter;
import com.meldalor.yibubu.entity.LoginInfo;
import com.meldalor.yibubu.entity.NewNotReadNum;
import com.meldalor.yibubu.entity.VersionBean;
import com.meldalor.yibubu.fragment.CertificateFragment;
import com.meldalor.yibubu.fragment.CourseFragment;
import com.meldalor.yibubu.fragment.FoundNatureFragment;
import com.meldalor.yibubu.fragment.MineFragment;
import com.meldalor.yibubu.fragment.MyCourseFragment;
import com.meldalor.yibubu.fragment.StudyFragment;
import com.meldalor.yibubu.model.BaseModel;
import com.meldalor.yibubu.model.FoundModel;
import com.meldalor.yibubu.model.LoginModel;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.SPUtils;
import com.meldalor.yibubu.wiget.UpgradeDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.llCertificate)
    LinearLayout llCertificate;
    @BindView(R.id.llFound)
    RelativeLayout llFound;
    @BindView(R.id.llCourse)
    LinearLayout llCourse;
    @BindView(R.id.llStudy)
    LinearLayout llStudy;
    @BindView(R.id.llMine)
    LinearLayout llMine;
    @BindView(R.id.ivCertificate)
    ImageView ivCertificate;
    @BindView(R.id.ivCourse)
    ImageView ivCourse;
    @BindView(R.id.ivFound)
    ImageView ivFound;
    @BindView(R.id.ivMine)
    ImageView ivMine;
    @BindView(R.id.ivStudy)
    ImageView ivStudy;
    @BindView(R.id.tvCertificate)
    TextView tvCertificate;
    @BindView(R.id.tvCourse)
    TextView tvCourse;
    @BindView(R.id.tvFound)
    TextView tvFound;
    @BindView(R.id.tvMine)
    TextView tvMine;
    @BindView(R.id.tvStudy)
    TextView tvStudy;
    @BindView(R.id.tvPoint)
    TextView tvPoint;
    @BindView(R.id.vpMain)
    ViewPager vpMain;

    private static final int TO_LOGIN = 1;

    private int pointNum = 0;

    List<Fragment> fragmentList;

    private CourseFragment courseFragment;

    private TabFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        if (GlobalConsts.loginInfo == null) {
            GlobalConsts.loginInfo = SPUtils.getData("loginInfo", LoginInfo.class);
        }

        fragmentList = new ArrayList<>();
        courseFragment = new CourseFragment();
        fragmentList.add(courseFragment);
        fragmentList.add(new FoundNatureFragment());
        fragmentList.add(new StudyFragment());
        fragmentList.add(new MineFragment());
        fragmentList.add(new CertificateFragment());

        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        vpMain.setAdapter(pagerAdapter);
        vpMain.setOffscreenPageLimit(1);
        //选中界面的变化处理
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //先初始化所有按钮状态
                ivCourse.setImageDrawable(getResources().getDrawable(R.mipmap.icon_home_active));
                tvCourse.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorBlack));
                ivFound.setImageDrawable(getResources().getDrawable(R.mipmap.icon_faxian_active));
                tvFound.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorBlack));
                ivStudy.setImageDrawable(getResources().getDrawable(R.mipmap.icon_xuexi_active));
                tvStudy.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorBlack));
                ivCertificate.setImageDrawable(getResources().getDrawable(R.mipmap.certificate));
                tvCertificate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorBlack));
                ivMine.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zhanghao_active));
                tvMine.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorBlack));

                switch (position) {
                    case 0:
                        ivCourse.setImageDrawable(getResources().getDrawable(R.mipmap.icon_home));
                        tvCourse.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorMain));
                        break;
                    case 1:
                        ivFound.setImageDrawable(getResources().getDrawable(R.mipmap.icon_faxian));
                        tvFound.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorMain));
                        refreshFound();
                        break;
                    case 2:
                        ivStudy.setImageDrawable(getResources().getDrawable(R.mipmap.icon_xuexi));
                        tvStudy.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorMain));

                        if (GlobalConsts.loginInfo == null) {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivityForResult(intent, TO_LOGIN);
                        }

                        break;
                    case 3:
                        ivMine.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zhanghao));
                        tvMine.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorMain));
                        break;
                    case 4:
                        tvCertificate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorMain));
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //推送通知（MyReceiver）带来的"tab"
        onEvent("tab" + getIntent().getIntExtra("tab", 0));

        if (GlobalConsts.loginInfo != null) {
            //获取发现未读消息数量
            new FoundModel(this).getNewsNotReadNum(new FoundModel.NewsNotReadNumListener() {
                @Override
                public void onSuccess(NewNotReadNum newNotReadNum) {
                    pointNum = Integer.parseInt(newNotReadNum.getNot_read());
                    if (pointNum > 0) {
                        tvPoint.setVisibility(View.VISIBLE);
                        tvPoint.setText("" + pointNum);
                    } else {
                        tvPoint.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
        }

        // 检查新版本
        new BaseModel(this).getVersionData(getPackageName(), new BaseModel.OnVersionDataListener() {
            @Override
            public void onSuccess(VersionBean versionBean) {
                if (CommonUtils.needUpdate(MainActivity.this, versionBean.getVersion()) && !isFinishing()) {
                    new UpgradeDialog(MainActivity.this, versionBean).show();
                }
            }

            @Override
            public void onError(String err) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_LOGIN && GlobalConsts.loginInfo == null) {
            vpMain.setCurrentItem(0);
        }
    }

    //清空消息数量
    private void refreshFound() {
        pointNum = 0;
        tvPoint.setVisibility(View.GONE);
    }

    //切换到我的课程页面
    public void toMyCoursePager() {
        fragmentList.remove(0);
        MyCourseFragment myCourseFragment = new MyCourseFragment();
        fragmentList.add(0, myCourseFragment);
        pagerAdapter.notifyDataSetChanged();
        myCourseFragment.setData(courseFragment.getMyCourseInfoList());
    }

    //返回到课程首页
    @Override
    public void toBack() {
        fragmentList.remove(0);
        fragmentList.add(0, courseFragment);
        pagerAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.llMine, R.id.llStudy, R.id.llCourse, R.id.llFound, R.id.llCertificate,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llCertificate:
                vpMain.setCurrentItem(4);
                break;
            case R.id.llFound:
                vpMain.setCurrentItem(1);
                refreshFound();
                break;
            case R.id.llCourse:
                vpMain.setCurrentItem(0);
                break;
            case R.id.llStudy:
                vpMain.setCurrentItem(2);
                break;
            case R.id.llMine:
                vpMain.setCurrentItem(3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        switch (event) {
            case "logout":
                //退出
                new LoginModel(null).logout();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                MyApplication.getApp().exitAllActivity();
                break;
            case "updateNewsNum":
                pointNum++;
                tvPoint.setVisibility(View.VISIBLE);
                tvPoint.setText("" + pointNum);
                break;
            default:
                //MyReceiver发出的"tab"+N：切换到第N个Tab
                if (event.startsWith("tab")) {
                    vpMain.setCurrentItem(Integer.parseInt(event.substring(3)));
                }
                break;
        }
    }
}
