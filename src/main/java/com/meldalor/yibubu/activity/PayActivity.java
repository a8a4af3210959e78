/*
 * Lets the user pay for the RechargeInfo passed in the launching Intent by WeChat Pay or Alipay,
 * then confirms the order with the server and stores the new point total. The two selector rows
 * set PayMethod. payV2 asks OrdersModel for a server order, keeps its OrderId, and hands the
 * returned SDK data to WeChat or to an Alipay PayTask on a worker thread. A "9000" Alipay result
 * arriving through mHandler, or a "paySuccess" string posted on EventBus, starts a one-second
 * Timer whose task messages handler, which calls queryOrdersStatus on the main thread. A server
 * status of "1" ends the screen and saves the point total to GlobalConsts.loginInfo and SPUtils.
 */
package com.meldalor.yibubu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.meldalor.yibubu.MyApplication;
import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.OrderInfo;
import com.meldalor.yibubu.entity.PayResult;
import com.meldalor.yibubu.entity.RechargeInfo;
import com.meldalor.yibubu.entity.TranstrationOrdersInfo;
import com.meldalor.yibubu.model.OrdersModel;
import com.meldalor.yibubu.utils.ConvertUtils;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.SPUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvOrderInfo)
    TextView tvOrderInfo;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.selected1)
    ImageView selected1;
    @BindView(R.id.llWeixin)
    LinearLayout llWeixin;
    @BindView(R.id.selected2)
    ImageView selected2;
    @BindView(R.id.llZhifubao)
    LinearLayout llZhifubao;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.payV2)
    Button payV2;
    /**
     * Read from the Intent extra "RechargeInfo" in initView. Every later use dereferences it, so
     * the launching screen must supply it.
     */
    private RechargeInfo rechargeInfo;
    private int PayMethod = 1;    //1-微信支付  2-支付宝支付
    private OrdersModel ordersModel;
    /**
     * Set from each successful getPayOrderInfo response and read by queryOrdersStatus, so it
     * refers to the most recently created order.
     */
    private String OrderId;

    /**
     * Created on the main thread, so it runs on the main looper. The timer thread only sends it a
     * message, and the order check, toast and finish happen on the UI thread. The message's what
     * value is not read.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            queryOrdersStatus();
            super.handleMessage(msg);
        }
    };
    /**
     * Created anew on each success signal, and cancelled when the order is confirmed and in
     * onDestroy.
     */
    private Timer timer;
    /**
     * Shared by both success paths, the Alipay result and the "paySuccess" event. A TimerTask can
     * be scheduled only once, so each poll schedules a fresh one that runs this, one second later.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's background thread, so it must not touch views; it only hands
            // control to handler.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * Asks the server once for the order saved in OrderId. Only status "1" acts: it stops the
     * timer, shows a toast, finishes, and copies getTotalPoint into the cached login info,
     * persisting it under "loginInfo". Any other status does nothing and schedules no further
     * check. A request error is shown as a toast.
     */
    private void queryOrdersStatus() {
        ordersModel.getAppOrderDetail(OrderId, new OrdersModel.OrderInfoListener() {
            @Override
            public void onSuccess(TranstrationOrdersInfo orderInfo) {
                if (orderInfo.getStatus().equals("1")) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    showToast(PayActivity.this, "支付成功");
                    finish();
                    // finish only asks for the activity to close, so the point update below still
                    // runs in this callback.
                    double point = orderInfo.getTotalPoint();
                    GlobalConsts.loginInfo.setPoint(point);
                    SPUtils.setData("loginInfo", GlobalConsts.loginInfo);
                }
            }

            @Override
            public void onError(String error) {
                showToast(PayActivity.this, error);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main);
        // Binding must come before initView, which writes to the bound views.
        ButterKnife.bind(this);
        // Lets onEvent receive "paySuccess"; it is balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        requestPermission();
        initView();
    }

    private void initView() {
        ordersModel = new OrdersModel(this);
        // Matches the default PayMethod of 1, so the WeChat row starts marked.
        selected1.setSelected(true);
        rechargeInfo = (RechargeInfo) getIntent().getSerializableExtra("RechargeInfo");
        tvOrderInfo.setText("购买学习点-" + rechargeInfo.getPoint() + "学习点");
        tvPrice.setText(rechargeInfo.getPoint() + "元");
        tvTotalPrice.setText("￥" + rechargeInfo.getPoint());
    }

    /**
     * 按所选方式发起支付
     */
    public void payV2(View v) {
        // Both branches send the same order request (price and point parsed to double, plus
        // PayMethod) and differ only in how the returned SDK data is used. A PayMethod other than
        // 1 or 2 does nothing.
        if (PayMethod == 1) {   //微信支付
            ordersModel.getPayOrderInfo(ConvertUtils.stringToDouble(rechargeInfo.getPrice()), ConvertUtils.stringToDouble(rechargeInfo.getPoint()), PayMethod, new OrdersModel.PayInfoListener() {
                @Override
                public void onSuccess(OrderInfo orders) {
                    OrderId = orders.getOrderId();
                    // Every field except packageValue comes from the server's sdk_data. sendReq
                    // hands the request to WeChat and no result is read here, so success is
                    // learned from the "paySuccess" event.
                    PayReq request = new PayReq();
                    request.appId = orders.getSdk_data().getAppid();
                    request.partnerId = orders.getSdk_data().getPartnerid();
                    request.prepayId = orders.getSdk_data().getPrepayid();
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = orders.getSdk_data().getNoncestr();
                    request.timeStamp = orders.getSdk_data().getTimestamp();
                    request.sign = orders.getSdk_data().getSign();
                    MyApplication.getApi().sendReq(request);
                }

                @Override
                public void onError(String err) {
                    Toast.makeText(PayActivity.this, err, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (PayMethod == 2) {   //支付宝支付
            ordersModel.getPayOrderInfo(ConvertUtils.stringToDouble(rechargeInfo.getPrice()), ConvertUtils.stringToDouble(rechargeInfo.getPoint()), PayMethod, new OrdersModel.PayInfoListener() {
                @Override
                public void onSuccess(OrderInfo orders) {
                    OrderId = orders.getOrderId();
                    // The signed order string for Alipay, passed to PayTask unchanged.
                    final String orderInfo = orders.getSdk_data().getAlipay_sdk();   // 订单信息
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // payV2 blocks until the user leaves the Alipay screen and returns the
                            // outcome as a map. The map is sent to mHandler so it is read on the
                            // main thread.
                            PayTask alipay = new PayTask(PayActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

                @Override
                public void onError(String err) {
                    Toast.makeText(PayActivity.this, err, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    @OnClick({R.id.ivBack, R.id.llWeixin, R.id.llZhifubao})
    public void onViewClicked(View view) {
        // The two payment rows keep selected1, selected2 and PayMethod in step. A change only
        // takes effect on the next payV2 call.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llWeixin:
                selected1.setSelected(true);
                selected2.setSelected(false);
                PayMethod = 1;   //微信支付
                break;
            case R.id.llZhifubao:
                selected1.setSelected(false);
                selected2.setSelected(true);
                PayMethod = 2;    //支付宝支付
                break;
        }
    }

//************************************ 支付宝支付设置信息 **************************************************************//

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Receives the Alipay result map from the payment thread. A "9000" status starts the same
     * one-second delayed server check used for WeChat. Any other status shows the failure alert
     * with PayResult's memo and starts no check.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The only messages sent here carry the map built on the payment thread, so
                    // this cast holds for SDK_PAY_FLAG.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        timer = new Timer();
                        timer.schedule(new TimerTask() { public void run() { task.run(); } }, 1000); //延时1000ms后执行


                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
                        // 最终交易是否成功以服务端异步通知为准(小概率状态)
                        showAlert(PayActivity.this, getString(R.string.pay_failed) + payResult.getMemo());
                    }

                    break;
                }
            }
        }
    };

    /**
     * Shows a single-button dialog. The null click listener makes the confirm button just dismiss
     * it.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * Static so the anonymous callbacks can pass PayActivity.this; uses the long duration.
     */
    private static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Tags the request made in requestPermission so onRequestPermissionsResult can pick out its
     * own answer.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    /**
     * Asks for both permissions together if either one is missing. Nothing waits for the answer,
     * so the screen keeps initializing.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // 进行权限请求
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE: {
                // An empty result array is handled the same as a refusal.
                if (grantResults.length == 0) {
                    showToast(this, getString(R.string.permission_rejected));
                } else {
                    // Stops at the first denial so at most one toast is shown. A refusal only
                    // warns; it does not block payment.
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            showToast(this, getString(R.string.permission_rejected));
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * MAIN thread mode delivers on the UI thread, like the Alipay path through mHandler. Any
     * string other than "paySuccess" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        switch (event) {
            case "paySuccess":
                timer = new Timer();
                timer.schedule(new TimerTask() { public void run() { task.run(); } }, 1000); //延时1000ms后执行

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and cancelling the pending timer keep events and server checks from
        // reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
