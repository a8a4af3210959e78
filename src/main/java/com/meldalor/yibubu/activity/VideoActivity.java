/*
 * Plays one video section in a VideoView and keeps subtitles, notes and study progress in step
 * with it. The source is the intent's "filePath" when it is non-empty, otherwise the MP4 URL that
 * getVideoPlayInfo returns for the section's video id. Choosing a language downloads and parses
 * that subtitle file into three parallel lists. A Runnable, posted again every 500 ms, reads those
 * lists to show the cue at the current position. The same Runnable reports progress on every tenth
 * run while playing and marks the courseware learned once. The loop starts at the end of onCreate
 * and is removed in onDestroy.
 */
package com.meldalor.yibubu.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.vodplayerview.entity.SubtitleFileArrBean;
import com.aliyun.vodplayerview.playlist.vod.core.LanguageAdapter;
import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.NoteAudioNewsAdapter;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.CoursewareDetailsInfo;
import com.meldalor.yibubu.entity.NoteInfo;
import com.meldalor.yibubu.entity.PlayAuthInfo;
import com.meldalor.yibubu.entity.VideoUrlInfo;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.network.DownloadInterceptor;
import com.meldalor.yibubu.network.DownloadUtils;
import com.meldalor.yibubu.utils.FileManager;
import com.meldalor.yibubu.utils.FileUtils;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.MD5;
import com.meldalor.yibubu.utils.SubTitleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a video section: the downloaded file ("filePath") when there is one, else the MP4 address
 * GetVideoPlayInfo gives. Subtitles are chosen from the courseware's languages, the video can be
 * downloaded for offline viewing, and study progress is reported every 5 s while it plays.
 */
