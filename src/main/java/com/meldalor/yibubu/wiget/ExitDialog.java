/*
 * Shows a full-width bottom dialog with exit, set-main and cancel options, and reports the choice
 * through OnItemClickListener: 1 for exit, 0 for set-main, nothing for cancel. The type passed to
 * the constructor decides whether the set-main option is shown.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;

public class ExitDialog extends Dialog {

    private OnItemClickListener listener;
    private Context context;
    private int type;

    @BindView(R.id.tvSetMain)
    TextView tvSetMain;


    /**
     * listener is called without a null check, so a non-null listener must be supplied.
     */
    public ExitDialog(Context context, int type, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_exit, null);
        ButterKnife.bind(this, view);
        // Must come before setContentView, because the framework rejects window feature requests
        // once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog a strip
        // along the bottom edge; the transparent drawable replaces the default window background.
        dialogWindow.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        this.setCanceledOnTouchOutside(true);
        // Only type 1 hides set-main; any other value keeps it visible.
        if(type==1){
            tvSetMain.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tvExit, R.id.tvSetMain, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvExit:
                // The listener runs before dismiss, so it sees the dialog still showing.
                listener.onItemClick(1);
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvSetMain:
                listener.onItemClick(0);
                dismiss();
                break;
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int type);
    }
}
