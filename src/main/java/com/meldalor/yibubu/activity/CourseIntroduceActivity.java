/*
 * Shows one course's detail screen: on each resume it asks CourseModel for the course named by the
 * launching intent's curriculumId and for its comments, then fills the header, price bar,
 * introduction, chapter, lecturer and comment lists from the replies. Four tab headers share one
 * click handler, and loading picks the starting tab by calling performClick, so tab state always
 * goes through the same reset-then-select path. Collect, praise and buy check the global login
 * info and open LoginActivity for result when it is missing, and a successful login reloads the
 * data. Sharing builds a web page message on a worker thread and hands it to a main-thread
 * Handler, which shows the share dialog and sends the request through the application's API
 * object.
 */
package com.meldalor.yibubu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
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
import com.meldalor.yibubu.adapter.ChapterAdapter;
import com.meldalor.yibubu.adapter.CommendAdapter;
import com.meldalor.yibubu.adapter.CourseTuWenIntroduceAdapter;
import com.meldalor.yibubu.adapter.LectureAdapter;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.InteractionInfoBean;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.model.OrdersModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.ConvertUtils;
import com.meldalor.yibubu.utils.GlideUtil;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.SPUtils;
import com.meldalor.yibubu.utils.Util;
import com.meldalor.yibubu.wiget.MyListView;
import com.meldalor.yibubu.wiget.PayCourseDialog;
import com.meldalor.yibubu.wiget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class CourseIntroduceActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvTitle)
    TextView tvTitle;//标题
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;//副标题
    @BindView(R.id.tvCount)
    TextView tvCount;//数量信息
    @BindView(R.id.ivCollection)
    ImageView ivCollection;//收藏
    @BindView(R.id.ivPraise)
    ImageView ivPraise;//点赞
    @BindView(R.id.llIntroduce)
    LinearLayout llIntroduce;//简介
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.llCourse)
    LinearLayout llCourse;//课程
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.llLecture)
    LinearLayout llLecture;//讲师
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.llComment)
    LinearLayout llComment;//评论
    @BindView(R.id.llForFree)
    LinearLayout llForFree;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.layoutIntroduce)
    LinearLayout layoutIntroduce;//课程简介Layout
    @BindView(R.id.rvIntroduce)
    MyListView rvIntroduce;//简介内容
    @BindView(R.id.llNoIntroduce)
    LinearLayout llNoIntroduce;//没有简介时
    @BindView(R.id.layoutCourse)
    LinearLayout layoutCourse;//课程layout
    @BindView(R.id.lvChapter)
    MyListView lvChapter;//章节列表
    @BindView(R.id.llNoChapter)
    LinearLayout llNoChapter;//没有章节时
    @BindView(R.id.layoutLecture)
    LinearLayout layoutLecture;//讲师layout
    @BindView(R.id.lvLecture)
    MyListView lvLecture;
    @BindView(R.id.layoutComment)
    LinearLayout layoutComment;//评论layout
    @BindView(R.id.lvComment)
    MyListView lvComment;
    @BindView(R.id.llpinglun)
    LinearLayout llpinglun;
    @BindView(R.id.tvForFree)
    TextView tvForFree;//免费
    @BindView(R.id.tvPoint)
    TextView tvPoint;//钱数
    @BindView(R.id.tvUnit)
    TextView tvUnit;//单位
    @BindView(R.id.tvJoinStudy)
    TextView tvJoinStudy;//加入学习
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvSend)
    TextView tvSend;

    /**
     * Created in onCreate and used for every detail, comment-list and interaction request on this
     * screen.
     */
    private CourseModel courseModel;
    /**
     * Read once from the launching intent; when it is null initData skips both requests, so the
     * screen keeps only its layout defaults and the login bar.
     */
    private String curriculumId;
    /**
     * Null until the first successful detail reply and replaced by each later one; the share, buy,
     * collect, praise and send handlers all read it.
     */
    private CourseDetail courseDetails;
    @BindView(R.id.llLogin)
    LinearLayout llLogin;
    @BindView(R.id.tvLogin)
    TextView tvLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_introduce);
        // ButterKnife.bind must run after setContentView, since it looks up the annotated views in
        // the inflated layout and wires the @OnClick handler.
        ButterKnife.bind(this);
        courseModel = new CourseModel(this);
        curriculumId = getIntent().getStringExtra("curriculumId");

    }

    /**
     * Reloads on every resume, so coming back from the wallet, login or any other screen shows
     * fresh purchase, collection and praise state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();

        // The cover image is made focusable in touch mode so it can hold focus in place of the
        // comment box, whose listener opens login whenever it gains focus while nobody is logged
        // in.
        ivPic.requestFocus();
        ivPic.setFocusable(true);
        ivPic.setFocusableInTouchMode(true);
        // The listener is set again on each resume, replacing the previous one, and only reacts
        // when the box gains focus with no login info; the login result comes back through
        // onActivityResult.
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //获取焦点
                    if (GlobalConsts.loginInfo == null) {
                        Intent intent = new Intent(CourseIntroduceActivity.this, LoginActivity.class);
                        startActivityForResult(intent, TO_LOGIN);
                    }
                }
            }
        });

    }

    /**
     * Replaced on each detail load that has chapters; it is given both the chapter list and the
     * whole detail.
     */
    private ChapterAdapter chapterAdapter;

    /**
     * 初始化数据
     */
    private void initData() {
        // The login prompt bar is shown exactly when no login info is held and is re-evaluated on
        // each call, so it disappears after a login reload.
        if (GlobalConsts.loginInfo != null) {
            //已登陆
            llLogin.setVisibility(View.GONE);
        } else {
            //未登录
            llLogin.setVisibility(View.VISIBLE);
        }

        // Both the detail request and the comment request start here; their replies arrive through
        // separate listeners, with no ordering between them in this code.
        if (curriculumId != null) {
            courseModel.getCourseDetail(curriculumId, new CourseModel.CourseDetailListener() {
                @Override
                public void onSuccess(CourseDetail courseDetail) {
                    // The isFinishing check guards each callback so views are not updated after
                    // the activity has started closing.
                    if (!isFinishing()) {
                        if (courseDetail != null) {
                            courseDetails = courseDetail;
                            //2就是下架
                            if (courseDetail.getIsSell() == 2) {
                                //下架。显示暂停出售
                                llForFree.setVisibility(View.VISIBLE);
                                // A course that is off sale still shows its price, with the join
                                // button grayed and labelled as stopped; the free label stays
                                // hidden in every branch that shows the bar.
                                tvPoint.setVisibility(View.VISIBLE);
                                tvUnit.setVisibility(View.VISIBLE);
                                tvForFree.setVisibility(View.GONE);
                                tvPoint.setText("" + ConvertUtils.doubleRoundTrans(courseDetail.getPrice() / 100));
                                tvJoinStudy.setText("课程已停售");
                                tvJoinStudy.setBackgroundResource(R.drawable.bg_gray_round);
                                tvJoinStudy.setClickable(false);
                            } else {
                                // For courses still on sale the bar has three outcomes: bought
                                // (isBuy 1) hides it, a nonzero price shows the price divided by
                                // 100, and a zero price hides it, so owned and free courses show
                                // no price bar.
                                if (courseDetail.getIsBuy() == 1) {
                                    //已买过
                                    llForFree.setVisibility(View.GONE);
                                } else {
                                    if (courseDetail.getPrice() != 0) {
                                        llForFree.setVisibility(View.VISIBLE);
                                        tvPoint.setVisibility(View.VISIBLE);
                                        tvUnit.setVisibility(View.VISIBLE);
                                        tvForFree.setVisibility(View.GONE);
                                        tvPoint.setText("" + ConvertUtils.doubleRoundTrans(courseDetail.getPrice() / 100));
                                    } else {
                                        llForFree.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // The starting tab uses the same values: a logged-in user who owns the
                            // course or sees a free one lands on the course tab, everyone else on
                            // the introduction. performClick goes through onViewClicked, so the
                            // tab reset and comment-input rule there apply.
                            if (GlobalConsts.loginInfo != null) {
                                //已登陆
                                if (courseDetail.getIsBuy() == 1 || courseDetail.getPrice() == 0) {
                                    //免费或者已买过显示课程
                                    llCourse.performClick();
                                } else {
                                    //未买过显示
                                    llIntroduce.performClick();
                                }
                            } else {
                                llIntroduce.performClick();
                            }

                            if (ivPic != null) {
                                // The size suffix is appended to the cover address before
                                // GlideUtil loads it into the cover view.
                                GlideUtil.displayImage(courseDetail.getCoverPlan() + "!800x450", ivPic);
                            }
                            tvTitle.setText("" + courseDetail.getName());
                            // A null or empty intro leaves the subtitle as empty text.
                            String intro = "";
                            if (courseDetail.getIntro() != null && !courseDetail.getIntro().equals("")) {
                                intro = courseDetail.getIntro();
                            }
                            tvSubTitle.setText(intro);
                            // Builds a line such as "共3章 12节    已有40人学习" from the chapter count,
                            // section count and learner count.
                            tvCount.setText("共" + courseDetail.getChaptersNum0() + "章 " + courseDetail.getChaptersNum1() + "节    已有" + courseDetail.getLearnedNum() + "人学习");
                            // Selected state mirrors the server flag, 1 meaning collected; the
                            // collect click reads this state to choose between adding and
                            // cancelling.
                            if (courseDetail.getCollectionType() == 1) {
                                ivCollection.setSelected(true);
                            } else {
                                ivCollection.setSelected(false);
                            }
                            // Same rule for praise: flag 1 selects the icon, and the praise click
                            // reads it back.
                            if (courseDetail.getPraiseType() == 1) {
                                ivPraise.setSelected(true);
                            } else {
                                ivPraise.setSelected(false);
                            }
                            //简介

                            if (courseDetail.getIntroArr() != null && courseDetail.getIntroArr().size() > 0) {
                                // The introduction list and its empty placeholder are always shown
                                // opposite each other.
                                rvIntroduce.setAdapter(new CourseTuWenIntroduceAdapter(CourseIntroduceActivity.this, courseDetail.getIntroArr()));
                                rvIntroduce.setVisibility(View.VISIBLE);
                                llNoIntroduce.setVisibility(View.GONE);
                            } else {
                                llNoIntroduce.setVisibility(View.VISIBLE);
                                rvIntroduce.setVisibility(View.GONE);
                            }

                            // The chapter branch needs at least one chapter and sections in the
                            // first chapter; a course whose first chapter has no sections takes
                            // the else branch even if later chapters have some, and the lecturer
                            // list then gets no new adapter.
                            if (courseDetail.getChapters() != null && courseDetail.getChapters().size() > 0 && courseDetail.getChapters().get(0).getSections() != null && courseDetail.getChapters().get(0).getSections().size() > 0) {
                                chapterAdapter = new ChapterAdapter(CourseIntroduceActivity.this, courseDetail.getChapters(), courseDetail);
                                lvChapter.setAdapter(chapterAdapter);
                                lvChapter.setVisibility(View.VISIBLE);
                                llNoChapter.setVisibility(View.GONE);

                                // This collects each lecturer once across all chapters and
                                // sections, keyed by lecturerId and kept in first-seen order. An
                                // entry already in the list with a null id never matches, so
                                // lecturers with a null id can appear more than once. A chapter
                                // without sections or a section without lecturers adds none.
                                List<CourseDetail.ChaptersBean.SectionsBean.LecturersBean> lecturersBeanList = new ArrayList<>();
                                for (CourseDetail.ChaptersBean chapter : courseDetail.getChapters()) {
                                    if (chapter != null && chapter.getSections() != null) {
                                        for (CourseDetail.ChaptersBean.SectionsBean section : chapter.getSections()) {
                                            if (section != null && section.getLecturers() != null) {
                                                for (CourseDetail.ChaptersBean.SectionsBean.LecturersBean lecturer : section.getLecturers()) {
                                                    if (lecturer != null) {
                                                        if (lecturersBeanList.size() > 0) {
                                                            boolean isHave = false;
                                                            for (int i = 0; i < lecturersBeanList.size(); i++) {
                                                                if (lecturersBeanList.get(i).getLecturerId() != null && lecturersBeanList.get(i).getLecturerId().equals(lecturer.getLecturerId())) {
                                                                    isHave = true;
                                                                    break;
                                                                }
                                                            }
                                                            if (!isHave) {
                                                                lecturersBeanList.add(lecturer);
                                                            }
                                                        } else {
                                                            lecturersBeanList.add(lecturer);
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                                // The lecturer list gets a fresh adapter on each load, built from
                                // the deduplicated list, which is empty when no section names a
                                // lecturer.
                                LectureAdapter lectureAdapter = new LectureAdapter(CourseIntroduceActivity.this, lecturersBeanList);
                                lvLecture.setAdapter(lectureAdapter);
                            } else {
                                lvChapter.setVisibility(View.GONE);
                                llNoChapter.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A null detail shows both empty placeholders; the header, price bar
                            // and tabs keep whatever they showed before.
                            lvChapter.setVisibility(View.GONE);
                            llNoChapter.setVisibility(View.VISIBLE);
                            llNoIntroduce.setVisibility(View.VISIBLE);
                            rvIntroduce.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    if (!isFinishing()) {
                        // Errors only show the message as a toast; the screen keeps its previous
                        // content.
                        Toast.makeText(CourseIntroduceActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            getInteractionList();
        }

    }

    /**
     * Requests this course's interaction list with type "3", the same type value the send handler
     * uses for comments. A null or empty reply leaves the current adapter in place, so earlier
     * comments stay visible. It runs from initData and again after a comment is sent.
     */
    private void getInteractionList() {
        //获取评论数据
        courseModel.interactionList(curriculumId, "3", new CourseModel.InteractionInfoListener() {
            @Override
            public void onSuccess(List<InteractionInfoBean> interactionInfoBeanList) {
                if (!isFinishing()) {
                    if (interactionInfoBeanList != null && interactionInfoBeanList.size() > 0) {
                        CommendAdapter commendAdapter = new CommendAdapter(CourseIntroduceActivity.this, interactionInfoBeanList);
                        lvComment.setAdapter(commendAdapter);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (!isFinishing()) {
                    Toast.makeText(CourseIntroduceActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * One handler for every view in the annotation; tab headers are also driven from code by
     * performClick, so each tab case sets all four content layouts and the comment input row
     * itself.
     */
    @OnClick({R.id.ivBack, R.id.tvJoinStudy, R.id.llIntroduce, R.id.llCourse, R.id.llLecture, R.id.llComment, R.id.tvSend, R.id.ivCollection, R.id.ivPraise, R.id.tvLogin, R.id.ivShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                //返回
                finish();
                break;
            case R.id.ivShare:
                //点击分享按钮
                if (courseDetails != null) {
                    // Nothing is shared until the detail has loaded.
                    WXWebpageObject webpage = new WXWebpageObject();
                    String sandbox = "";
                    // The sandbox flag in the share link is "0" for release builds and "1"
                    // otherwise, as reported by CommonUtils.isRelease.
                    if (CommonUtils.isRelease(this)) {
                        sandbox = "0";
                    } else {
                        sandbox = "1";
                    }
                    // This store id and the empty member id are used only when nobody is logged in.
                    // A logged-in user's store and member ids replace them.
                    String storeId = "1832394939654610";
                    String memberId = "";
                    if (GlobalConsts.loginInfo != null) {
                        storeId = GlobalConsts.loginInfo.getStoreId();
                        memberId = GlobalConsts.loginInfo.getMemberId();
                    }
                    // A logged-out share ends with an empty MemberId value, since memberId stays
                    // empty.
                    webpage.webpageUrl = "https://share.courseshare.example/app/share.php?CurriculumId=" + courseDetails.getCurriculumId() + "&StoreId=" + storeId + "&MemberId=" + memberId + "&Origin=APP&sandbox=" + sandbox;
                    final WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = courseDetails.getName();
                    String descriptions = "";
                    if (courseDetails.getIntro() != null) {
                        descriptions = courseDetails.getIntro();
                    }
                    // The description keeps at most the first 80 characters: a 120-character intro
                    // is cut to characters 0 through 79, while a 50-character one is sent whole.
                    if (descriptions.length() > 80) {
                        descriptions = descriptions.substring(0, 80);
                    }
                    msg.description = descriptions;
                    // The cover bitmap is fetched over the network, so this work runs off the main
                    // thread. The message and request are only complete once the thumbnail step is
                    // done, and only then is the request sent to the handler.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // If the picture cannot be turned into a bitmap the message simply has
                            // no thumbnail and is still sent.
                            Bitmap thumbBmp = Util.netPicToBmp(courseDetails.getCoverPlan());
                            if (thumbBmp != null) {
                                msg.thumbData = Util.bmpToByteArray(Util.alpha8Compress(thumbBmp), true);
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            Message message = new Message();
                            // 100 is the code the handler below matches; the built request travels
                            // in obj.
                            message.what = 100;
                            message.obj = req;
                            handler.sendMessage(message);
                        }
                    }.start();

                }
                break;
            case R.id.tvJoinStudy:
                //加入学习
                if (GlobalConsts.loginInfo != null) {

                    // The dialog is given the price divided by 100; its listener treats position 0
                    // as top-up and any other position as buy.
                    new PayCourseDialog(this, courseDetails.getPrice() / 100, new PayCourseDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (position == 0) {
                                //充值
                                Intent intent = new Intent(CourseIntroduceActivity.this, MyWalletActivity.class);
                                startActivity(intent);
                            } else {

                                // The order is placed with the undivided price from the detail.
                                new OrdersModel(this).buyCourse(courseDetails.getCurriculumId(), courseDetails.getPrice(), new ResponseInfoListener() {
                                    @Override
                                    public void onSuccess(String responseInfo) {
                                        Toast.makeText(CourseIntroduceActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
                                        // After a purchase the screen reloads, then the held point
                                        // balance drops by the undivided price and is stored
                                        // through SPUtils under the key "loginInfo"; for example a
                                        // balance of 5000 and a price of 1990 leave 3010.
                                        initData();
                                        double point = GlobalConsts.loginInfo.getPoint();
                                        point = point - courseDetails.getPrice();
                                        GlobalConsts.loginInfo.setPoint(point);
                                        SPUtils.setData("loginInfo", GlobalConsts.loginInfo);
                                    }

                                    @Override
                                    public void onError(String err) {
                                        Toast.makeText(CourseIntroduceActivity.this, err, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                    }).show();
                } else {
                    //跳转登录
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, TO_LOGIN);
                }
                break;
            case R.id.ivCollection:
                //收藏
                if (GlobalConsts.loginInfo != null) {
                    // isCancel is "1" to add and "2" to cancel, chosen from the icon's current
                    // selected state; this call passes type "1", the praise case "2" and the send
                    // case "3".
                    String isCancel = "1";
                    if (ivCollection.isSelected()) {
                        //取消
                        isCancel = "2";
                    }
                    // This uses courseDetails, which is filled only after the detail request
                    // succeeds; until then there is nothing to collect.
                    if (courseDetails == null) {
                        break;
                    }
                    // The icon flips only after the server accepts, so a failed request leaves it
                    // as it was and shows the error.
                    courseModel.interaction(curriculumId, courseDetails.getName(), courseDetails.getCoverPlan(), "1", "", isCancel, new ResponseInfoListener() {
                        @Override
                        public void onSuccess(String info) {
                            if (!isFinishing()) {
                                if (ivCollection.isSelected()) {
                                    ivCollection.setSelected(false);
                                } else {
                                    ivCollection.setSelected(true);
                                }
                            }

                        }

                        @Override
                        public void onError(String err) {
                            if (!isFinishing()) {
                                CommonUtils.showToast(CourseIntroduceActivity.this, err);
                            }
                        }
                    });


                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, TO_LOGIN);
                }
                break;
            case R.id.ivPraise:
                //点赞
                if (GlobalConsts.loginInfo != null) {
                    String isCancel = "1";
                    if (ivPraise.isSelected()) {
                        //取消
                        isCancel = "2";
                    }
                    if (courseDetails == null) {
                        break;
                    }
                    // Same add-or-cancel rule as collection, sent with type "2"; the icon likewise
                    // flips only on success.
                    courseModel.interaction(curriculumId, courseDetails.getName(), courseDetails.getCoverPlan(), "2", "", isCancel, new ResponseInfoListener() {
                        @Override
                        public void onSuccess(String info) {
                            if (!isFinishing()) {
                                if (ivPraise.isSelected()) {
                                    ivPraise.setSelected(false);
                                } else {
                                    ivPraise.setSelected(true);
                                }
                            }

                        }

                        @Override
                        public void onError(String err) {
                            if (!isFinishing()) {
                                CommonUtils.showToast(CourseIntroduceActivity.this, err);
                            }
                        }
                    });


                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, TO_LOGIN);
                }
                break;
            case R.id.tvLogin:
                //点击登录
                Intent intent = new Intent(this, LoginActivity.class);
                // Uses the same request code as every other login prompt here, so a successful
                // login reloads the screen.
                startActivityForResult(intent, TO_LOGIN);
                break;
            case R.id.llIntroduce:
                // reset clears every header and underline first, so exactly one tab is marked
                // after each tab case.
                reset();
                llIntroduce.setSelected(true);
                line1.setVisibility(View.VISIBLE);
                layoutIntroduce.setVisibility(View.VISIBLE);
                layoutCourse.setVisibility(View.GONE);
                layoutLecture.setVisibility(View.GONE);
                layoutComment.setVisibility(View.GONE);
                // The comment input row is hidden on every tab except the comment tab.
                llpinglun.setVisibility(View.GONE);
                break;
            case R.id.llCourse:
                reset();
                llCourse.setSelected(true);
                line2.setVisibility(View.VISIBLE);
                layoutIntroduce.setVisibility(View.GONE);
                layoutCourse.setVisibility(View.VISIBLE);
                layoutLecture.setVisibility(View.GONE);
                layoutComment.setVisibility(View.GONE);
                llpinglun.setVisibility(View.GONE);
                break;
            case R.id.llLecture:
                reset();
                llLecture.setSelected(true);
                line3.setVisibility(View.VISIBLE);
                layoutIntroduce.setVisibility(View.GONE);
                layoutCourse.setVisibility(View.GONE);
                layoutLecture.setVisibility(View.VISIBLE);
                layoutComment.setVisibility(View.GONE);
                llpinglun.setVisibility(View.GONE);
                break;
            case R.id.llComment:
                reset();
                llComment.setSelected(true);
                line4.setVisibility(View.VISIBLE);
                layoutIntroduce.setVisibility(View.GONE);
                layoutCourse.setVisibility(View.GONE);
                layoutLecture.setVisibility(View.GONE);
                layoutComment.setVisibility(View.VISIBLE);
                // initData makes llForFree visible for unbought paid courses and for off-sale
                // ones, so only owned or free courses get the input row here.
                if (llForFree.getVisibility() == View.VISIBLE) {
                    //显示价格栏时隐藏评论输入
                    llpinglun.setVisibility(View.GONE);
                } else {
                    llpinglun.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.tvSend:
                //发送
                String content = etContent.getText().toString().trim();
                // Text that is empty after trimming is rejected before any request; returning here
                // ends the handler just as break would.
                if ("".equals(content)) {
                    CommonUtils.showToast(this, "请输入内容");
                    return;
                }
                // Like collect and praise, a comment needs the loaded detail.
                if (courseDetails == null) {
                    return;
                }
                // Sent as type "3" with isCancel "1" and the trimmed text; no login check happens
                // here, as the box's focus listener set in onResume is what sends logged-out users
                // to login.
                courseModel.interaction(curriculumId, courseDetails.getName(), courseDetails.getCoverPlan(), "3", content, "1", new ResponseInfoListener() {
                    @Override
                    public void onSuccess(String info) {
                        if (!isFinishing()) {
                            CommonUtils.showToast(CourseIntroduceActivity.this, "评论成功，等待后台审核，请耐心等待");
                            // On success the list is requested again and the box cleared; per the
                            // toast, a new comment may await approval, so the reloaded list can
                            // look unchanged.
                            getInteractionList();
                            etContent.setText("");
                        }

                    }

                    @Override
                    public void onError(String err) {
                        if (!isFinishing()) {
                            CommonUtils.showToast(CourseIntroduceActivity.this, err);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Underlines become INVISIBLE rather than GONE, so they keep their space and the header row
     * does not shift when the selected tab changes.
     */
    private void reset() {
        llIntroduce.setSelected(false);
        llCourse.setSelected(false);
        llLecture.setSelected(false);
        llComment.setSelected(false);
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);
        line4.setVisibility(View.INVISIBLE);

    }

    //分享
    Handler handler = new Handler() {
        // The sharing worker thread sends message 100 here, so the dialog is shown on the main
        // thread. Message 100 is the only case that does anything; its obj is the built request.
        public void handleMessage(Message msg) {//handler接收到消息后就会执行此方法
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // The request object is shared by all three dialog choices; each sets its
                    // scene just before sending.
                    final SendMessageToWX.Req req = (SendMessageToWX.Req) msg.obj;
                    // If the activity is closing by the time the worker finishes, the built
                    // request is dropped.
                    if (!isFinishing()) {
                        ShareDialog shareDialog = new ShareDialog(CourseIntroduceActivity.this, new ShareDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {

                                // Position 1 sends to a chat, 2 to the timeline, 3 to favorites;
                                // any other position sends nothing.
                                switch (position) {
                                    case 1:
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
                        shareDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Request code for every login launch on this screen; onActivityResult matches it.
     */
    private static final int TO_LOGIN = 1;

    /**
     * 微信分享需要的方法
     */
    private String buildTransaction(final String type) {
        // Gives each share request a transaction id made of the type and the current millisecond
        // clock, so type "webpage" at 1234 ms gives "webpage1234"; a null type gives just the
        // number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from login reloads here; the platform then also runs onResume,
        // which calls initData again.
        if (requestCode == TO_LOGIN && resultCode == RESULT_OK) {
            //登录返回成功
            initData();

        }
    }

}
