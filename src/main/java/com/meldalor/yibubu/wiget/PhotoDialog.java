/*
 * Sets the window up in onCreate and routes all three buttons through one ButterKnife click
 * method. The listener passed to the constructor is called directly, so it must not be null.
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

/**
 * 底部弹出的选择头像来源对话框：拍照回调0，从相册选择回调1。
 */
public class PhotoDialog extends Dialog {

    private OnItemClickListener listener;
    private Context context;

    public PhotoDialog(Context context, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
        // Binding connects the @OnClick method below to the views in this inflated layout.
        ButterKnife.bind(this, view);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        // A transparent window background lets only the layout's own shape show.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Bottom gravity with a MATCH_PARENT width makes the dialog a full-width sheet along the
        // bottom edge, as tall as its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        // A tap outside closes the sheet without calling the listener.
        this.setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.tvCamera, R.id.tvAlbum, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCamera:
                // The listener runs before dismiss, so its handler starts while the sheet is still
                // showing.
                listener.onItemClick(0);
                dismiss();
                break;
            case R.id.tvAlbum:
                listener.onItemClick(1);
                dismiss();
                break;
            case R.id.tvCancel:
                // Cancel only closes, the same as a tap outside.
                dismiss();
                break;
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
