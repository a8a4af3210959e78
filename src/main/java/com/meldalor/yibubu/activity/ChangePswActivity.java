/*
 * Lets the user set a new password: both fields are checked on the device, then
 * LoginModel.changePsw sends the new one, and the screen closes only once the server reports
 * success.
 */
package com.meldalor.yibubu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.model.LoginModel;
import com.meldalor.yibubu.model.ResponseInfoListener;

public class ChangePswActivity extends BaseActivity {

    @BindView(R.id.etNewPsw)
    EditText etNewPsw;
    @BindView(R.id.etPswConfirm)
    EditText etPswConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ivBack, R.id.tvCommit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // Back closes the screen and sends nothing.
                finish();
                break;
            case R.id.tvCommit:
                // Trimming means a value of only spaces counts as empty, and surrounding spaces
                // are never part of the password that is sent.
                String psw = etNewPsw.getText().toString().trim();
                if (psw.equals("")) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The confirmation is trimmed the same way before the exact, case-sensitive
                    // comparison, so "abc " matches "abc".
                    if (etPswConfirm.getText().toString().trim().equals(psw)) {
                        new LoginModel(this).changePsw(psw, new ResponseInfoListener() {
                            @Override
                            public void onSuccess(String info) {
                                Toast.makeText(ChangePswActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                                // finish runs only inside the success callback, so a failed
                                // request never closes the screen.
                                finish();
                            }

                            @Override
                            public void onError(String err) {
                                // On failure the server's message is shown and the screen stays
                                // open so the user can try again.
                                Toast.makeText(ChangePswActivity.this, err, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
