/*
 * Shows the wallet balance and a fixed grid of nine recharge amounts, and leads to payment or
 * trade records. The balance is loginInfo.getPoint() divided by 100. It is shown from the cached
 * login first and again after getMemberItemDetail reports success. Taps in the grid set
 * selectedPosittion through the adapter callback, and tvRecharge passes the selected RechargeInfo
 * to PayActivity. Without a login, both tvRecharge and tvDetails open LoginActivity instead.
 */
package com.meldalor.yibubu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.RechargeAdapter;
import com.meldalor.yibubu.entity.RechargeInfo;
import com.meldalor.yibubu.model.LoginModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.ConvertUtils;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.wiget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.tvRecharge)
    TextView tvRecharge;
    @BindView(R.id.tvDetails)
    TextView tvDetails;
    @BindView(R.id.rvRecharge)
    MyGridView rvRecharge;

    /**
     * Index into list of the chosen option. It starts at 0, so the first option, 18, is sent if
     * the user never taps the grid.
     */
    private int selectedPosittion = 0;

    private List<RechargeInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        ButterKnife.bind(this);

        if (GlobalConsts.loginInfo != null) {
            // Points become the shown amount by dividing by 100.0, so 1234 points give 12.34
            // before doubleRoundTrans; prefixing "" turns the result into a string for setText.
            tvBalance.setText("" + ConvertUtils.doubleRoundTrans(GlobalConsts.loginInfo.getPoint() / 100.0));
        }

        // Both constructor arguments are the same for every option; the order here is the grid
        // order and the index selectedPosittion refers to.
        list = new ArrayList<>();
        list.add(new RechargeInfo("18", "18"));
        list.add(new RechargeInfo("30", "30"));
        list.add(new RechargeInfo("68", "68"));
        list.add(new RechargeInfo("108", "108"));
        list.add(new RechargeInfo("208", "208"));
        list.add(new RechargeInfo("418", "418"));
        list.add(new RechargeInfo("998", "998"));
        list.add(new RechargeInfo("1598", "1598"));
        list.add(new RechargeInfo("2298", "2298"));

        RechargeAdapter adapter = new RechargeAdapter(list,this, new RechargeAdapter.SelectedListener() {
            @Override
            public void selected(int position) {
                // Only the index is stored here; the grid's highlighting is left to the adapter.
                selectedPosittion = position;
            }
        });
        rvRecharge.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (GlobalConsts.loginInfo != null) {
            // Shows the cached balance at once, so the screen has a value while the refresh below
            // is pending.
            tvBalance.setText("" + ConvertUtils.doubleRoundTrans(GlobalConsts.loginInfo.getPoint() / 100.0));
            LoginModel loginModel = new LoginModel(this);
            loginModel.getMemberItemDetail(GlobalConsts.loginInfo.getMobile(), new ResponseInfoListener() {
                @Override
                public void onSuccess(String info) {
                    // Rereads GlobalConsts.loginInfo instead of using info, so getMemberItemDetail
                    // must refresh loginInfo before calling onSuccess; after a logout it calls
                    // onError instead.
                    tvBalance.setText("" + ConvertUtils.doubleRoundTrans(GlobalConsts.loginInfo.getPoint() / 100.0));
                }

                @Override
                public void onError(String err) {

                }
            });
        }
    }

    @OnClick({R.id.ivBack, R.id.tvDetails, R.id.tvRecharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvDetails:
                if (GlobalConsts.loginInfo != null) {
                    Intent intent = new Intent(this, TradeRecordActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tvRecharge:
                if (GlobalConsts.loginInfo != null) {
                    Intent intent = new Intent(this, PayActivity.class);
                    // The selected entry is read at click time, so the last grid tap before the
                    // click decides the amount.
                    intent.putExtra("RechargeInfo", list.get(selectedPosittion));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the default teardown.
        super.onDestroy();
    }
}
