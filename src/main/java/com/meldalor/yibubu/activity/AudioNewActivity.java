/*
 * Plays one downloaded or streamed audio courseware and shows its course, lecturer, intro and
 * notes. onCreate binds views, reads filePath and starts a timer. setAdapter, which receives the
 * section data, loads courseware details, then initAudioData fills the views and wires the player
 * and seek bar to MediaManager. While audio plays, the timer's ticks go through the main-thread
 * handler to updateCourseRecord, which reports progress and marks the courseware learned near the
 * end. Sharing builds a web-page message on a worker thread and returns it to the handler, which
 * shows the share dialog.
 */
package com.meldalor.yibubu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.meldalor.yibubu.adapter.CourseTuWenIntroduceAdapter;
import com.meldalor.yibubu.adapter.NoteAudioNewsAdapter;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.CoursewareDetailsInfo;
import com.meldalor.yibubu.entity.NoteInfo;
import com.meldalor.yibubu.model.BaseModel;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.GlideUtil;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.MediaManager;
import com.meldalor.yibubu.utils.TimeStampUtil;
import com.meldalor.yibubu.utils.Util;
import com.meldalor.yibubu.wiget.MyListView;
import com.meldalor.yibubu.wiget.MyScrollView;
import com.meldalor.yibubu.wiget.ShareDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioNewActivity extends CoursewareBaseActivity implements MyScrollView.OnScrollListener {
    @BindView(R.id.ivMinCoursePic)
    ImageView ivMinCoursePic;
    @BindView(R.id.tvCourseName)
    TextView tvCourseName;
    @BindView(R.id.tvCourseNum)
    TextView tvCourseNum;
    @BindView(R.id.ivLectureHead)
    ImageView ivLectureHead;
    @BindView(R.id.tvLectureName)
    TextView tvLectureName;
    @BindView(R.id.tvLectureInfo)
    TextView tvLectureInfo;
    @BindView(R.id.rlCourseInfo)
    RelativeLayout rlCourseInfo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.tvCurrent)
    TextView tvCurrent;
    @BindView(R.id.sbProgress)
    SeekBar sbProgress;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.scrollView)
    MyScrollView myScrollView;
    @BindView(R.id.linDetails)
    LinearLayout linDetails;
    @BindView(R.id.linLecture)
    LinearLayout linLecture;
    @BindView(R.id.linBiJi)
    LinearLayout linBiJi;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.llNavigationBar)
    LinearLayout llNavigationBar;
    @BindView(R.id.rvNotes)
    MyListView rvNotes;
    @BindView(R.id.llBiJi)
    LinearLayout llBiJi;
    @BindView(R.id.llDetails)
    LinearLayout llDetails;
    @BindView(R.id.rlLecture)
    RelativeLayout rlLecture;
    @BindView(R.id.line11)
    View line11;
    @BindView(R.id.line22)
    View line22;
    @BindView(R.id.line33)
    View line33;
    @BindView(R.id.navigation1)
    LinearLayout navigation1;
    @BindView(R.id.navigation2)
    LinearLayout navigation2;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.parent_layout)
    LinearLayout parentLayout;
    @BindView(R.id.rvIntroduce)
    MyListView rvIntroduce;
    @BindView(R.id.clTop)
    ConstraintLayout clTop;
    /**
     * Audio source taken from the "filePath" intent extra; every MediaManager call here passes it.
     */
    private String filePath;
    /**
     * Player callbacks, created in initAudioData; it is null until then, so play and seek calls
     * before the data arrives pass null.
     */
    private MediaManager.OnMediaPlayerListener listener;
    /**
     * Track length in milliseconds. It is the seek bar max and is divided by 1000 for the learned
     * threshold.
     */
    private int duration;
    /**
     * Starts true so that no progress reports are sent before playback begins.
     */
    private boolean pause = true;
    private NoteAudioNewsAdapter adapter;
    /**
     * True while the user drags the seek bar, so player progress callbacks don't move the thumb
     * under the finger.
     */
    private boolean sbTouch;
    /**
     * Last played position in whole seconds; a progress of 65432 ms gives 65. This is the value
     * sent in each course record report.
     */
    private int progressSeconds;
    /**
     * Set once the learned report has been sent, so it goes out only once, and cleared again if
     * that report fails.
     */
    private boolean finish;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_new);
        ButterKnife.bind(this);
        filePath = getIntent().getStringExtra("filePath");
        initNotes();
        timer = new Timer();
        // The first tick comes 10 s after creation, then every 5 s. Ticks run on the timer's
        // thread, so the task only posts a message to the handler.
        timer.schedule(task, 10000, 5000);
        myScrollView.setOnScrollListener(this);
        // Each layout pass can put navigation2 back at its laid-out position, so the sticky
        // placement from onScroll is applied again at the current scroll offset after every
        // layout.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        onScroll(myScrollView.getScrollY());
                    }
                });
    }

    /**
     * Loads the courseware details first, so the intro list is in place before the views are
     * filled. On error the page is still filled, without the intro, and the message is shown as a
     * toast.
     */
    @Override
    public void setAdapter(CourseDetail courseDetail, CourseDetail.ChaptersBean.SectionsBean sections, List<NoteInfo> noteInfoList) {
        new CourseModel(AudioNewActivity.this).
                getCourseCoursewareDetail(section.getCoursewareId(), new CourseModel.CoursewareDetailsInfoListener() {
                    @Override
                    public void onSuccess(CoursewareDetailsInfo coursewareDetailsInfo) {
                        sections.setIntroArr(coursewareDetailsInfo.getIntroArr());
                        initAudioData(sections);
                    }

                    @Override
                    public void onError(String error) {
                        initAudioData(sections);
                        Toast.makeText(AudioNewActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
        // Setting the notes adapter also lets the handler's timer ticks send progress reports,
        // since they check adapter for null.
        adapter = new NoteAudioNewsAdapter(AudioNewActivity.this, noteInfoList);
        rvNotes.setAdapter(adapter);
        // Sends a one-off report for this curriculum and courseware with type "3"; its result is
        // ignored.
        new BaseModel(AudioNewActivity.this).reportDate(courseDetail.getCurriculumId(), section.getCoursewareId(), "3", new ResponseInfoListener() {
            @Override
            public void onSuccess(String info) {

            }

            @Override
            public void onError(String err) {

            }
        });
    }

    /**
     * Fills the header, course, lecturer and intro views, then resets the player display and
     * creates the listener that keeps the play icon, pause flag and seek bar in step with
     * MediaManager.
     */
    private void initAudioData(CourseDetail.ChaptersBean.SectionsBean sections) {
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();
        tvTitle.setFocusable(true);
        tvTitle.setText(sections.getName());
        GlideUtil.displayImageCircle(sections.getImgUrl() + "!800x450", ivImage, 8, 0);
        tvCourseName.setText("" + courseDetail.getName());
        tvCourseNum.setText(courseDetail.getLearnedNum() + "人已学习");
        GlideUtil.displayImageCircle(courseDetail.getCoverPlan(), ivMinCoursePic, 8, 0);
        // Only the first lecturer is shown. A null or empty list leaves the lecturer views as they
        // are.
        if (sections.getLecturers() != null && sections.getLecturers().size() > 0) {
            tvLectureName.setText(sections.getLecturers().get(0).getName());
            tvLectureInfo.setText(sections.getLecturers().get(0).getIntro());
            GlideUtil.displayImageRound(sections.getLecturers().get(0).getImgUrl()
                    + "!300x300", ivLectureHead);
        }
        //简介
        if (sections.getIntroArr() != null && sections.getIntroArr().size() > 0) {
            rvIntroduce.setAdapter(new CourseTuWenIntroduceAdapter(this, sections.getIntroArr()));
            rvIntroduce.setVisibility(View.VISIBLE);
        } else {
            rvIntroduce.setVisibility(View.GONE);
        }
        // The duration is read from the audio at filePath, a downloaded file or its URL; it sets
        // both the seek bar max and the displayed total time.
        duration = MediaManager.getInstance().getDuration(filePath);
        tvDuration.setText(TimeStampUtil.stampToTime(duration));
        tvCurrent.setText(TimeStampUtil.stampToTime(0));
        sbProgress.setProgress(0);
        sbProgress.setMax(duration);
        listener = new MediaManager.OnMediaPlayerListener() {
            @Override
            public void onStart() {
                ivPlay.setImageResource(R.mipmap.icon_stop);
                pause = false;
            }

            @Override
            public void onProgress(int progress) {
                // Updates are skipped during a drag. progressSeconds is left unchanged too, so
                // reports keep the last played position until the seek is done.
                if (!sbTouch) {
                    sbProgress.setProgress(progress);
                    tvCurrent.setText(TimeStampUtil.stampToTime(progress));
                    progressSeconds = progress / 1000;
                }
            }

            @Override
            public void onStop() {
                ivPlay.setImageResource(R.mipmap.icon_play);
                // On completion the display is pinned to the full length, since the last progress
                // callback may fall short of the end.
                tvCurrent.setText(tvDuration.getText());
                sbProgress.setProgress(duration);
                pause = true;
            }

            @Override
            public void onPause() {
                ivPlay.setImageResource(R.mipmap.icon_play);
                pause = true;
            }
        };
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                sbTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sbTouch = false;
                // The seek happens only when the finger is lifted, using the bar's value in
                // milliseconds, so dragging alone never moves playback.
                MediaManager.getInstance().setProgress(filePath, seekBar.getProgress(), listener);
            }
        });
    }

    /**
     * Message 1 marks a progress tick for the handler.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * Created in a field initializer on the main thread, so it handles both the timer ticks and
     * the share result there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Progress is reported only while audio is playing (pause stays true until play
                // starts); adapter is non-null only after setAdapter, so no report is sent before
                // the section data has arrived.
                if (adapter != null && !pause) {
                    updateCourseRecord();
                }
            } else if (msg.what == 100) {
                // Sent by the share thread with the built request in obj; the dialog is shown here,
                // on the main thread.
                final SendMessageToWX.Req req = (SendMessageToWX.Req) msg.obj;
                // The share worker can finish after the activity is closing, and a dialog must not
                // be shown then.
                if (!AudioNewActivity.this.isFinishing()) {
                    new ShareDialog(AudioNewActivity.this, new ShareDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int tag) {
                            // Tags 1, 2 and 3 pick the chat, timeline and favorite scenes of the
                            // same request. Any other tag sends nothing.
                            switch (tag) {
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
                    }).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    //课程学习进度
    private void updateCourseRecord() {
        // Reports are sent only for a logged-in user, and both the progress and learned reports
        // depend on this check.
        if (GlobalConsts.loginInfo != null) {
            new CourseModel(AudioNewActivity.this).updateCourseRecord(
                    courseDetail.getCurriculumId(), section.getCoursewareId(), progressSeconds + "", new ResponseInfoListener() {
                        @Override
                        public void onSuccess(String info) {
                        }

                        @Override
                        public void onError(String err) {
                        }
                    });
            // Marks the courseware learned once playback reaches 90% of its length, e.g. a 200000
            // ms track gives 200 s, so the threshold is 180 s; the finish flag keeps this report
            // to once per activity instance, unless it fails and the next report tries again.
            if (progressSeconds >= (duration / 1000) * 0.9 && !finish) {
                finish = true;
                Log.i("ret", "-------");
                new CourseModel(this).setCourseCoursewareLearned(
                        courseDetail.getCurriculumId(), chapterId, section.getSectionId(),
                        section.getCoursewareId(), new ResponseInfoListener() {
                            @Override
                            public void onSuccess(String info) {
                            }

                            @Override
                            public void onError(String err) {
                                finish = false;
                            }
                        });
            }
        }
    }

    @OnClick({R.id.rlCourseInfo, R.id.ivPlay, R.id.ivBack, R.id.ivShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlCourseInfo:
                finish();
                break;
            case R.id.ivPlay:
                // After playSound, the icon and pause flag are set from isPlaying, so one button
                // works both to play and to pause.
                MediaManager.getInstance().playSound(filePath, listener);
                if (MediaManager.getInstance().isPlaying()) {
                    ivPlay.setImageResource(R.mipmap.icon_stop);
                    pause = false;
                } else {
                    ivPlay.setImageResource(R.mipmap.icon_play);
                    pause = true;
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivShare:
                WXWebpageObject webpage = new WXWebpageObject();
                String sandbox;
                // Release builds put sandbox=0 in the shared link and other builds put 1.
                if (CommonUtils.isRelease(this))
                    sandbox = "0";
                else
                    sandbox = "1";
                String MemberId = "";
                String StoreId;
                // Without a login, MemberId stays empty and a fixed StoreId is used.
                if (GlobalConsts.loginInfo != null) {
                    StoreId = GlobalConsts.loginInfo.getStoreId();
                    MemberId = GlobalConsts.loginInfo.getMemberId();
                } else {
                    StoreId = "1832394939654610";
                }
                webpage.webpageUrl = "https://share.example/app/share.php?CurriculumId=" + courseDetail.getCurriculumId()
                        + "&StoreId=" + StoreId + "&SectionId=" + section.getSectionId() + "&MemberId=" + MemberId + "&Origin=APP&sandbox=" + sandbox;
                final WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = section.getName();
                String descriptions = "";
                if (section.getIntro() != null) {
                    descriptions = section.getIntro();
                }
                // The description is cut to its first 80 characters, so a longer intro loses its
                // tail.
                if (descriptions.length() > 80) {
                    descriptions = descriptions.substring(0, 80);
                }
                msg.description = descriptions;
                // Fetching the thumbnail is network work, which Android doesn't allow on the main
                // thread, so the request is built on a worker thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Bitmap thumbBmp = Util.netPicToBmp(section.getImgUrl());
                        // If the image can't be loaded, the message is sent with no thumbnail and
                        // the share still goes ahead.
                        if (thumbBmp != null) {
                            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        Message message = new Message();
                        message.what = 100;
                        // The request goes to the main thread with message 100, once req and msg
                        // are fully built.
                        message.obj = req;
                        AudioNewActivity.this.handler.sendMessage(message);
                    }
                }.start();
                break;
        }
    }

    /**
     * Shows the details tab. Like click2 and click3, it clears all tab state through reset, then
     * selects one tab, shows both of its underlines and shows only its content panel.
     */
    public void click1(View v) {
        reset();
        linDetails.setSelected(true);
        line1.setVisibility(View.VISIBLE);
        line11.setVisibility(View.VISIBLE);
        llDetails.setVisibility(View.VISIBLE);
        rlLecture.setVisibility(View.GONE);
        llBiJi.setVisibility(View.GONE);
    }

    public void click2(View v) {
        reset();
        linLecture.setSelected(true);
        line2.setVisibility(View.VISIBLE);
        line22.setVisibility(View.VISIBLE);
        llDetails.setVisibility(View.GONE);
        rlLecture.setVisibility(View.VISIBLE);
        llBiJi.setVisibility(View.GONE);
    }

    public void click3(View v) {
        reset();
        linBiJi.setSelected(true);
        line3.setVisibility(View.VISIBLE);
        line33.setVisibility(View.VISIBLE);
        llDetails.setVisibility(View.GONE);
        rlLecture.setVisibility(View.GONE);
        llBiJi.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps navigation2 sticky. Its top is navigation1's position until the scroll passes it, then
     * follows the scroll. With navigation1 at 600 px, a scroll of 200 puts it at 600 and a scroll
     * of 900 puts it at 900, keeping it at the top of the visible area.
     */
    @Override
    public void onScroll(int scrollY) {
        int navigationTop = Math.max(scrollY, navigation1.getTop());
        navigation2.layout(0, navigationTop, navigation2.getWidth(), navigationTop + navigation2.getHeight());
    }

    /**
     * Deselects all three tabs and hides all six underline views. INVISIBLE keeps their space, so
     * the tab bar doesn't shift.
     */
    private void reset() {
        linDetails.setSelected(false);
        linLecture.setSelected(false);
        linBiJi.setSelected(false);
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);
        line11.setVisibility(View.INVISIBLE);
        line22.setVisibility(View.INVISIBLE);
        line33.setVisibility(View.INVISIBLE);
    }

    private String buildTransaction(final String type) {
        // The transaction id is the type followed by the current millisecond clock, or the clock
        // alone when type is null, so each share request gets a fresh id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops playback, and setting pause keeps further timer ticks from
        // sending reports.
        MediaManager.getInstance().stop();
        pause = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MediaManager.getInstance().stop();
        pause = true;
        // Cancelling the timer stops new ticks, and with them any reports after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
