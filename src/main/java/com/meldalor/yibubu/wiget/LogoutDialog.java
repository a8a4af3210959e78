/*
 * Shows a full-width bottom dialog from the dialog_logout layout with logout and cancel buttons.
 * Logout reports 0 to the OnItemClickListener and then dismisses; cancel only dismisses. The
 * window is configured in onCreate, and clicks are wired by ButterKnife's @OnClick binding.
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

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;

public class LogoutDialog extends Dialog {

    private OnItemClickListener listener;
    private Context context;

    public LogoutDialog(Context context, OnItemClickListener listener) {
        super(context);
        this.context=context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_logout, null);
        // No fields are bound here; the bind call is what attaches the @OnClick handler to the two
        // buttons.
        ButterKnife.bind(this, view);
        // Has to come before setContentView, or the framework refuses the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        // A touch outside the dialog cancels it without calling the listener.
        this.setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.tvLogout, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvLogout:
                // listener is used without a null check, so the constructor must receive a
                // non-null one.
                listener.onItemClick(0);
                dismiss();
                break;
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int type);
    }
}
