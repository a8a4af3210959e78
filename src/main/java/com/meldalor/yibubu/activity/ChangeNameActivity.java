/*
 * Edits the nickname. The field is prefilled from GlobalConsts.loginInfo when login info is held,
 * the trimmed text is submitted through LoginModel.changeName, and the screen closes on success.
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
import com.meldalor.yibubu.utils.GlobalConsts;

/**
 * 修改昵称，成功后关闭，个人信息页在onResume中显示新昵称。
 */
public class ChangeNameActivity extends BaseActivity {

    @BindView(R.id.etName)
    EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);
        // Without login info the field starts empty.
        if (GlobalConsts.loginInfo != null) {
            etName.setText(GlobalConsts.loginInfo.getNickName());
        }
    }

    @OnClick({R.id.ivBack, R.id.tvCommit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvCommit:
                String name = etName.getText().toString().trim();
                // The input is trimmed, so a name of only spaces counts as empty and is rejected
                // before any request.
                if (name.equals("")) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                new LoginModel(this).changeName(name, new ResponseInfoListener() {
                    @Override
                    public void onSuccess(String info) {
                        Toast.makeText(ChangeNameActivity.this, "昵称修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(String err) {
                        // On error the screen stays open with the typed name, so the user can try
                        // again.
                        Toast.makeText(ChangeNameActivity.this, err, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }
}
