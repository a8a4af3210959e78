/*
 * Shows one course's title, price or sold-out state and its first chapter's sections, and lets the
 * user share the course to WeChat or buy it. initData fetches the course detail, keeps it in
 * courseDetails and rebuilds the view. The share and join taps read that cached detail, so sharing
 * works only once the fetch has returned. Sharing builds the message on the main thread and
 * downloads the cover on a worker thread. The finished request comes back through the handler as
 * message 100, which shows the share dialog. Buying needs a login, and a successful login or
 * purchase runs initData again.
 */
package com.meldalor.yibubu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.meldalor.yibubu.adapter.CourseListenerAdapter;
import com.meldalor.yibubu.entity.CourseDetail;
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

import java.util.Collections;
import java.util.List;

public class ListenerActivity extends BaseActivity {
    /**
     * Request code that identifies the return from LoginActivity in onActivityResult.
     */
    private static final int TO_LOGIN = 1;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rvCourse)
    RecyclerView rvCourse;
    @BindView(R.id.tvPoint)
    TextView tvPoint;
    @BindView(R.id.llForFree)
    LinearLayout llForFree;
    @BindView(R.id.tvForFree)
    TextView tvForFree;
    @BindView(R.id.tvJoinStudy)
    TextView tvJoinStudy;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    private CourseModel courseModel;
    /**
     * Course id from the launching intent. When it is absent, initData fetches nothing and the
     * screen stays unfilled.
     */
    private String curriculumId;
    /**
     * Holds the last successfully fetched detail. The share and purchase handlers read it, so it
     * must be set before they run.
     */
    private CourseDetail courseDetails;
    /**
     * Created on the main thread together with the activity, so handleMessage runs there and may
     * touch views and show dialogs.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 100 is sent by the worker thread once the share request in its obj is
                // built; the dialog is shown here, on the main thread.
                case 100:
                    final SendMessageToWX.Req req = (SendMessageToWX.Req) msg.obj;
                    // The cover download may finish after the user has left. This check keeps a
                    // dialog from being shown on a finishing activity.
                    if (!isFinishing()) {
                        new ShareDialog(ListenerActivity.this, new ShareDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Any position other than 1, 2 or 3 sends nothing.
                                switch (position) {
                                    case 1:
                                        req.scene = SendMessageToWX.Req.WXSceneSession;  // 表示发送给微信好友
                                        MyApplication.getApi().sendReq(req);
                                        break;
                                    case 2:
                                        req.scene = SendMessageToWX.Req.WXSceneTimeline;//表示发送到朋友圈
                                        MyApplication.getApi().sendReq(req);
                                        break;
                                    case 3:
                                        req.scene = SendMessageToWX.Req.WXSceneFavorite;  // 表示发送到微信收藏
                                        MyApplication.getApi().sendReq(req);
                                        break;
                                }
                            }
                        }).show();

                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listener);
        ButterKnife.bind(this);
        courseModel = new CourseModel(this);
        curriculumId = getIntent().getStringExtra("curriculumId");
        initData();
    }

    private void initData() {
        if (curriculumId != null) {
            courseModel.getCourseDetail(curriculumId, new CourseModel.CourseDetailListener() {
                @Override
                public void onSuccess(CourseDetail courseDetail) {
                    if (courseDetail != null) {
                        courseDetails = courseDetail;
                        tvTitle.setText(courseDetails.getName());
                        // Three cases are checked in order. isSell 2 shows the price, labels the
                        // course as no longer sold and makes the join button unclickable.
                        // Otherwise isBuy 1 hides the price row. Otherwise a non-zero price is
                        // shown and a zero price hides the row. Because of this order, a sold-out
                        // course that was bought still shows as sold out.
                        if (courseDetail.getIsSell() == 2) {
                            llForFree.setVisibility(View.VISIBLE);
                            tvPoint.setVisibility(View.VISIBLE);
                            tvUnit.setVisibility(View.VISIBLE);
                            tvForFree.setVisibility(View.GONE);
                            // The stored price is divided by 100 before rounding for display, and
                            // the purchase dialog receives the same divided value.
                            tvPoint.setText(ConvertUtils.doubleRoundTrans(courseDetail.getPrice() / 100) + "");
                            tvJoinStudy.setText("课程已停售");
                            tvJoinStudy.setBackgroundResource(R.drawable.bg_gray_round);
                            tvJoinStudy.setClickable(false);
                        } else if (courseDetail.getIsBuy() == 1) {
                            llForFree.setVisibility(View.GONE);
                        } else {
                            if (courseDetail.getPrice() != 0) {
                                llForFree.setVisibility(View.VISIBLE);
                                tvPoint.setVisibility(View.VISIBLE);
                                tvUnit.setVisibility(View.VISIBLE);
                                tvForFree.setVisibility(View.GONE);
                                tvPoint.setText(ConvertUtils.doubleRoundTrans(courseDetail.getPrice() / 100) + "");
                            } else {
                                llForFree.setVisibility(View.GONE);
                            }
                        }
                        // Only the first chapter's sections are listed. Without a chapter, or
                        // without sections, the list is hidden but keeps its space in the layout.
                        if (courseDetail.getChapters() != null
                                && courseDetail.getChapters().size() > 0
                                && courseDetail.getChapters().get(0).getSections() != null
                                && courseDetail.getChapters().get(0).getSections().size() > 0) {
                            rvCourse.setLayoutManager(new LinearLayoutManager(ListenerActivity.this));
                            List<CourseDetail.ChaptersBean.SectionsBean> list = courseDetail.getChapters().get(0).getSections();
                            // Reverses the fetched list in place, so the sections held inside
                            // courseDetails are reversed as well.
                            Collections.reverse(list);
                            rvCourse.setAdapter(new CourseListenerAdapter(
                                    ListenerActivity.this,
                                    list,
                                    courseDetails,
                                    courseDetail.getChapters().get(0).getChapterId()));
                            rvCourse.setVisibility(View.VISIBLE);
                        } else {
                            rvCourse.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // Errors are only shown as a toast; the screen keeps whatever it showed
                    // before.
                    Toast.makeText(ListenerActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @OnClick({R.id.ivBack, R.id.ivShare, R.id.tvJoinStudy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivShare:
                if (courseDetails != null) {
                    String sandbox, storeId, MemberId;
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The sandbox flag placed in the shared link is 0 for release builds and 1
                    // otherwise.
                    if (CommonUtils.isRelease(this))
                        sandbox = "0";
                    else
                        sandbox = "1";
                    // A logged-in user's store and member ids go into the link. Without a login, a
                    // fixed store id and an empty member id are used.
                    if (GlobalConsts.loginInfo != null) {
                        storeId = MemberId = GlobalConsts.loginInfo.getStoreId();
                        MemberId = GlobalConsts.loginInfo.getMemberId();
                    } else {
                        storeId = "1832394939654610";
                        MemberId = "";
                    }
                    webpage.webpageUrl = "https://share.example/app/share.php?CurriculumId=" + courseDetails.getCurriculumId()
                            + "&StoreId=" + storeId + "&MemberId=" + MemberId + "&Origin=APP&sandbox=" + sandbox;

                    final WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = courseDetails.getName();
                    String descriptions = "";
                    if (courseDetails.getIntro() != null)
                        descriptions = courseDetails.getIntro();
                    // Keeps only the first 80 characters of the description. For example, a
                    // 120-character intro is sent as characters 0 to 79.
                    if (descriptions.length() > 80) {
                        descriptions = descriptions.substring(0, 80);
                    }
                    msg.description = descriptions;
                    // The cover is fetched over the network, so this work stays off the main
                    // thread. The request is passed back through the handler rather than shown
                    // from here.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Bitmap thumbBmp = Util.netPicToBmp(courseDetails.getCoverPlan());
                            // If the cover cannot be loaded, the message is still shared, just
                            // without a thumbnail.
                            if (thumbBmp != null) {
                                msg.thumbData = Util.bmpToByteArray(Util.alpha8Compress(thumbBmp), true);
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            Message message = new Message();
                            message.what = 100;
                            message.obj = req;
                            handler.sendMessage(message);
                        }
                    }.start();
                }

                break;
            case R.id.tvJoinStudy:
                // Logged-in users get the payment dialog. Others are sent to login, and the result
                // is handled in onActivityResult under TO_LOGIN.
                if (GlobalConsts.loginInfo != null) {
                    new PayCourseDialog(ListenerActivity.this, courseDetails.getPrice() / 100, new PayCourseDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Position 0 opens the wallet instead of buying; any other position
                            // places the order.
                            if (position == 0) {
                                Intent intent = new Intent(ListenerActivity.this, MyWalletActivity.class);
                                startActivity(intent);
                            } else {
                                OrdersModel ordersModel = new OrdersModel(ListenerActivity.this);
                                // The order is sent with the full stored price, while the dialog
                                // showed that price divided by 100.
                                ordersModel.buyCourse(courseDetails.getCurriculumId(), courseDetails.getPrice(), new ResponseInfoListener() {
                                    @Override
                                    public void onSuccess(String s) {
                                        Toast.makeText(ListenerActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
                                        // Refetching redraws the screen from the new detail. The
                                        // cached points are then lowered by the full price, and
                                        // the login info is saved under "loginInfo" so that
                                        // LoginActivity can restore it later.
                                        initData();
                                        double p = GlobalConsts.loginInfo.getPoint() - courseDetails.getPrice();
                                        GlobalConsts.loginInfo.setPoint(p);
                                        SPUtils.setData("loginInfo", GlobalConsts.loginInfo);
                                    }

                                    @Override
                                    public void onError(String err) {
                                        Toast.makeText(ListenerActivity.this, err, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).show();
                } else {
                    Intent intent = new Intent(ListenerActivity.this, LoginActivity.class);
                    startActivityForResult(intent, TO_LOGIN);
                }
                break;
        }
    }

    private String buildTransaction(final String type) {
        // Tags the request with the type followed by the current millisecond count, such as
        // "webpage" plus the clock value. Shares made in different milliseconds therefore get
        // different tags. A null type leaves just the count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from login reloads the detail; cancelling login leaves the
        // screen as it was.
        if (requestCode == TO_LOGIN && resultCode == RESULT_OK) {
            initData();
        }
    }

}
