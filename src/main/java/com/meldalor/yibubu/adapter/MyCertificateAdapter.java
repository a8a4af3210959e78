/*
 * Shows the user's own certificates as cards, with the name, the date gained followed by 获得, and
 * the image. It reuses CertificateListAdapter's view holder and the item_certificate layout
 * instead of having its own. A tap opens MyCertificateActivity with only the tapped card's
 * position as an extra, and the certificate itself is not passed.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.MyCertificateActivity;
import com.meldalor.yibubu.entity.MyCertificateInfo;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.List;

/**
 * The member's own certificates as cards; tapping one opens MyCertificateActivity at its position.
 */
public class MyCertificateAdapter extends RecyclerView.Adapter<CertificateListAdapter.MyViewHolder> {

    private Context context;
    private List<MyCertificateInfo> myCertificateInfoList;

    public MyCertificateAdapter(Context context, List<MyCertificateInfo> list) {
        this.context = context;
        myCertificateInfoList = list;
    }

    /**
     * The holder type is borrowed from CertificateListAdapter, so that holder's fields must still
     * match the item_certificate layout.
     */
    @Override
    public CertificateListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CertificateListAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_certificate, parent, false));
    }

    @Override
    public void onBindViewHolder(CertificateListAdapter.MyViewHolder holder, final int position) {
        MyCertificateInfo myCertificateInfo = myCertificateInfoList.get(position);
        holder.tvName.setText(myCertificateInfo.getCertificateName());
        // The start date counts as the date gained, e.g. a start date shown as 2019-05-01 reads
        // "2019-05-01 获得".
        holder.tvInfo.setText(myCertificateInfo.getStartDate() + " 获得");
        GlideUtil.displayImageCircle(myCertificateInfo.getImgUrl(), holder.ivCertificate, 10, 2);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyCertificateActivity.class);
                // Only the index is sent, so MyCertificateActivity has to find the certificate
                // itself in a list kept in the same order.
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards.
        return myCertificateInfoList == null ? 0 : myCertificateInfoList.size();
    }
}
