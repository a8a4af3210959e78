/*
 * Lists certificates in a two-column grid, taken from the Serializable list in the
 * "certificateList" extra. CertificateListAdapter draws each card and handles taps.
 */
package com.meldalor.yibubu.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.CertificateListAdapter;
import com.meldalor.yibubu.entity.CertificateInfo;

import java.util.List;

/**
 * 全部证书: the certificates passed in the "certificateList" extra; a card opens its courses.
 */
public class CertificateListActivity extends BaseActivity {

    @BindView(R.id.rvCertificate)
    RecyclerView rvCertificate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_list);
        ButterKnife.bind(this);

        // Unchecked cast. A missing extra gives null, which the adapter's getItemCount turns into
        // an empty grid.
        List<CertificateInfo> certificateInfoList = (List<CertificateInfo>) getIntent().getSerializableExtra("certificateList");
        rvCertificate.setLayoutManager(new GridLayoutManager(this, 2));
        rvCertificate.setAdapter(new CertificateListAdapter(this, certificateInfoList));
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
