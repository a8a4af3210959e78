/*
 * Binds a chapter's sections to RecyclerView rows and hands a tapped section to an
 * OnSelectListener instead of opening anything itself. Each bind sets a kind label from the
 * content type, the name and the formatted length, then attaches a click that captures that row's
 * section. The listener is given at construction and called on every tap.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.utils.TimeStampUtil;

import java.util.List;

/**
 * Section rows of one chapter page: kind (video, audio or document), name and length; a tapped
 * row is handed to the listener.
 */
public class SectionListAdapter extends RecyclerView.Adapter<SectionListAdapter.MyViewHolder> {

    private Context context;
    private List<CourseDetail.ChaptersBean.SectionsBean> sections;
    /**
     * Called without a null check, so a listener must always be given.
     */
    private OnSelectListener listener;

    public SectionListAdapter(Context context, List<CourseDetail.ChaptersBean.SectionsBean> sections, OnSelectListener listener) {
        this.context = context;
        this.sections = sections;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_section_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CourseDetail.ChaptersBean.SectionsBean section = sections.get(position);
        // Content type 1 is a video, 2 an audio, and anything else a document, as in onSelect.
        holder.tvType.setText(section.getContentType() == 1 ? "视频" : section.getContentType() == 2 ? "音频" : "文档");
        holder.tvName.setText(section.getName());
        // The length is multiplied by 1000 in long arithmetic before stampToTime formats it, the
        // same way SectionAdapter does.
        holder.tvTime.setText(TimeStampUtil.stampToTime(section.getTotalTime() * 1000L));
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the section captured at bind time, so a recycled row reports the section
                // it now shows.
                listener.onSelect(section);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }

    /**
     * The adapter's only callback; it receives the section object itself, not its position.
     */
    public interface OnSelectListener {
        void onSelect(CourseDetail.ChaptersBean.SectionsBean section);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llRoot)
        LinearLayout llRoot;
        @BindView(R.id.tvType)
        TextView tvType;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTime)
        TextView tvTime;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
