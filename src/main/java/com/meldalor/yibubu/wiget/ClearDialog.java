/*
 * Shows a full-width dialog at the bottom of the screen that offers to delete downloaded course
 * files, with the current cache size in its label. onCreate inflates the dialog_logout layout,
 * binds it with ButterKnife and styles the window. onViewClicked then either just dismisses, or
 * calls FileManager.clearAll, shows a toast and dismisses.
 */
package com.meldalor.yibubu.wiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.utils.FileManager;

public class ClearDialog extends Dialog {

    private Context context;

    @BindView(R.id.tvLogout)
    TextView tvLogout;

    public ClearDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_logout, null);
        // Binding to the inflated view before setContentView makes tvLogout usable for the label
        // text set at the end of onCreate.
        ButterKnife.bind(this, view);
        // requestWindowFeature has to run before setContentView; Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        this.setCanceledOnTouchOutside(true);

        // The size is read once, when the dialog is created, so the label does not refresh while
        // the dialog stays open.
        tvLogout.setText("清除下载课程的缓存（" + FileManager.getInstance(context).getSpaceSize() + "）");
    }

    @OnClick({R.id.tvLogout, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvLogout:
                FileManager.getInstance(context).clearAll();
                Toast.makeText(context,"清除成功",Toast.LENGTH_SHORT).show();
                dismiss();
                break;
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int type);
    }
}
