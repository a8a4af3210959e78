/*
 * Sets up the same bottom sheet window as the other dialogs, then routes four buttons through one
 * click method. The three share targets report their code to the listener, and every button,
 * cancel included, closes the sheet.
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
 * Bottom share sheet: WeChat friend (1), moments (2) or favourites (3) goes to the listener, then
 * the sheet closes.
 */
public class ShareDialog extends Dialog {

    /**
     * Called directly on a share click, so it must not be null.
     */
    private OnItemClickListener listener;
    private Context context;

    public ShareDialog(Context context, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        ButterKnife.bind(this, view);
        // Requested before setContentView, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window dialogWindow = getWindow();
        // A transparent window background lets only the layout's own shape show.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Bottom gravity and a MATCH_PARENT width make a full-width sheet, as tall as its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        // A tap outside closes without any code being reported.
        setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.tvWeChat, R.id.tvTimeline, R.id.tvFavorite, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Codes start at 1: friend 1, moments 2, favourites 3.
            case R.id.tvWeChat:
                listener.onItemClick(1);
                break;
            case R.id.tvTimeline:
                listener.onItemClick(2);
                break;
            case R.id.tvFavorite:
                listener.onItemClick(3);
                break;
        }
        // Runs after the switch for every button, so cancel needs no case of its own.
        dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
