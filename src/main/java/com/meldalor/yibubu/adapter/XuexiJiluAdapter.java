package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.XuexiJiluInfo;

import java.util.List;

/**
 * Study record grouped by day: one row per date with what was studied that day, newest first as
 * the server sends it. Tapping a record opens its course by template (AppTpl "2" is the listen one).
 */
public class XuexiJiluAdapter extends BaseAdapter {

    private Context context;
    private List<XuexiJiluInfo> xuexiJiluInfos;

    public XuexiJiluAdapter(Context context, List<XuexiJiluInfo> list) {
        this.context = context;
        xuexiJiluInfos = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView still expect a list whenever the count
        // is above zero.
        return xuexiJiluInfos == null ? 0 : xuexiJiluInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return xuexiJiluInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated and bound to a holder only once, then reused
        // through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xuexi_jilu, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        XuexiJiluInfo info = xuexiJiluInfos.get(position);
        holder.tvDate.setText(info.getDate());
        // The holder's row list is refilled for each bind, so a recycled view must be emptied
        // first or it would keep the records of the date it showed before.
        holder.llRecord.removeAllViews();
        if (info.getRecord() != null) {
            // Each row's listener captures its own record, so a tap opens that record's course,
            // not the last one in the loop.
            for (final XuexiJiluInfo.RecordBean record : info.getRecord()) {
                // Inflated against llRecord so its LinearLayout params apply, but not attached
                // here; addView below attaches it once.
                View row = LayoutInflater.from(context).inflate(R.layout.item_xuexi_jilu_record, holder.llRecord, false);
                ((TextView) row.findViewById(R.id.tvName)).setText(record.getCurriculumName());
                ((TextView) row.findViewById(R.id.tvSection)).setText(record.getChapterName() + "  " + record.getSectionName());
                // AddTime is "yyyy-MM-dd HH:mm:ss"; the day is already the group's title.
                String time = record.getAddTime();
                ((TextView) row.findViewById(R.id.tvTime)).setText(time != null && time.length() > 11 ? time.substring(11) : time);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CourseAdapter.openCourse(context, record.getAppTpl(), record.getCurriculumId());
                    }
                });
                holder.llRecord.addView(row);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.llRecord)
        LinearLayout llRecord;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
