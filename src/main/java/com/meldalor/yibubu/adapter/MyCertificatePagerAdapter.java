/*
 * Builds one ViewPager page per certificate in the list. Each page shows the certificate name, its
 * intro, its validity, how many people hold it and its image. The inflated view is added to the
 * container and returned as the page key, and destroyItem removes that same view when the page
 * leaves.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.MyCertificateInfo;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.List;

public class MyCertificatePagerAdapter extends PagerAdapter {


    private List<MyCertificateInfo> myCertificateInfoList;
    private LayoutInflater layoutInflater;
    private Context context;

    public MyCertificatePagerAdapter(Context context, List<MyCertificateInfo> list) {
        myCertificateInfoList = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields no pages instead of failing.
        return myCertificateInfoList == null ? 0 : myCertificateInfoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public float getPageWidth(int position) {
        return 1.0f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.item_certificate_pager, null);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
        TextView tvPeople = (TextView) view.findViewById(R.id.tvPeople);
        ImageView ivCertificate = (ImageView) view.findViewById(R.id.ivCertificate);

        tvName.setText(myCertificateInfoList.get(position).getCertificateName());
        tvInfo.setText(myCertificateInfoList.get(position).getIntro());
        // Only the exact string "1" picks the long-term label. Any other value, such as "0", shows
        // the valid-until text followed by the end date as stored.
        if (myCertificateInfoList.get(position).getLongTerm().equals("1")) {
            tvTime.setText("长期有效");
        } else {
            tvTime.setText("有效期至" + myCertificateInfoList.get(position).getEndDate());
        }
        // The awarded count is placed inside a sentence saying how many people have earned the
        // certificate; a count of 12 appears as 12 within that text.
        tvPeople.setText("已有" + myCertificateInfoList.get(position).getAwardedNum() + "人获得");

        GlideUtil.displayImageCircle(myCertificateInfoList.get(position).getImgUrl(), ivCertificate, 10, 2);


        // The page must be attached to the container before it is returned, since the returned
        // view is also the key isViewFromObject matches.
        container.addView(view);
        return view;
    }


}
