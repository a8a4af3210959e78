/*
 * Plays a course section's documents in order, pairing each document's audio with its image in a
 * notes list, and reports study progress. Playback starts in setAdapter, and the player listener
 * moves the seek bar, records the position in seconds and plays the next document when one
 * finishes. A timer posts a message every five seconds, and the main-thread handler then sends the
 * current position while audio is not paused. On the last document, once 90% of its length is
 * heard, the section is marked learned. Share and download buttons build requests from the same
 * section and course data.
 */
package com.meldalor.yibubu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.meldalor.yibubu.MyApplication;
import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.NoteDocAdapter;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.DocumentInfo;
import com.meldalor.yibubu.entity.FileInfo;
import com.meldalor.yibubu.entity.NoteInfo;
import com.meldalor.yibubu.model.BaseModel;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.FileManager;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.MediaManager;
import com.meldalor.yibubu.utils.Util;
import com.meldalor.yibubu.wiget.ShareDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DocumentActivity extends CoursewareBaseActivity {

    @BindView(R.id.rvNotes)
    RecyclerView rvNotes;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.sbProgress)
    SeekBar sbProgress;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvDownload)
    TextView tvDownload;

    /**
     * Documents from the launching intent, played in list order; every index below refers to this
     * list.
     */
    private List<DocumentInfo> documentInfoList;

    private MediaManager.OnMediaPlayerListener listener;

    private NoteDocAdapter adapter;

    /**
     * Index into documentInfoList of the document now playing; stays between 0 and size - 1
     * because every change is bounds-checked.
     */
    private int current;

    private int duration;

    /**
     * Last position in whole seconds, as text; it starts at "0" so Long.parseLong succeeds before
     * any progress arrives.
     */
    private String currentTime = "0";

    /**
     * True while the user drags the seek bar, so player updates do not pull the thumb away
     * mid-drag.
     */
    private boolean sbTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        ButterKnife.bind(this);

        documentInfoList = (List<DocumentInfo>) getIntent().getSerializableExtra("documentInfoList");

        // One listener shared by every play, seek and replay call, so the icon, pause flag and
        // position stay in step whatever started the audio.
        listener = new MediaManager.OnMediaPlayerListener() {
            @Override
            public void onStart() {
                ivPlay.setImageResource(R.mipmap.icon_stop);
                pause = false;
            }

            @Override
            public void onProgress(int progress) {
                if (!sbTouch) {
                    sbProgress.setProgress(progress);
                    // Integer division drops the fraction, e.g. progress 45300 is stored as "45".
                    currentTime = "" + (progress / 1000);
                }
            }

            @Override
            public void onStop() {
                // Auto-advance stops at the last document, and after onDestroy so a late stop
                // event cannot start audio on a dead screen.
                if (current < documentInfoList.size() - 1 && !destroyed) {
                    current++;
                    play();
                }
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
                // Seeking happens only when the drag ends, using the thumb's final value.
                MediaManager.getInstance().setProgress(documentInfoList.get(current).getAudioOssUrl(), seekBar.getProgress(), listener);
            }
        });
        initNotes();

        timer = new Timer();
        // First tick after 10 seconds, then one every 5 seconds until onDestroy cancels the timer.
        timer.schedule(task, 10 * 1000, 5 * 1000);
    }

    @Override
    public void setAdapter(CourseDetail courseDetail, CourseDetail.ChaptersBean.SectionsBean section, List<NoteInfo> noteInfoList) {

        adapter = new NoteDocAdapter(this, section, noteInfoList, documentInfoList.get(current).getImgUrl());
        rvNotes.setLayoutManager(new LinearLayoutManager(this));
        rvNotes.setAdapter(adapter);

        duration = MediaManager.getInstance().getDuration(documentInfoList.get(current).getAudioOssUrl());
        sbProgress.setProgress(0);
        // The bar's range is the audio duration, so progress values from the player map straight
        // onto it.
        sbProgress.setMax(duration);
        MediaManager.getInstance().rePlay(documentInfoList.get(current).getAudioOssUrl(), listener);

        //上报学习数据
        BaseModel baseModel = new BaseModel(this);
        // Reports that this courseware was opened; both results are ignored.
        baseModel.reportDate(courseDetail.getCurriculumId(), section.getCoursewareId(), "3", new ResponseInfoListener() {
            @Override
            public void onSuccess(String info) {

            }

            @Override
            public void onError(String err) {

            }
        });
    }

    /**
     * Runs on the main thread from timer messages, and only while not paused. The learned check
     * uses whole seconds: duration 125999 becomes 125, so the threshold is 112.5 and a position of
     * 113 passes.
     */
    private void updateCourseRecord() {
        // Progress is only reported for a logged-in user.
        if (GlobalConsts.loginInfo == null) {
            return;
        }

        CourseModel courseModel = new CourseModel(DocumentActivity.this);
        courseModel.updateCourseRecord(
                courseDetail.getCurriculumId(),
                section.getCoursewareId(),
                currentTime,
                new ResponseInfoListener() {
                    @Override
                    public void onSuccess(String info) {

                    }

                    @Override
                    public void onError(String err) {

                    }
                }
        );
        // Only the last document counts toward completion, and finish stops the learned call being
        // repeated.
        if (current == documentInfoList.size() - 1 && !finish) {
            if (Long.parseLong(currentTime) >= (duration / 1000) * 0.9) {
                // Set before the request so later timer ticks do not send the learned call again;
                // a failed call clears it, so the next tick tries again.
                finish = true;
                Log.i("ret", "-------");
                new CourseModel(DocumentActivity.this).setCourseCoursewareLearned(
                        courseDetail.getCurriculumId(),
                        chapterId,
                        section.getSectionId(),
                        section.getCoursewareId(),
                        new ResponseInfoListener() {
                            @Override
                            public void onSuccess(String info) {

                            }

                            @Override
                            public void onError(String err) {
                                finish = false;
                            }
                        }
                );
            }
        }
    }

    @Override
    protected void onPause() {
        // Marking paused stops timer ticks from reporting while the screen is hidden.
        pause = true;
        MediaManager.getInstance().stop();
        super.onPause();
    }

    private boolean destroyed;

    @Override
    protected void onDestroy() {
        // Checked by onStop so stopping the player here does not advance to the next document.
        destroyed = true;
        pause = true;
        if (timer != null)
            timer.cancel();
        MediaManager.getInstance().stop();
        super.onDestroy();
    }

    private boolean pause;

    /**
     * Loads the document at current, resets the seek bar to its duration, shows its image and
     * restarts its audio.
     */
    private void play() {
        duration = MediaManager.getInstance().getDuration(documentInfoList.get(current).getAudioOssUrl());
        sbProgress.setProgress(0);
        sbProgress.setMax(duration);
        adapter.setImage(documentInfoList.get(current).getImgUrl());
        MediaManager.getInstance().rePlay(documentInfoList.get(current).getAudioOssUrl(), listener);
    }

    @OnClick({R.id.ivBack, R.id.ivShare, R.id.ivPrev, R.id.ivPlay, R.id.ivNext, R.id.tvDownload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivShare:
                WXWebpageObject webpage=new WXWebpageObject();
                // "0" marks a release build and "1" any other build in the share link.
                String sandbox = "1";
                if(CommonUtils.isRelease(this))
                    sandbox = "0";
                // Logged-out users share with the default store id and an empty member id.
                String storeId = "1832394939654610", MemberId = "";
                if(GlobalConsts.loginInfo != null) {
                    storeId = GlobalConsts.loginInfo.getStoreId();
                    MemberId = GlobalConsts.loginInfo.getMemberId();
                }
                webpage.webpageUrl = "https://share.example/app/share.php?CurriculumId=" + courseDetail.getCurriculumId()
                        + "&StoreId=" + storeId + "&SectionId=" + section.getSectionId() + "&MemberId=" + MemberId + "&Origin=APP&sandbox=" + sandbox;
                final WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = section.getName();
                String descriptions = "";
                if(section.getIntro() != null)
                    descriptions = section.getIntro();
                // The description is cut to its first 80 characters.
                if(descriptions.length() > 80)
                    descriptions = descriptions.substring(0, 80);
                msg.description = descriptions;

                // The thumbnail is fetched from the network, so the request is built off the main
                // thread and handed to the handler.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();

                        //构造一个Req
                        Bitmap thumbBmp = Util.netPicToBmp(section.getImgUrl());
                        // If the image cannot be fetched, the message is sent without a thumbnail.
                        if(thumbBmp != null)
                            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
                        req.message = msg;

                        Message message = new Message();
                        message.what = 100;
                        // The request goes to the handler, which shows the dialog on the main
                        // thread.
                        message.obj = req;
                        handler.sendMessage(message);
                    }
                }.start();
                break;
            case R.id.ivPrev:
                if (current > 0) {
                    current--;
                    play();
                }
                break;
            case R.id.ivPlay:
                // playSound is followed by an isPlaying check, and the icon and pause flag follow
                // whichever state results.
                MediaManager.getInstance().playSound(documentInfoList.get(current).getAudioOssUrl(), listener);
                if (MediaManager.getInstance().isPlaying()) {
                    ivPlay.setImageResource(R.mipmap.icon_stop);
                    pause = false;
                } else {
                    ivPlay.setImageResource(R.mipmap.icon_play);
                    pause = true;
                }
                break;
            case R.id.ivNext:
                // Next does nothing on the last document, as Prev does on the first.
                if (current < documentInfoList.size() - 1) {
                    current++;
                    play();
                }
                break;
            case R.id.tvDownload:
                // A document is fetched as its zip; the zip's address is its identity in the download list.
                String zip = section.getZipFileAddress();
                // Logged-out downloads are filed under the same default store id that
                // DownloadListActivity filters by.
                FileInfo fileInfo = new FileInfo(GlobalConsts.loginInfo != null ? GlobalConsts.loginInfo.getStoreId() : "1832394939654610",
                        0, section.getContentType(), zip, section.getImgUrl(), section.getName(), section.getIntro(),
                        "" + section.getTotalTime(), zip, courseDetail.getCurriculumId(), chapterId, section, null);
                FileManager.getInstance(this).downloadFile(this, fileInfo, downloadListener(tvDownload));
                break;
        }
    }

    /**
     * Handles timer ticks (what 1) and finished share requests (what 100) on the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 1：定时更新学习记录；100：显示分享对话框
            if (msg.what == 1) {
                if (!pause) {
                    //学习记录更新
                    updateCourseRecord();
                }
            } else if(msg.what == 100) {
                final SendMessageToWX.Req req = (SendMessageToWX.Req) msg.obj;
                // Skips the dialog if the screen is already closing by the time the thumbnail
                // arrives.
                if(!isFinishing()) {
                    final ShareDialog dialog = new ShareDialog(DocumentActivity.this, new ShareDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Position 1 sends to a chat, 2 to the timeline and 3 to favourites;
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
                    dialog.show();
                }
            }
            super.handleMessage(msg);
        }
    };

    private Timer timer;
    /**
     * Set once the learned call is sent; cleared if that call fails.
     */
    private boolean finish;

    /**
     * Runs on the timer's thread, so it only posts a message and leaves the work to the handler.
     */
    private TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    private String buildTransaction(final String type) {
        // Adds the current millisecond count to the type, e.g. "webpage" plus that number, giving
        // each request its own id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
