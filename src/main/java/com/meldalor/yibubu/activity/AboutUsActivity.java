/*
 * Shows the app's version, read through CommonUtils.getVersion, with a back button that closes the
 * screen.
 */
package com.meldalor.yibubu.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.utils.CommonUtils;

/**
 * 关于我们：应用名称、版本号和简介。
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        // The label is "V " followed by the version name, for example "V 1.2.0".
        tvVersion.setText("V " + CommonUtils.getVersion(this));
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
