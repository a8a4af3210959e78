/*
 * Lays out a document section in a RecyclerView as one head row followed by one row per note.
 * Position 0 is always the head, holding the page image and the section name. Position n (n ≥ 1)
 * shows note n - 1 through NoteAudioNewsAdapter.showNote, so note rows look the same as on the
 * audio screen. setImage stores a new URL and rebinds only the head.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.NoteInfo;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.List;

/**
 * A document courseware: the current page image and the section name as the first row, then the
 * section's notes. setImage swaps the page image.
 */
public class NoteDocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type picks the layout in onCreateViewHolder, and only position 0 gets TYPE_HEAD.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_NOTE = 1;

    private Context context;
    private CourseDetail.ChaptersBean.SectionsBean section;
    private List<NoteInfo> noteInfoList;
    private String imgUrl;

    public NoteDocAdapter(Context context, CourseDetail.ChaptersBean.SectionsBean section, List<NoteInfo> noteInfoList, String imgUrl) {
        this.context = context;
        this.section = section;
        this.noteInfoList = noteInfoList;
        this.imgUrl = imgUrl;
    }

    /**
     * Only item 0 is notified, so note rows keep their bound views while the page image changes.
     */
    public void setImage(String imgUrl) {
        this.imgUrl = imgUrl;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_NOTE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(inflater.inflate(R.layout.item_note_doc_head, parent, false));
        }
        return new NoteViewHolder(inflater.inflate(R.layout.item_note, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the branch, not the position. This matches the type chosen in
        // getItemViewType.
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder head = (HeadViewHolder) holder;
            GlideUtil.displayImage(imgUrl, head.ivPage);
            head.tvName.setText(section.getName());
        } else {
            NoteViewHolder note = (NoteViewHolder) holder;
            // Subtracting one skips the head: with three notes, positions 1 to 3 read list indexes
            // 0 to 2.
            NoteAudioNewsAdapter.showNote(context, noteInfoList.get(position - 1), note.tvTime, note.tvContent, note.llImages);
        }
    }

    @Override
    public int getItemCount() {
        // The head is counted even when there are no notes, so a null or empty list still shows
        // the page and the section name.
        return 1 + (noteInfoList == null ? 0 : noteInfoList.size());
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPage)
        ImageView ivPage;
        @BindView(R.id.tvName)
        TextView tvName;

        HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.llImages)
        LinearLayout llImages;

        NoteViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
