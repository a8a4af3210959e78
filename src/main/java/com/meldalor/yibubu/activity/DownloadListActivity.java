/*
 * Lists finished downloads that belong to the current store, or the default store id when no one
 * is logged in. Downloads from other stores are skipped. If none remain, the empty-state view
 * replaces the list.
 */
package com.meldalor.yibubu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.DownloadListAdapter;
import com.meldalor.yibubu.entity.FileInfo;
import com.meldalor.yibubu.utils.FileManager;
import com.meldalor.yibubu.utils.GlobalConsts;

import java.util.ArrayList;
import java.util.List;

public class DownloadListActivity extends BaseActivity {

    @BindView(R.id.rvRecord)
    RecyclerView rvRecord;
    @BindView(R.id.llNoIntroduce)
    LinearLayout llNoIntroduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        ButterKnife.bind(this);

        String storeId = "1832394939654610";
        if(GlobalConsts.loginInfo != null) {
            storeId = GlobalConsts.loginInfo.getStoreId();
        }

        List<FileInfo> downList = new ArrayList<>();
        List<FileInfo> list = FileManager.getInstance(this).getDownloadFinishList();

        for(int i = 0; i < list.size(); i++) {
            // Entries whose store id does not match are left out.
            if(storeId.equals(list.get(i).getStoreId()))
                downList.add(list.get(i));
        }

        // Only one of the list and the empty view is visible at a time.
        if(downList.size() > 0) {
            DownloadListAdapter downloadListAdapter = new DownloadListAdapter(DownloadListActivity.this, downList);
            rvRecord.setLayoutManager(new LinearLayoutManager(DownloadListActivity.this));
            rvRecord.setAdapter(downloadListAdapter);
            rvRecord.setVisibility(View.VISIBLE);
            llNoIntroduce.setVisibility(View.GONE);
        } else {
            rvRecord.setVisibility(View.GONE);
            llNoIntroduce.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
