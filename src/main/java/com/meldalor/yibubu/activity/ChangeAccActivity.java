/*
 * Changes the account's phone number in two steps: request a code for the new number, then submit
 * the number and the code through LoginModel.changeAcc. Requesting a code starts a 120 s countdown
 * on the button. While the timer exists, further requests are ignored, and stopTimer ends the
 * countdown early if sending fails or when it runs out. Success closes the screen, and an error
 * keeps it open.
 */
package com.meldalor.yibubu.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.meldalor.yibubu.utils.StringUtils;

/**
 * 修改手机号：向新手机号获取验证码，再以验证码提交（LoginModel.changeAcc）。
 */
public class ChangeAccActivity extends BaseActivity {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;

    /** 验证码类型：修改手机号（注册为"4"，找回密码为"1"） */
    private static final String CODE_TYPE = "2";
    /**
     * Non-null exactly while a countdown is running, and it also serves as the guard against
     * repeated code requests.
     */
    private CountDownTimer timer;
    private LoginModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_acc);
        ButterKnife.bind(this);
        model = new LoginModel(this);
    }

    @OnClick({R.id.ivBack, R.id.tvGetCode, R.id.tvCommit})
    public void onViewClicked(View view) {
        // Read before the switch, so the code request and the submit both use the same trimmed
        // number.
        final String phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvGetCode:
                // A tap during the countdown does nothing: no toast and no request.
                if (timer != null) {
                    return;
                }
                if (!StringUtils.isMobileNumber(phone)) {
                    Toast.makeText(this, "手机号不合法，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts right after the request is sent, not when it succeeds, and
                // onError cancels it again.
                model.getCode(phone, CODE_TYPE, new ResponseInfoListener() {
                    @Override
                    public void onSuccess(String info) {
                        Toast.makeText(ChangeAccActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String err) {
                        Toast.makeText(ChangeAccActivity.this, err, Toast.LENGTH_SHORT).show();
                        stopTimer();
                    }
                });
                // Runs 120 000 ms and ticks every 1000 ms. The label shows whole seconds left, so
                // 65 400 ms left reads "65s后重试".
                timer = new CountDownTimer(120 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvGetCode.setText(millisUntilFinished / 1000 + "s后重试");
                    }

                    @Override
                    public void onFinish() {
                        stopTimer();
                    }
                }.start();
                break;
            case R.id.tvCommit:
                // The number is checked again on submit, because it may have been edited after the
                // code was requested.
                if (!StringUtils.isMobileNumber(phone)) {
                    Toast.makeText(this, "手机号不合法，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = etCode.getText().toString().trim();
                // The code is only checked for being non-empty.
                if (code.equals("")) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                model.changeAcc(phone, code, new ResponseInfoListener() {
                    @Override
                    public void onSuccess(String info) {
                        Toast.makeText(ChangeAccActivity.this, "手机号修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(String err) {
                        Toast.makeText(ChangeAccActivity.this, err, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * Cancels and clears the timer so tvGetCode accepts taps again, then restores the button text.
     * It also works when no timer is running.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        tvGetCode.setText("获取验证码");
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that onTick and onFinish don't touch views after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
