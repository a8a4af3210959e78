/*
 * Sets the window up in onCreate as a full-width sheet at the bottom, then reads the logged-in
 * user's points from GlobalConsts.loginInfo and compares them with price once to fix enough.
 * onViewClicked uses that flag to pick the code it reports, calls the listener only for confirm,
 * and dismisses on either button.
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
import com.meldalor.yibubu.utils.ConvertUtils;
import com.meldalor.yibubu.utils.GlobalConsts;

/**
 * Bottom sheet that buys a course with study points. It shows the price (already in points) and
 * the balance; with enough points confirming reports 1 (buy), otherwise it offers a top-up and
 * reports 0 (wallet).
 */
public class PayCourseDialog extends Dialog {

    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    private OnItemClickListener listener;
    private Context context;
    /**
     * In study points, compared directly with the converted balance.
     */
    private double price;
    /**
     * Set once in onCreate, so a click acts on the balance as it was when the dialog was created.
     */
    private boolean enough;

    public PayCourseDialog(Context context, double price, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.price = price;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_course, null);
        // Binds the views in the inflated layout before the texts below are filled in.
        ButterKnife.bind(this, view);
        // Window features have to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        setCanceledOnTouchOutside(true);

        // Points are divided by 100: a getPoint of 1250 shows 12.5. With no login the balance
        // counts as 0, so confirm offers the top-up.
        double balance = GlobalConsts.loginInfo == null ? 0 : GlobalConsts.loginInfo.getPoint() / 100.0;
        // Equal counts as enough: a price of 12.5 with a balance of 12.5 reports 1.
        enough = balance >= price;
        tvPrice.setText("课程价格：" + ConvertUtils.doubleRoundTrans(price) + "学习点");
        tvBalance.setText("当前余额：" + ConvertUtils.doubleRoundTrans(balance) + "学习点");
        tvConfirm.setText(enough ? "确认购买" : "余额不足，去充值");
    }

    @OnClick({R.id.tvConfirm, R.id.tvCancel})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tvConfirm) {
            // The listener must be set, since it is called directly; cancel reports nothing.
            listener.onItemClick(enough ? 1 : 0);
        }
        dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
