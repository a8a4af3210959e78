/*
 * Wraps one shared MediaPlayer in a lazily created singleton that plays one audio file at a time
 * and reports start, pause, progress and stop to a listener. Playback state lives in fields shared
 * by all calls. An empty currentPlay means nothing is loaded, so setProgress and playSound prepare
 * a new source in that case and otherwise seek within the loaded one. After each prepare, the
 * prepared callback starts a background task that polls the position every 300 ms until stop() or
 * completion sets isStop. getDuration resets the player to measure a file, so it unloads the
 * current track.
 */
package com.meldalor.yibubu.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * 音乐播放工具类
 */

public class MediaManager {

    /**
     * Built lazily by getInstance; the private constructor makes every caller share this one
     * player.
     */
    private static MediaManager mInstance;

    private MediaPlayer mMediaPlayer;//音频播放器

    /**
     * Path of the loaded track. An empty string means no source is loaded, and each play method
     * checks it to choose between preparing afresh and resuming.
     */
    private String currentPlay = "";//当前播放的音频
    /**
     * Set by completion or stop(). It ends the progress task's loop and lets resume() restart
     * playback.
     */
    private boolean isStop;//是否播放结束
    private static final int INTERVAL_TIME = 300;
    private InnerAsyncTask task;
    private OnMediaPlayerListener listener;
    /**
     * Position in milliseconds that playSound saves when pausing and seeks back to when resuming;
     * completion resets it to 0.
     */
    private int currentProgress;
    /**
     * While true, the progress task keeps looping but publishes nothing.
     */
    private boolean isPause;


    private MediaManager() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // On natural end this clears the loaded track and saved position, so the next play
            // call prepares the file again. It also sets isStop so the progress task exits, and
            // gives the listener one last position.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isStop = true;
                    currentPlay = "";
                    currentProgress = 0;
                    if (listener != null)
                        listener.onProgress(mMediaPlayer.getCurrentPosition());
                }
            });
        }
    }

    /**
     * Checks outside the lock for speed, then again inside it, so two first callers cannot both
     * build an instance.
     */
    public static MediaManager getInstance() {
        if (mInstance == null) {
            synchronized (MediaManager.class) {
                if (mInstance == null) {
                    mInstance = new MediaManager();
                }
            }
        }
        return mInstance;
    }

    //播放
    public void setProgress(final String filePath, final int progress, final OnMediaPlayerListener listener) {
        // Nothing loaded: reset, load filePath and prepare. The prepared callback then seeks to
        // progress (ms), starts playback, records the track and listener, and launches the
        // progress task.
        if (currentPlay.equals("")) {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(filePath);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mMediaPlayer.seekTo(progress);
                        mp.start();
                        currentPlay = filePath;
                        MediaManager.this.listener = listener;
                        isStop = false;
                        isPause = false;
                        if (listener != null)
                            listener.onStart();
                        // The task rereads isStop on each pass, so it runs until completion or
                        // stop().
                        task = new InnerAsyncTask();
                        task.execute(0);
                    }
                });
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A track is already loaded: filePath is ignored and the player seeks within the
            // current track. The passed listener only gets onStart and is not stored, so progress
            // still goes to the earlier listener.
            mMediaPlayer.seekTo(progress);
            mMediaPlayer.start();
            isPause = false;
            if (listener != null)
                listener.onStart();
        }
    }

    //播放
    public void rePlay(final String filePath, final OnMediaPlayerListener listener) {
        // Always reloads filePath from the start, whatever was loaded; playSound uses it when
        // nothing is loaded.
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    currentPlay = filePath;
                    MediaManager.this.listener = listener;
                    isStop = false;
                    isPause = false;
                    if (listener != null)
                        listener.onStart();
                    task = new InnerAsyncTask();
                    task.execute(0);
                }
            });
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //播放中则暂停，否则继续或重新播放
    public void playSound(String filePath, OnMediaPlayerListener listener) {
        // Toggle: if playing, save the position in currentProgress, pause and return without
        // touching the source.
        synchronized (MediaManager.class) {
            if (mMediaPlayer.isPlaying()) {
                isPause = true;
                currentProgress = mMediaPlayer.getCurrentPosition();
                mMediaPlayer.pause();
                if (listener != null)
                    listener.onPause();
                return;
            }
        }
        // Not playing: if nothing is loaded, start fresh through rePlay. Otherwise resume the
        // loaded track from the saved position, whatever filePath is passed.
        if (currentPlay.equals("")) {
            rePlay(filePath, listener);
        } else {
            mMediaPlayer.seekTo(currentProgress);
            mMediaPlayer.start();
            if (listener != null)
                listener.onStart();
            isPause = false;
        }
    }

    //获取当前音频的总时长
    public int getDuration(String filePath) {
        // Returns 0 when the file cannot be read.
        int totalDuration = 0;
        synchronized (MediaManager.class) {
            mMediaPlayer.reset();
        }
        // The reset unloads what was playing, so the next play call prepares its file again.
        currentPlay = "";
        try {
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            // prepare() blocks until the source is ready, so the duration can be read right after
            // it. The empty prepared listener replaces one that rePlay or setProgress may have
            // set, which would otherwise start playback.
            mMediaPlayer.prepare();
            totalDuration = mMediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalDuration;
    }

    //停止播放
    public void stop() {
        // cancel(true) interrupts the task's sleep, and its loop then exits because isStop is now
        // true.
        mMediaPlayer.stop();
        isStop = true;
        currentPlay = "";
        if (task != null)
            task.cancel(true);
    }

    //继续播放
    public void resume() {
        // Acts only after stop() or completion has set isStop. A stopped player must be prepared
        // again before it starts; stop() is allowed after completion too, so both take that way.
        if (mMediaPlayer != null && isStop) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mMediaPlayer.start();
            isStop = false;
        }
    }

    //释放资源
    public void release() {
        // Only stops playback through stop(); the same player stays in the singleton for later
        // calls.
        if (mMediaPlayer != null) {
            stop();
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    public String getCurrentPlay() {
        return currentPlay;
    }

    /**
     * Changes who receives progress and stop events without affecting playback.
     */
    public void setListener(OnMediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 内部异步更新播放进度线程
     */
    private class InnerAsyncTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... integers) {
            // Polls on a worker thread every INTERVAL_TIME (300 ms), and publishProgress hands
            // each position to onProgressUpdate on the main thread. For example, a 3-second track
            // yields about ten updates.
            while (!isStop) {
                try {
                    Thread.sleep(INTERVAL_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // While paused the loop keeps running but sends nothing, so the listener's last
                // position stays where the pause left it.
                if (!isPause)
                    publishProgress(mMediaPlayer.getCurrentPosition());
            }
            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (listener != null)
                listener.onProgress(values[0]);
        }

        /**
         * Runs on the main thread once polling ends after completion, so listeners get onStop
         * there. stop() cancels the task, so a stop asked for by the caller reports nothing.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            if (listener != null)
                listener.onStop();
        }
    }

    /**
     * onProgress receives milliseconds taken from getCurrentPosition.
     */
    public interface OnMediaPlayerListener {

        void onStart();

        void onStop();

        void onProgress(int progress);

        /**
         * 播放暂停
         */
        void onPause();
    }
}
