/*
 * Shows the user's order lists on two tabs. Tab tv1 shows orders fetched with type "2" in rvList1
 * through TrasntrationAdapter, and tab tv2 shows orders fetched with type "1" in rvList2 through
 * RechargeListAdapter. onCreate wires each list to its adapter once, and onResume refetches both
 * order types each time the screen comes back. Tab clicks only switch which list, highlight and
 * underline are shown.
 */
package com.meldalor.yibubu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.RechargeListAdapter;
import com.meldalor.yibubu.adapter.TrasntrationAdapter;
import com.meldalor.yibubu.entity.TranstrationOrdersInfo;
import com.meldalor.yibubu.model.OrdersModel;

import java.util.ArrayList;
import java.util.List;

public class TradeRecordActivity extends BaseActivity {

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.rvList1)
    RecyclerView rvList1;
    @BindView(R.id.rvList2)
    RecyclerView rvList2;
    /**
     * The chosen tab: 0 for tv1, 1 for tv2. Tab clicks set it and onResume reads it.
     */
    private int index = 0;
    private OrdersModel ordersModel;
    /**
     * Created once in onCreate and handed to the adapters; later fetches refill these same objects
     * rather than replacing them.
     */
    private List<TranstrationOrdersInfo> ordersList1, ordersList2;
    private TrasntrationAdapter trasntrationAdapter;
    private RechargeListAdapter rechargeListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record);
        ButterKnife.bind(this);
        ordersModel = new OrdersModel(this);
        ordersList1 = new ArrayList<>();
        ordersList2 = new ArrayList<>();
        trasntrationAdapter = new TrasntrationAdapter(this, ordersList1);
        rvList1.setLayoutManager(new LinearLayoutManager(this));
        rvList1.setAdapter(trasntrationAdapter);

        rechargeListAdapter = new RechargeListAdapter(this, ordersList2);
        rvList2.setLayoutManager(new LinearLayoutManager(this));
        rvList2.setAdapter(rechargeListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first tab's highlight is set here, while it is the chosen tab; the visible list
        // and underline are not changed, so they keep their state from the last tab click or the
        // layout.
        tv1.setSelected(index == 0);
        // The two requests are independent and may finish in either order; each touches only its
        // own list and adapter. An error shows a toast and leaves that list with its previous
        // contents.
        ordersModel.getAppOrderList("1", new OrdersModel.TranstrationOrdersInfoListener() {
            @Override
            public void onSuccess(List<TranstrationOrdersInfo> transtrationOrdersInfoList) {
                // Clearing before adding stops repeated resumes from piling up duplicate rows;
                // notifyDataSetChanged then tells the adapter its list has been refilled.
                ordersList2.clear();
                ordersList2.addAll(transtrationOrdersInfoList);
                rechargeListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(TradeRecordActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
        ordersModel.getAppOrderList("2", new OrdersModel.TranstrationOrdersInfoListener() {
            @Override
            public void onSuccess(List<TranstrationOrdersInfo> transtrationOrdersInfoList) {
                ordersList1.clear();
                ordersList1.addAll(transtrationOrdersInfoList);
                trasntrationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(TradeRecordActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id.ivBack, R.id.tv1, R.id.tv2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tv1:
                index = 0;
                // reset clears both tabs before the chosen one is set, so exactly one tab is
                // highlighted and underlined after a click.
                reset();
                tv1.setSelected(true);
                line1.setVisibility(View.VISIBLE);
                rvList1.setVisibility(View.VISIBLE);
                rvList2.setVisibility(View.GONE);
                break;
            case R.id.tv2:
                index = 1;
                reset();
                tv2.setSelected(true);
                line2.setVisibility(View.VISIBLE);
                rvList1.setVisibility(View.GONE);
                rvList2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Underlines become INVISIBLE rather than GONE, so they keep their space while hidden.
     */
    private void reset() {
        tv1.setSelected(false);
        tv2.setSelected(false);
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
    }
}
