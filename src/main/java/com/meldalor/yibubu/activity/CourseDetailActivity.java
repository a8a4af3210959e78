/*
 * Shows one course, named by the curriculumId extra, either as a three-page pager with a bottom
 * tab bar or, for a paid course not yet bought, as a price bar with a join button. onResume
 * reloads the details through CourseModel each time the screen comes back, hands them to the
 * introduction and exam fragments, and decides which bar is visible. The loaded CourseDetail is
 * kept in courseDetails and is reused for sharing and buying. Sharing builds a WeChat webpage
 * message on a worker thread and passes it to handler, which opens ShareDialog on the main thread.
 * Buying goes through PayCourseDialog and OrdersModel, then reloads.
 */
package com.meldalor.yibubu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.meldalor.yibubu.MyApplication;
import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.TabFragmentPagerAdapter;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.fragment.CourseIntroduceFragment;
import com.meldalor.yibubu.fragment.ExamEnterFragment;
import com.meldalor.yibubu.fragment.MineFragment;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.model.OrdersModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.ConvertUtils;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.SPUtils;
import com.meldalor.yibubu.utils.Util;
import com.meldalor.yibubu.wiget.PayCourseDialog;
import com.meldalor.yibubu.wiget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailActivity extends BaseActivity {

    @BindView(R.id.vpMain)
    ViewPager vpMain;
    List<Fragment> fragmentList;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llTab)
    LinearLayout llTab;
    @BindView(R.id.ivStudy)
    ImageView ivStudy;
    @BindView(R.id.tvStudy)
    TextView tvStudy;
    @BindView(R.id.ivTest)
    ImageView ivTest;
    @BindView(R.id.tvTest)
    TextView tvTest;
    @BindView(R.id.ivMine)
    ImageView ivMine;
    @BindView(R.id.tvMine)
    TextView tvMine;

    private CourseIntroduceFragment courseDetailFragment;
    private ExamEnterFragment examEnterFragment;

    @BindView(R.id.llForFree)
    LinearLayout llForFree;
    @BindView(R.id.tvPoint)
    TextView tvPoint;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvForFree)
    TextView tvForFree;
    @BindView(R.id.tvJoinStudy)
    TextView tvJoinStudy;
    /**
     * Holds the course from the last successful initData call and stays null until the first load,
     * so sharing does nothing before then.
     */
    private CourseDetail courseDetails;

    /**
     * Read once from the intent and reused by every reload in onResume.
     */
    private String curriculumId;

    /**
     * Request code for the login screen, matched in onActivityResult.
     */
    private static final int TO_LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);
        // The pages and the page listener are set up only when the extra is present.
        curriculumId = getIntent().getStringExtra("curriculumId");
        if (curriculumId != null) {
            fragmentList = new ArrayList<>();
            courseDetailFragment = new CourseIntroduceFragment();
            examEnterFragment = new ExamEnterFragment();
            fragmentList.add(courseDetailFragment);
            // The pager holds these three pages in this order: the introduction at position 0,
            // the exams at position 1 and MineFragment at position 2.
            fragmentList.add(examEnterFragment);
            fragmentList.add(new MineFragment());

            TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
            vpMain.setAdapter(adapter);
            // A limit of 2 keeps both neighbours of any page alive, so with three pages every
            // fragment stays created and keeps the data initData gives it.
            vpMain.setOffscreenPageLimit(2);

            vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each tab is first drawn as inactive and then only the selected one is
                    // restyled, so exactly one tab looks active after any change; for example,
                    // position 1 leaves study and mine black and turns test to colorMain.
                    ivStudy.setImageDrawable(getResources().getDrawable(R.mipmap.icon_study));
                    tvStudy.setTextColor(ContextCompat.getColor(CourseDetailActivity.this, R.color.colorBlack));
                    ivTest.setImageDrawable(getResources().getDrawable(R.mipmap.icon_question));
                    tvTest.setTextColor(ContextCompat.getColor(CourseDetailActivity.this, R.color.colorBlack));
                    ivMine.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zhanghao_active));
                    tvMine.setTextColor(ContextCompat.getColor(CourseDetailActivity.this, R.color.colorBlack));
                    switch (position) {
                        case 0:
                            ivStudy.setImageDrawable(getResources().getDrawable(R.mipmap.icon_study_active));
                            tvStudy.setTextColor(ContextCompat.getColor(CourseDetailActivity.this, R.color.colorMain));
                            break;
                        case 1:
                            ivTest.setImageDrawable(getResources().getDrawable(R.mipmap.icon_question_active));
                            tvTest.setTextColor(ContextCompat.getColor(CourseDetailActivity.this, R.color.colorMain));
                            break;
                        case 2:
                            ivMine.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zhanghao));
                            tvMine.setTextColor(ContextCompat.getColor(CourseDetailActivity.this, R.color.colorMain));
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, refreshes the bought state after the
        // user comes back from the wallet, login or any other screen.
        initData(curriculumId);
    }

    private void initData(String curriculumId) {
        new CourseModel(this).getCourseDetail(curriculumId, new CourseModel.CourseDetailListener() {
            @Override
            public void onSuccess(CourseDetail courseDetail) {
                courseDetails = courseDetail;
                courseDetailFragment.setData(courseDetail);
                examEnterFragment.setData(courseDetail);
                // A course that is bought (isBuy 1) or free (price 0) shows the tab bar and hides
                // the price bar; any other price hides the tabs and shows the price bar instead.
                if (courseDetail.getIsBuy() == 1) {
                    llTab.setVisibility(View.VISIBLE);
                    llForFree.setVisibility(View.GONE);
                } else {
                    if (courseDetail.getPrice() != 0) {
                        llTab.setVisibility(View.GONE);
                        llForFree.setVisibility(View.VISIBLE);
                        tvPoint.setVisibility(View.VISIBLE);
                        tvUnit.setVisibility(View.VISIBLE);
                        tvForFree.setVisibility(View.GONE);
                        // The price is divided by 100 before formatting, so a stored 1250 becomes
                        // 12.5 before ConvertUtils.doubleRoundTrans; the empty-string prefix turns
                        // the result into text.
                        tvPoint.setText("" + ConvertUtils.doubleRoundTrans(courseDetail.getPrice() / 100.0));
                    } else {
                        llTab.setVisibility(View.VISIBLE);
                        llForFree.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(CourseDetailActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id.ivBack, R.id.llMine, R.id.ivShare, R.id.llStudy, R.id.llTest, R.id.tvJoinStudy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llMine:
                // Tab clicks only move the pager; the page listener then restyles the tabs.
                vpMain.setCurrentItem(2);
                break;
            case R.id.ivShare:

                if (courseDetails != null) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The flag is "1" unless CommonUtils.isRelease reports a release build, in
                    // which case it is "0".
                    String sandbox = "1";
                    if (CommonUtils.isRelease(this)) {
                        sandbox = "0";
                    }
                    // Without a login, a fixed default store id and an empty member id go into the
                    // link; a logged-in user supplies their own store and member ids.
                    String storeId = "1832394939654610";
                    String MemberId = "";
                    if (GlobalConsts.loginInfo != null) {
                        storeId = GlobalConsts.loginInfo.getStoreId();
                        MemberId = GlobalConsts.loginInfo.getMemberId();
                    }
                    // The link carries the course id, store id, member id, Origin=APP and the
                    // sandbox flag as query parameters.
                    webpage.webpageUrl = "https://share.example/app/share.php?CurriculumId=" + courseDetails.getCurriculumId() + "&StoreId=" + storeId +"&MemberId="+MemberId + "&Origin=APP" + "&sandbox=" + sandbox;
                    final WXMediaMessage msg = new WXMediaMessage(webpage);

                    msg.title = courseDetails.getName();
                    String descriptions = "";
                    if (courseDetails.getIntro() != null) {
                        descriptions = courseDetails.getIntro();
                    }
                    // A missing intro becomes an empty description, and a longer one is cut to its
                    // first 80 characters.
                    if (descriptions.length() > 80) {
                        descriptions = descriptions.substring(0, 80);
                    }
                    msg.description = descriptions;
                    // The cover image is downloaded off the main thread. If it cannot be loaded,
                    // the message goes out without a thumbnail. The request is handed to the
                    // handler, which shows the share dialog on the main thread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Bitmap thumb = Util.netPicToBmp(courseDetails.getCoverPlan());
                            // Only a non-null bitmap is compressed with alpha8Compress and turned
                            // into bytes for thumbData.
                            if (thumb != null) {
                                msg.thumbData = Util.bmpToByteArray(Util.alpha8Compress(thumb), true);
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            Message message = new Message();
                            // 100 is the only code handleMessage acts on, and the request travels
                            // in obj.
                            message.what = 100;
                            message.obj = req;
                            handler.sendMessage(message);
                        }
                    }.start();
                }
                break;
            case R.id.llStudy:
                vpMain.setCurrentItem(0);
                break;
            case R.id.llTest:
                vpMain.setCurrentItem(1);
                break;
            case R.id.tvJoinStudy:
                if (GlobalConsts.loginInfo != null) {
                    // The dialog gets the price in the same units as the price bar, for example
                    // 1250 becomes 12.5.
                    new PayCourseDialog(CourseDetailActivity.this, courseDetails.getPrice() / 100.00, new PayCourseDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Position 0 opens the wallet; any other position buys the course at
                            // once.
                            if (position == 0) {
                                Intent intent = new Intent(CourseDetailActivity.this, MyWalletActivity.class);
                                startActivity(intent);
                            } else {
                                OrdersModel ordersModel = new OrdersModel(CourseDetailActivity.this);
                                ordersModel.buyCourse(courseDetails.getCurriculumId(), courseDetails.getPrice(), new ResponseInfoListener() {
                                    @Override
                                    public void onSuccess(String info) {
                                        Toast.makeText(CourseDetailActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
                                        // The reload fetches isBuy and the fragment data from the
                                        // server again, while the two visibility lines below
                                        // switch the bars immediately without waiting for it.
                                        initData(courseDetails.getCurriculumId());
                                        //修改本地用户数据里的余额
                                        double point = GlobalConsts.loginInfo.getPoint() - courseDetails.getPrice();
                                        // The cached point balance is reduced by getPrice() as
                                        // stored (500 points minus a price of 200 leaves 300), and
                                        // the updated login info is saved through SPUtils under
                                        // loginInfo.
                                        GlobalConsts.loginInfo.setPoint(point);
                                        SPUtils.setData("loginInfo", GlobalConsts.loginInfo);
                                        llTab.setVisibility(View.VISIBLE);
                                        llForFree.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(String err) {
                                        Toast.makeText(CourseDetailActivity.this, err, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).show();
                } else {
                    // Without a login, the login screen opens for a result so that a successful
                    // login reloads the details and the buy state.
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, TO_LOGIN);
                }
                break;
        }
    }

    /**
     * Message 100 opens the share dialog for the request in its obj. Positions 1, 2 and 3 send to
     * a chat, the timeline and favourites; other positions send nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                final SendMessageToWX.Req req = (SendMessageToWX.Req) msg.obj;
                // The worker thread may finish after the user has left, and this check keeps a
                // dialog from being shown on a closing activity.
                if (!CourseDetailActivity.this.isFinishing()) {
                    ShareDialog dialog = new ShareDialog(CourseDetailActivity.this, new ShareDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            switch (position) {
                                case 1:
                                    // Each choice sets the scene on the same request before
                                    // sending it through MyApplication's API.
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    MyApplication.getApi().sendReq(req);
                                    break;
                                case 2:
                                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                    MyApplication.getApi().sendReq(req);
                                    break;
                                case 3:
                                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                                    MyApplication.getApi().sendReq(req);
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
            }
        }
    };

    //构造一个唯一标识
    private String buildTransaction(String type) {
        // The tag is the type followed by the current millisecond clock reading, or just that
        // reading when type is null, so shares made a millisecond or more apart get different
        // tags.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login reloads; a cancelled login leaves the screen as it was.
        if (requestCode == TO_LOGIN && resultCode == RESULT_OK) {
            initData(courseDetails.getCurriculumId());
        }
    }
}
