/*
 * Signs a user in with account and password, and skips straight to MainActivity when a stored
 * login that is not a first login exists. Login stays blocked until the base class reports the
 * phone-state permission through getPermission, which also runs the stored-login check. On
 * success, a server answer of "1" forces a password change first. Any other answer records the
 * account for analytics, sends a report and opens MainActivity. The register and password-change
 * screens return here through onActivityResult, which can log in automatically or move on to
 * MainActivity.
 */
package com.meldalor.yibubu.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.meldalor.yibubu.MyApplication;
import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.LoginInfo;
import com.meldalor.yibubu.entity.VersionBean;
import com.meldalor.yibubu.model.BaseModel;
import com.meldalor.yibubu.model.LoginModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.SPUtils;
import com.meldalor.yibubu.wiget.UpgradeDialog;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    private static final int REGISTER = 2;
    private static final int CHANGE_PSW = 3;
    /**
     * Set only when the phone-state permission is granted. While it is false, login() shows a
     * toast and sends nothing.
     */
    private boolean hasPermiss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initBaseView();
        // Restores the saved login into the shared static only if nothing is loaded yet, so a
        // login already in memory is not replaced by the stored copy.
        if (GlobalConsts.loginInfo == null) {
            GlobalConsts.loginInfo = SPUtils.getData("loginInfo", LoginInfo.class);
        }
        checkPermission(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE});

        // The version check runs alongside login. An upgrade dialog appears only when a newer
        // version is reported and the activity is still open, and errors are ignored.
        new BaseModel(this).getVersionData(getPackageName(), new BaseModel.OnVersionDataListener() {
            @Override
            public void onSuccess(VersionBean versionBean) {
                if (CommonUtils.needUpdate(LoginActivity.this, versionBean.getVersion())) {
                    if (!isFinishing()) {
                        new UpgradeDialog(LoginActivity.this, versionBean).show();
                    }
                }
            }

            @Override
            public void onError(String err) {

            }
        });
    }


    @OnClick({R.id.ivClose, R.id.tvRegister, R.id.tvResetPsw, R.id.tvLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvLogin:
                String acc = etAccount.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty. The
                // account is checked before the password.
                if (acc.equals("")) {
                    Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    String psw = etPassword.getText().toString().trim();
                    if (psw.equals("")) {
                        Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        login(acc, psw);
                    }
                }
                break;
            case R.id.ivClose:
                finish();
                break;
            case R.id.tvResetPsw:
                Intent resetIntent = new Intent(this, ResetActivity.class);
                startActivity(resetIntent);
                break;
            case R.id.tvRegister:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, REGISTER);
                break;
        }
    }

    private void login(final String acc, String psw) {
        if (hasPermiss) {
            // The account is saved before the request, so it is prefilled next time even if this
            // attempt fails.
            SPUtils.put("account", acc);
            new LoginModel(this).login(acc, psw, CommonUtils.getDeviceUUID(this)
                    , MyApplication.getApp().getPushService().getDeviceId(), new ResponseInfoListener() {
                        @Override
                        public void onSuccess(String s) {
                            // An answer of "1" sends the user to change the password, and that
                            // screen's result comes back as CHANGE_PSW.
                            if (s.equals("1")) {
                                Intent intent = new Intent(LoginActivity.this, ChangePswActivity.class);
                                startActivityForResult(intent, CHANGE_PSW);
                            } else {
                                MANService manService = MANServiceProvider.getService();
                                // Reads the member id from GlobalConsts.loginInfo, so it must be
                                // set by the time this success callback runs.
                                manService.getMANAnalytics().updateUserAccount(acc, "" + GlobalConsts.loginInfo.getMemberId());
                                // The report's outcome is ignored, whether it succeeds or fails.
                                new BaseModel(LoginActivity.this).reportDate("","","2", new ResponseInfoListener() {
                                    @Override
                                    public void onSuccess(String s) {

                                    }

                                    @Override
                                    public void onError(String err) {

                                    }
                                });
                                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onError(String err) {
                            Toast.makeText(LoginActivity.this, err, Toast.LENGTH_SHORT).show();
                        }
                    });

        } else {
            Toast.makeText(LoginActivity.this, "请先允许获取手机信息权限", Toast.LENGTH_SHORT).show();
        }


    }

    private void initData() {
        LoginInfo loginInfo = SPUtils.getData("loginInfo", LoginInfo.class);
        // A stored login whose isFirstLogin is not 1 skips this screen. A first login, or no
        // stored login, stays here with the last used account filled in.
        if (loginInfo != null && loginInfo.getIsFirstLogin() != 1) {
            GlobalConsts.loginInfo = loginInfo;
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            String account = SPUtils.getString("account");
            if (account != null && !account.equals("")) {
                etAccount.setText(account);
            }
        }
    }


    @Override
    protected void getPermission(String permission) {
        // Only the phone-state grant matters here. initData runs before the flag is set and may
        // already finish the activity.
        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            initData();
            hasPermiss = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After registration, the returned account is filled in. Login starts automatically only
        // when a non-empty password came back too.
        if (requestCode == REGISTER && resultCode == RESULT_OK && data != null) {
            final String account = data.getStringExtra("account");
            if (account != null && !account.equals("")) {
                etAccount.setText(account);
                String psw = data.getStringExtra("psw");
                if (psw != null && !psw.equals("")) {
                    etPassword.setText(psw);
                    login(account, psw);
                }
            }
        } else if (requestCode == CHANGE_PSW) {
            // Moves on to MainActivity only if the login is no longer a first login; otherwise the
            // user stays on this screen.
            if (GlobalConsts.loginInfo != null && GlobalConsts.loginInfo.getIsFirstLogin() != 1) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
