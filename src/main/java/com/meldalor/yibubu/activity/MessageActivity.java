package com.meldalor.yibubu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.MessageAdapter;
import com.meldalor.yibubu.entity.MessageInfo;

import java.util.List;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.rvMessage)
    RecyclerView rvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        ButterKnife.bind(this);
        initBaseView();

        List<MessageInfo> messageInfoList = (List<MessageInfo>) getIntent().getSerializableExtra("message");
        if (messageInfoList != null && messageInfoList.size() > 0) {
            rvMessage.setLayoutManager(new LinearLayoutManager(this));
            rvMessage.setAdapter(new MessageAdapter(this, messageInfoList));
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