public class VideoActivity extends CoursewareBaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.rvLanguage)
    RecyclerView rvLanguage;
    @BindView(R.id.tvDownload)
    TextView tvDownload;
    @BindView(R.id.lvNotes)
    ListView lvNotes;

    /**
     * Play auth from the intent, used only when starting a download.
     */
    private PlayAuthInfo authInfo;
    private String curriculumId;
    /**
     * Parallel lists filled by SubTitleUtils.parseSubTitle: index i holds cue i's start and end in
     * seconds and its text.
     */
    private List<Double> beginTimeArray = new ArrayList<>();
    private List<Double> endTimeArray = new ArrayList<>();
    private List<String> subtitlesArray = new ArrayList<>();
    /**
     * Guards setCourseCoursewareLearned and is never reset.
     */
    private boolean finish;
    /**
     * Advances only while the video plays, because && short-circuits. Each tenth advance, 5 s at
     * 500 ms per run, triggers a progress report.
     */
    private int tick;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        authInfo = (PlayAuthInfo) getIntent().getSerializableExtra("authInfo");
        // Taken from courseDetail when the base screen has one, otherwise from the "curriculumId"
        // extra.
        curriculumId = courseDetail != null ? courseDetail.getCurriculumId() : getIntent().getStringExtra("curriculumId");
        tvTitle.setText(section.getName());
        // On completion only the icon resets. The task keeps running but stops reporting, because
        // isPlaying is false.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivPlay.setImageResource(R.mipmap.icon_play);
            }
        });
        String filePath = getIntent().getStringExtra("filePath");
        // An empty path counts as not downloaded and falls through to the network source.
        if (filePath != null && !filePath.equals("")) {
            tvDownload.setText("已下载");
            play(filePath);
        } else {
            // Streams the returned MP4 URL. On error only a toast appears and nothing plays.
            new CourseModel(this).getVideoPlayInfo(section.getVideoId(), new CourseModel.VideoUrlInfoListener() {
                @Override
                public void onSuccess(VideoUrlInfo videoUrlInfo) {
                    play(videoUrlInfo.getUrlMp4());
                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(VideoActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
        new CourseModel(this).getCourseCoursewareDetail(section.getCoursewareId(), new CourseModel.CoursewareDetailsInfoListener() {
            @Override
            public void onSuccess(CoursewareDetailsInfo coursewareDetailsInfo) {
                final List<SubtitleFileArrBean> languages = coursewareDetailsInfo.getSubtitleFileArr();
                // A null or empty language list leaves rvLanguage without an adapter, so no
                // subtitle can be chosen.
                if (languages != null && languages.size() > 0) {
                    rvLanguage.setLayoutManager(new LinearLayoutManager(VideoActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    rvLanguage.setAdapter(new LanguageAdapter(VideoActivity.this, languages, -1, new LanguageAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int pos) {
                            // The position maps straight into the same languages list the adapter
                            // was built from.
                            loadSubTitle(languages.get(pos).getSubtitleFileUrl());
                        }
                    }));
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(VideoActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
        initNotes();
        // Starts the subtitle and progress loop whether or not a source has loaded yet.
        handler.post(task);
    }

    @Override
    public void setAdapter(CourseDetail courseDetail, CourseDetail.ChaptersBean.SectionsBean section, List<NoteInfo> noteInfoList) {
        // Notes are shown in the ListView using the audio-screen row adapter.
        lvNotes.setAdapter(new NoteAudioNewsAdapter(this, noteInfoList));
    }

    private void play(String path) {
        videoView.setVideoPath(path);
        videoView.start();
        ivPlay.setImageResource(R.mipmap.icon_stop);
    }

    /**
     * Fetches the chosen language's subtitle file into the cache and parses its cues; the lines
     * then follow the playing position.
     */
    private void loadSubTitle(String url) {
        // The cache file is named by the URL's MD5, so a given URL always maps to the same file
        // name.
        File file = new File(getCacheDir(), MD5.getMessageDigest(url.getBytes()));
        DownloadUtils.downloadFile(file, url, new DownloadInterceptor.DownloadListener() {
            @Override
            public void onStartDownload() {
                tvSubtitle.setText("");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinishDownload(String path) {
                // Fills the lists that task reads. Before this, task finds no cue and shows an
                // empty line.
                SubTitleUtils.parseSubTitle(FileUtils.readFile(path), beginTimeArray, endTimeArray, subtitlesArray);
            }

            @Override
            public void onFail(String errorInfo) {
                Toast.makeText(VideoActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Every 500 ms: shows the cue at the playing position; every tenth run (5 s) while playing,
     * reports the study progress.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // For example, 12 500 ms becomes 12.5 s below, which falls inside a cue that starts at
            // 12.0 and ends at 13.0.
            int position = videoView.getCurrentPosition();
            String line = "";
            // No break, so when cues overlap the last match wins. When nothing matches, the line
            // stays empty and clears the view.
            for (int i = 0; i < beginTimeArray.size() && i < subtitlesArray.size(); i++) {
                if (position / 1000.0 >= beginTimeArray.get(i) && position / 1000.0 <= endTimeArray.get(i)) {
                    line = subtitlesArray.get(i);
                }
            }
            tvSubtitle.setText(line);
            if (videoView.isPlaying() && ++tick % 10 == 0) {
                updateCourseRecord(position);
            }
            // Posts itself again, so the loop runs until onDestroy removes it.
            handler.postDelayed(this, 500);
        }
    };

    //课程学习进度
    private void updateCourseRecord(int position) {
        // No progress is reported without login info.
        if (GlobalConsts.loginInfo == null) {
            return;
        }
        ResponseInfoListener listener = new ResponseInfoListener() {
            @Override
            public void onSuccess(String info) {
            }

            @Override
            public void onError(String err) {
            }
        };
        // The position is sent as whole seconds, so 65 400 ms becomes "65". The outcome is
        // ignored.
        new CourseModel(this).updateCourseRecord(curriculumId, section.getCoursewareId(), position / 1000 + "", listener);
        // Learned once per screen, when 90% of a known duration has played.
        if (!finish && videoView.getDuration() > 0 && position >= videoView.getDuration() * 0.9) {
            // Set before sending, whatever the result. For a 200 000 ms video, this happens on the
            // first report at or after 180 000 ms.
            finish = true;
            new CourseModel(this).setCourseCoursewareLearned(curriculumId, chapterId, section.getSectionId(), section.getCoursewareId(), listener);
        }
    }

    @OnClick({R.id.ivBack, R.id.ivPlay, R.id.tvDownload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivPlay:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    ivPlay.setImageResource(R.mipmap.icon_play);
                } else {
                    videoView.start();
                    ivPlay.setImageResource(R.mipmap.icon_stop);
                }
                break;
            case R.id.tvDownload:
                // Hands the play auth, section and ids to FileManager, and tvDownload goes to
                // downloadListener for its updates.
                FileManager.getInstance(this).downloadVideo(0, authInfo, section, curriculumId, chapterId, downloadListener(tvDownload));
                break;
        }
    }

    @Override
    protected void onPause() {
        // Pausing when leaving keeps the icon in step. The task still runs but makes no reports
        // while paused.
        videoView.pause();
        ivPlay.setImageResource(R.mipmap.icon_play);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The pending task is removed before playback stops, so it can't run against a stopped
        // player.
        handler.removeCallbacks(task);
        videoView.stopPlayback();
        super.onDestroy();
    }
}
