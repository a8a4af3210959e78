/*
 * Feeds a ListView one row per chapter, each with a nested list of that chapter's sections, and
 * keeps at most one row expanded. getView reuses the row's holder from the view tag, fills in the
 * number and name, and attaches a fresh SectionAdapter. The shared field currentPosition decides
 * which row shows its sections and the up arrow. A tap on a row's root toggles currentPosition
 * using the position stored in that holder, then redraws every row through notifyDataSetChanged.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.wiget.MyListView;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {


    private Context context;
    private List<CourseDetail.ChaptersBean> courseInfoList;
    private CourseDetail courseDetail;
    /**
     * Points only at the holder bound most recently; each row keeps its own holder in its view
     * tag, and click handling reads that one.
     */
    private MyViewHolder holder;

    /**
     * Index of the expanded chapter. It starts at 0, so the first chapter opens expanded, and -1
     * means every row is collapsed.
     */
    private int currentPosition = 0;


    public ChapterAdapter(Context context, List<CourseDetail.ChaptersBean> courseInfoList, CourseDetail courseDetail) {
        this.context = context;
        this.courseInfoList = courseInfoList;
        this.courseDetail = courseDetail;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return courseInfoList == null ? 0 : courseInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_section, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Holders move between positions when rows are recycled, so the position the click handler
        // reads must be refreshed on every bind.
        holder.setPosition(position);
        // Numbering is 1-based: position 0 shows "1" and position 4 shows "5".
        holder.tvPosition.setText("" + (position + 1));
        // The literal text "null" is treated like a missing name; in both cases the title is
        // left empty rather than keeping a recycled row's text.
        if (courseInfoList.get(position).getChapterName() != null && !courseInfoList.
                get(position).getChapterName().equals("null")) {
            holder.tvChapterName.setText("" + courseInfoList.get(position).getChapterName());
        } else {
            holder.tvChapterName.setText("");
        }
        // A new SectionAdapter is built on every bind, including for collapsed rows. A chapter
        // with no sections shows none, not the sections a recycled row had.
        if (courseInfoList.get(position).getSections() != null) {
            SectionAdapter sectionAdapter = new SectionAdapter(context,
                    courseInfoList.get(position).getSections(), courseDetail,
                    courseInfoList.get(position).getChapterId());
            holder.lvSection.setAdapter(sectionAdapter);
        } else {
            holder.lvSection.setAdapter(null);
        }
        holder.setPosition(position);
        if (position == currentPosition) {
            holder.lvSection.setVisibility(View.VISIBLE);
            holder.ivArrowShang.setVisibility(View.VISIBLE);
            holder.ivArrowXia.setVisibility(View.INVISIBLE);
        } else {
            holder.lvSection.setVisibility(View.GONE);
            holder.ivArrowXia.setVisibility(View.VISIBLE);
            holder.ivArrowShang.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class MyViewHolder {
        @BindView(R.id.tvChapterName)
        TextView tvChapterName;
        @BindView(R.id.tvPosition)
        TextView tvPosition;
        @BindView(R.id.ivArrowXia)
        ImageView ivArrowXia;
        @BindView(R.id.ivArrowShang)
        ImageView ivArrowShang;
        @BindView(R.id.lvSection)
        MyListView lvSection;
        @BindView(R.id.llRoot)
        LinearLayout llRoot;

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.llRoot)
        public void onViewClicked() {
            // A tap on the open row sets -1 and closes it. Otherwise the tapped row becomes the
            // open one: with currentPosition 0, a tap on position 2 sets 2 and row 0 closes.
            if (currentPosition == position) {
                currentPosition = -1;
            } else {
                currentPosition = position;
            }
            // Every visible row must rebind so the row that was open also hides its sections, not
            // just the tapped row.
            notifyDataSetChanged();
        }
    }


}
