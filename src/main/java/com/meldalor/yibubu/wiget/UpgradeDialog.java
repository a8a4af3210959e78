package com.meldalor.yibubu.wiget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.VersionBean;

/**
 * 发现新版本的提示框：显示服务器上的版本号，"立即更新"打开应用市场中本应用的页面。
 */
public class UpgradeDialog extends Dialog {

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    private Context context;
    /**
     * Read in onCreate, so it must not be null by then.
     */
    private VersionBean versionBean;

    public UpgradeDialog(Context context, VersionBean versionBean) {
        super(context);
        this.context = context;
        this.versionBean = versionBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null);
        ButterKnife.bind(this, view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A version of "2.1" shows as "最新版本：V 2.1".
        tvVersion.setText("最新版本：V " + versionBean.getVersion());
    }

    @OnClick({R.id.tvUpdate, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvUpdate:
                // The package name comes from the context, so the link follows whatever package
                // the app is built as.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                // Needed so the start also works when the stored context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.tvCancel:
                // Cancel closes without opening anything.
                dismiss();
                break;
        }
    }
}
