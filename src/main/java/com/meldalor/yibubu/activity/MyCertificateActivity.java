package com.meldalor.yibubu.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.MyCertificatePagerAdapter;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.wiget.MyPageTransformer;

/**
 * 查看证书
 */
public class MyCertificateActivity extends BaseActivity {
    @BindView(R.id.vpCertificate)
    ViewPager vpCertificate;
    @BindView(R.id.tvNum)
    TextView tvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_certificate);
        ButterKnife.bind(this);

        int position = getIntent().getIntExtra("position", 0);

        if (GlobalConsts.myCertificateInfoList != null) {
            MyCertificatePagerAdapter pagerAdapter = new MyCertificatePagerAdapter(this, GlobalConsts.myCertificateInfoList);
            vpCertificate.setAdapter(pagerAdapter);
            vpCertificate.setOffscreenPageLimit(2);
            // 设置ViewPager的样式
            vpCertificate.setPageTransformer(true, new MyPageTransformer());

            tvNum.setText((position + 1) + "/" + GlobalConsts.myCertificateInfoList.size());
            vpCertificate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    tvNum.setText((position + 1) + "/" + GlobalConsts.myCertificateInfoList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            vpCertificate.setCurrentItem(position);
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }


}
