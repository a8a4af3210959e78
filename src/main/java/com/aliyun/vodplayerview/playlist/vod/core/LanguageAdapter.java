/*
 * RecyclerView adapter that shows one row per subtitle track by its language name and highlights
 * the selected row. The selected index comes from the constructor and is then changed by the row
 * click handler. That handler stores the index, tells the listener, then redraws the whole list so
 * the old and new rows swap their selected state.
 */
package com.aliyun.vodplayerview.playlist.vod.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.R;
import com.aliyun.vodplayerview.entity.SubtitleFileArrBean;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {
    private Context context;
    private List<SubtitleFileArrBean> data;
    /**
     * Index of the highlighted row; a value outside the list, such as -1, leaves no row
     * highlighted.
     */
    private int selectedPosition;
    private OnItemClickListener listener;

    public LanguageAdapter(Context context,
                           List<SubtitleFileArrBean> data,
                           int selectedPosition,
                           OnItemClickListener listener) {
        this.context = context;
        this.data=data;
        this.selectedPosition=selectedPosition;
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int pos);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_language, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setPosition(position);
        if (data.get(position).getLanguageName() != null) {
            holder.tvName.setText(data.get(position).getLanguageName() + "");
        }
        // Selection is set both ways on every bind because recycled views keep the state of the
        // row they last showed.
        if (this.selectedPosition == position) {
            holder.tvName.setSelected(true);
        } else {
            holder.tvName.setSelected(false);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list.
        return data == null ? 0 : data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        /**
         * Updated on each bind, so the click handler, which is set only once per view, reports the
         * row the view currently shows.
         */
        private int position;
        LinearLayout llRoot;
        public void setPosition(int position) {
            this.position = position;
        }

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            llRoot = (LinearLayout) view.findViewById(R.id.llRoot);
            llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is stored before the redraw, so the rebind marks this row as
                    // selected.
                    selectedPosition = position;
                    listener.onClick(position);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
