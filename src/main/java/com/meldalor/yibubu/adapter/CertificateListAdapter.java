/*
 * Binds CertificateInfo items to grid cards and opens the course list for a tapped card. The card
 * text is "已获得" when getIsCertificate() is 1, otherwise the certificate's condition text. A tap
 * asks CourseModel for the courses matching the certificate's curriculum ids. On success it starts
 * CourseListActivity with them as the "courseList" extra; on failure it shows the message.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.CourseListActivity;
import com.meldalor.yibubu.entity.CertificateInfo;
import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.utils.GlideUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Certificate cards: picture, name and the condition (or "已获得" once held). Tapping a card loads
 * the courses the certificate asks for and lists them in CourseListActivity.
 */
public class CertificateListAdapter extends RecyclerView.Adapter<CertificateListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Kept as passed in, and a null list shows no cards.
     */
    private List<CertificateInfo> certificateInfoList;

    public CertificateListAdapter(Context context, List<CertificateInfo> list) {
        this.context = context;
        certificateInfoList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_certificate, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CertificateInfo certificateInfo = certificateInfoList.get(position);
        holder.tvName.setText(certificateInfo.getCertificateName());
        // Only the value 1 counts as held. Any other value shows the condition text.
        holder.tvInfo.setText(certificateInfo.getIsCertificate() == 1 ? "已获得" : certificateInfo.getSetCondition());
        GlideUtil.displayImageCircle(certificateInfo.getImgUrl(), holder.ivCertificate, 10, 2);
        // A new listener on each bind captures this position's certificate, so a recycled card
        // opens its current certificate's courses.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CourseModel(context).getCourseListByIds(certificateInfo.getCurriculumIds(), new CourseModel.CourseListListener() {
                    @Override
                    public void onSuccess(List<CourseInfo> courseInfoList) {
                        // Started from the given context. CertificateListActivity passes itself,
                        // so no new-task flag is needed.
                        Intent intent = new Intent(context, CourseListActivity.class);
                        intent.putExtra("courseList", (Serializable) courseInfoList);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onError(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder never reads it.
        return certificateInfoList == null ? 0 : certificateInfoList.size();
    }

    /**
     * Static holder whose three views ButterKnife binds once, when the card is inflated.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCertificate)
        ImageView ivCertificate;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvInfo)
        TextView tvInfo;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
