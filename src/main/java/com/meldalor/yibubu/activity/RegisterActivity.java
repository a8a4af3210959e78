/*
 * Creates an account from a phone number, an SMS code and a password, and on success returns the
 * account and password to the caller with RESULT_OK before finishing. Tapping tvGetCode validates
 * the number, asks LoginModel for a code and starts a 120-second InnerAsyncTask countdown. isCode
 * blocks a resend until the countdown ends or the request fails. The send time is kept under
 * "startTime" in SPUtils, a key ResetActivity also reads and writes, so opening either screen
 * resumes the remaining seconds. SmsObserver, registered in getPermission, fills the code field
 * from the newest SMS. onDestroy cancels the countdown and unregisters the observer.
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

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.meldalor.yibubu.R;
import com.meldalor.yibubu.model.LoginModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.SPUtils;
import com.meldalor.yibubu.utils.StringUtils;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etNewPsw)
    EditText etNewPsw;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;


    /**
     * Has no handleMessage. It is built on the main thread and only makes SmsObserver's onChange
     * run there, so getSmsFromPhone can set etCode directly.
     */
    public Handler smsHandler = new Handler() {
    };
    private Uri SMS_INBOX = Uri.parse("content://sms/");
    private InnerAsyncTask task;
    private SmsObserver smsObserver;
    /**
     * True while a code request is out or a countdown runs; the code button does nothing while it
     * is set.
     */
    private boolean isCode;
    private LoginModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Prefills the phone field with the stored account when one exists.
        String account = SPUtils.getString("account");
        if (null != account && !account.equals("")) {
            etPhone.setText(account);
        }
        model = new LoginModel(this);
        checkPermission(new String[]{Manifest.permission.READ_SMS});
        //防止倒计时被退出
        long startTime = SPUtils.getLong("startTime");
        // Restores a countdown cut short by leaving the screen. Example: sent 30 s ago gives
        // (120000 − 30000) / 1000 = 90, so the task starts at 90. A stored 0 makes the difference
        // far larger than two minutes, so nothing is restored.
        if (System.currentTimeMillis() - startTime < 2 * 60 * 1000) {
            isCode = true;
            tvGetCode.setText("已发送");
            task = new InnerAsyncTask();
            task.execute((int) ((2 * 60 * 1000 - System.currentTimeMillis() + startTime) / 1000));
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
                    // If the request fails, onError undoes the countdown, the isCode flag and the
                    // stored send time that the lines after this call set up.
                    model.getCode(acc, "4", new ResponseInfoListener() {
                        @Override
                        public void onSuccess(String info) {
                            Toast.makeText(RegisterActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String err) {
                            Toast.makeText(RegisterActivity.this, err, Toast.LENGTH_SHORT).show();
                            //取消倒计时
                            task.cancel(true);
                            tvGetCode.setText("获取验证码");
                            isCode = false;
                            // No code was sent, so a reopened screen restores no countdown.
                            SPUtils.put("startTime", 0L);
                        }
                    });
                    // Set before any reply so a second tap cannot send a second request.
                    isCode = true;
                    tvGetCode.setText("已发送");

                    task = new InnerAsyncTask();
                    task.execute(120);
                    // 记录发送时间
                    SPUtils.put("startTime", System.currentTimeMillis());
                }
                break;
            case R.id.tvCommit:
                // Checks run in the order phone, code, password, and the first failure shows its
                // toast and stops. Input is trimmed, so spaces alone count as empty.
                final String acc = etPhone.getText().toString().trim();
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
                model.register(acc, psw, code, new ResponseInfoListener() {
                    @Override
                    public void onSuccess(String info) {
                        // Reports the new account to the MAN analytics service before leaving.
                        MANService manService = MANServiceProvider.getService();
                        manService.getMANAnalytics().userRegister(acc);
                        Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        // Hands back the phone as "account" and the password as "psw" with
                        // RESULT_OK.
                        Intent intent1 = new Intent();
                        intent1.putExtra("account", acc);
                        intent1.putExtra("psw", psw);
                        setResult(RESULT_OK, intent1);
                        finish();
                    }

                    @Override
                    public void onError(String err) {
                        Toast.makeText(RegisterActivity.this, err, Toast.LENGTH_SHORT).show();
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
        // Sorting by _id descending with limit 1 returns only the newest message, so an older
        // message's code is never used.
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
        // Reached whenever the cursor is non-null, so an opened cursor is closed whether or not it
        // had a row.
        cur.close();
    }

    @Override
    protected void onDestroy() {
        if (null != task) {
            // Stops the background countdown. The stored startTime is kept, so reopening the
            // screen resumes it.
            task.cancel(true);
        }
        if (null != smsObserver) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }

    /**
     * Counts down from the value passed to execute, one step per second on a background thread,
     * showing the seconds left on tvGetCode.
     */
    private class InnerAsyncTask extends AsyncTask<Integer, Integer, Integer> {
        int time = 120;

        @Override
        protected Integer doInBackground(Integer... integers) {
            time = integers[0];
            // cancel(true) interrupts the sleep. The exception is caught here, and the loop then
            // ends on the isCancelled check. With a start of 3, the labels show 2, 1 and 0, and
            // then onPostExecute runs.
            while (time > 0 && !isCancelled()) {//当没有被取消时
                try {
                    Thread.sleep(1000); //每秒更新一次
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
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
            // Runs only when the task finishes without being cancelled, which is why onError
            // resets the button and isCode itself.
            tvGetCode.setText("获取验证码");
            isCode = false;
        }
    }
}
