/*
 * Resets the password for a phone number using an SMS code and a new password, and hands the
 * account and new password back with RESULT_OK on success. The code button checks the number,
 * requests a code of type "1" through LoginModel, and starts a 120-second InnerAsyncTask
 * countdown. isCode prevents a resend until the countdown ends or the request fails. The send time
 * is stored under the same "startTime" key RegisterActivity uses, so a countdown begun on either
 * screen carries over when this one opens. SmsObserver, attached in getPermission, copies a code
 * from the newest SMS into etCode. onDestroy cancels the countdown and detaches the observer.
 */
package com.meldalor.yibubu.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.model.LoginModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.SPUtils;
import com.meldalor.yibubu.utils.StringUtils;

public class ResetActivity extends BaseActivity {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etNewPsw)
    EditText etNewPsw;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;


    /**
     * An empty Handler built on the main thread. Passing it to SmsObserver makes onChange run
     * there, so etCode can be set directly.
     */
    public Handler smsHandler = new Handler() {
    };
    private Uri SMS_INBOX = Uri.parse("content://sms/");
    private InnerAsyncTask task;
    private SmsObserver smsObserver;
    /**
     * Guards the code button. It is set on a send and cleared by onError or when the countdown
     * finishes.
     */
    private boolean isCode;
    private LoginModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        ButterKnife.bind(this);
        String account = SPUtils.getString("account");
        if (null != account && !account.equals("")) {
            etPhone.setText(account);
        }
        model = new LoginModel(this);
        checkPermission(new String[]{Manifest.permission.READ_SMS});
        //防止倒计时被退出
        long startTime = SPUtils.getLong("startTime");
        // Resumes the countdown left from the last send. Example: if the code went out 100 s ago,
        // (120000 − 100000) / 1000 = 20, so the button counts down from 20. After onError stores
        // 0, the elapsed time exceeds two minutes and no countdown starts.
        if (System.currentTimeMillis() - startTime < 2 * 60 * 1000) {
            isCode = true;
            tvGetCode.setText("已发送");
            task = new InnerAsyncTask();
            task.execute((int) ((2*60*1000-System.currentTimeMillis()+startTime)/1000));
        }
    }

    @OnClick({R.id.ivBack, R.id.tvGetCode, R.id.tvCommit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvGetCode:
                if (!isCode) {
                    String acc = etPhone.getText().toString().trim();
                    if (!StringUtils.isMobileNumber(acc)) {
                        Toast.makeText(this, "手机号不合法，请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A failed request rolls back, in onError, the countdown, the flag and the
                    // saved send time that are set up just below.
                    model.getCode(acc, "1", new ResponseInfoListener() {
                        @Override
                        public void onSuccess(String info) {
                            Toast.makeText(ResetActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String err) {
                            Toast.makeText(ResetActivity.this, err, Toast.LENGTH_SHORT).show();
                            //取消倒计时
                            task.cancel(true);
                            tvGetCode.setText("获取验证码");
                            isCode = false;
                            // No code was sent, so a reopened screen restores no countdown.
                            SPUtils.put("startTime", 0L);
                        }
                    });
                    // Marked before any reply so that repeated taps send only one request.
                    isCode = true;
                    tvGetCode.setText("已发送");

                    task = new InnerAsyncTask();
                    // A fresh countdown of 120 seconds, matching the two-minute window checked in
                    // onCreate.
                    task.execute(120);
                    // 记录发送时间
                    SPUtils.put("startTime", System.currentTimeMillis());
                }
                break;
            case R.id.tvCommit:
                // Validation stops at the first bad field. Trimmed input means a whitespace-only
                // code or password is rejected.
                String acc = etPhone.getText().toString().trim();
                if (!StringUtils.isMobileNumber(acc)) {
                    Toast.makeText(this, "手机号不合法，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = etCode.getText().toString().trim();
                if (code.equals("")) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String psw = etNewPsw.getText().toString().trim();
                if (psw.equals("")) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sends the same three fields as registration, to resetPassword. Only success
                // closes the screen.
                model.resetPassword(acc, psw, code, new ResponseInfoListener() {
                    @Override
                    public void onSuccess(String info) {
                        Toast.makeText(ResetActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // The caller reads the phone under "account" and the new password under
                        // "psw".
                        Intent intent1 = new Intent();
                        intent1.putExtra("account", acc);
                        intent1.putExtra("psw", psw);
                        setResult(RESULT_OK, intent1);
                        finish();
                    }

                    @Override
                    public void onError(String err) {
                        Toast.makeText(ResetActivity.this, err, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    @Override
    protected void getPermission(String permissionType) {
        smsObserver = new SmsObserver(this, smsHandler);
        getContentResolver().registerContentObserver(SMS_INBOX, true,
                smsObserver);
    }

    class SmsObserver extends ContentObserver {
        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            getSmsFromPhone();
        }
    }

    private void getSmsFromPhone() {
        ContentResolver cr = getContentResolver();
        String[] projection = new String[]{"_id", "body"};
        // Only the newest row is read ("_id desc limit 1"), and only its body is parsed.
        Cursor cur = cr.query(SMS_INBOX, projection, null, null,
                "_id desc limit 1");
        if (null == cur) {
            return;
        } else if (cur.moveToNext()) {
            String body = cur
                    .getString(cur.getColumnIndex("body"));
            String code = StringUtils.getSmsCode(body);
            //判断短信内容中是否包含验证码信息，如果有验证码信息则将它提取出来
            if (!code.equals("")) {
                etCode.setText(code);
            }
        }
        // Closes the cursor whether or not it had a row. A null cursor returns early with nothing
        // to close.
        cur.close();
    }

    @Override
    protected void onDestroy() {
        // Ends the background sleep loop. The saved startTime stays, so the countdown resumes next
        // time.
        if (null != task) {
            task.cancel(true);
        }
        if (null != smsObserver) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }

    /**
     * Background countdown that sleeps one second per step and publishes the remaining seconds to
     * the button label.
     */
    private class InnerAsyncTask extends AsyncTask<Integer, Integer, Integer> {
        int time = 120;

        @Override
        protected Integer doInBackground(Integer... integers) {
            time = integers[0];
            while (time > 0 && !isCancelled()) {//当没有被取消时
                try {
                    Thread.sleep(1000); //每秒更新一次
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Decrementing after the sleep means the first label shown is one less than the
                // start value, and the last label is 0.
                --time;
                publishProgress(time);
            }
            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            tvGetCode.setText(values[0] + "s后重试");
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Called only for an uncancelled finish, so after a cancel the caller must reset the
            // button and isCode.
            tvGetCode.setText("获取验证码");
            isCode = false;
        }
    }
}
