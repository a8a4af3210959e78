/*
 * Feeds an AdapterView with notes and exposes the static showNote, which does the actual row
 * filling so NoteDocAdapter can reuse it. getView inflates a row once, keeps its holder in the
 * view's tag, and reuses both when the view hands back a convertView. showNote writes the time and
 * text, then rebuilds the picture strip from scratch. It collects the note's image URLs, hides the
 * strip when there are none, and adds one square thumbnail per URL; tapping a thumbnail starts
 * ImageBrowserActivity with the whole URL list and the tapped index.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.ImageBrowserActivity;
import com.meldalor.yibubu.entity.NoteInfo;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes of a courseware (time, text and pictures) for a list view; a tapped picture opens the
 * image browser on the note's pictures.
 */
public class NoteAudioNewsAdapter extends BaseAdapter {

    private Context context;
    private List<NoteInfo> noteInfoList;

    public NoteAudioNewsAdapter(Context context, List<NoteInfo> noteInfoList) {
        this.context = context;
        this.noteInfoList = noteInfoList;
    }

    @Override
    public int getCount() {
        return noteInfoList == null ? 0 : noteInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws if the list is null or the position is out of range; getCount returning 0 for
        // null keeps the view from asking.
        return noteInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder is stored as the tag. Otherwise the tag stored here is read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_note, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showNote(context, noteInfoList.get(position), holder.tvTime, holder.tvContent, holder.llImages);
        return convertView;
    }

    /**
     * Fills one note row; also used by NoteDocAdapter. Pictures are rebuilt on every bind, one
     * 64dp thumbnail each.
     */
    static void showNote(final Context context, NoteInfo noteInfo, TextView tvTime, TextView tvContent, LinearLayout llImages) {
        tvTime.setText(noteInfo.getAddTime());
        tvContent.setText(noteInfo.getContent());
        // A recycled row still holds the previous note's thumbnails, so they are cleared before
        // any are added.
        llImages.removeAllViews();
        final ArrayList<String> photoAlbum = new ArrayList<>();
        // A null image list is treated like an empty one, which hides the strip below.
        if (noteInfo.getImages() != null) {
            for (NoteInfo.ImagesBean image : noteInfo.getImages()) {
                photoAlbum.add(image.getImgUrl());
            }
        }
        llImages.setVisibility(photoAlbum.size() > 0 ? View.VISIBLE : View.GONE);
        // Sizes are given in dp and converted to pixels through CommonUtils. The int cast drops
        // any fraction.
        int size = (int) CommonUtils.dpToPx(context, 64);
        int margin = (int) CommonUtils.dpToPx(context, 4);
        for (int i = 0; i < photoAlbum.size(); i++) {
            // Copied into a final local because the anonymous listener can capture only
            // effectively final values, and the loop variable keeps changing.
            final int current = i;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Margins go only on the top and right, so thumbnails sit 4dp apart, with no gap
            // before the first one.
            params.setMargins(0, margin, margin, 0);
            llImages.addView(imageView, params);
            GlideUtil.displayImage(photoAlbum.get(i), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageBrowserActivity.class);
                    // photoAlbum is one list shared by every thumbnail of this note and is passed
                    // as a Serializable ArrayList extra; only the index differs between
                    // thumbnails.
                    intent.putExtra("photoAlbum", photoAlbum);
                    intent.putExtra("current", current);
                    context.startActivity(intent);
                }
            });
        }
    }

    class ViewHolder {
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.llImages)
        LinearLayout llImages;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
