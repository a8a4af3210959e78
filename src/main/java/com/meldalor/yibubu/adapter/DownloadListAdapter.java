/*
 * Lists the downloads kept on the device and opens or deletes them. Each row shows the cover, the
 * section name, the kind and the length. The open path builds the Intent for the local copy. A
 * video gets the file path from FileManager. A document has its unpacked doc.json read, and every
 * page's image and audio are turned into absolute local paths. Every Intent then gets the course,
 * chapter and section extras. Delete removes the entry through FileManager and from the in-memory
 * list, then refreshes the rows.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.DocumentActivity;
import com.meldalor.yibubu.activity.VideoActivity;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.DocInfo;
import com.meldalor.yibubu.entity.DocumentInfo;
import com.meldalor.yibubu.entity.FileInfo;
import com.meldalor.yibubu.utils.ConvertUtils;
import com.meldalor.yibubu.utils.FileManager;
import com.meldalor.yibubu.utils.GlideUtil;
import com.meldalor.yibubu.utils.TimeStampUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finished downloads: cover, section name, kind and length. A row opens the local copy (a video in
 * VideoActivity, a document's unpacked pages in DocumentActivity); 删除 removes the download.
 */
public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Changed in place when a row is deleted, so the caller's list shrinks too.
     */
    private List<FileInfo> fileInfoList;

    public DownloadListAdapter(Context context, List<FileInfo> fileInfoList) {
        this.context = context;
        this.fileInfoList = fileInfoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final FileInfo fileInfo = fileInfoList.get(position);
        GlideUtil.displayImageCircle(fileInfo.getCoverUrl(), holder.ivCover, 4, 0);
        holder.tvName.setText(fileInfo.getSectionName());
        // The duration is stored as a string of seconds and is cut down to whole seconds, e.g.
        // "125.7" becomes 125 and then 125000 ms.
        long seconds = (long) ConvertUtils.stringToDouble(fileInfo.getDuration());
        // Type 1 is labelled as a video; any other type is labelled as a document.
        holder.tvInfo.setText((fileInfo.getType() == 1 ? "视频  " : "文档  ") + TimeStampUtil.stampToTime(seconds * 1000));
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(fileInfo);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored download is removed by its video id before the row goes, so the entry
                // and the screen stay in step.
                FileManager.getInstance(context).deleteDownloadList(fileInfo.getVideoId());
                // Removed by object rather than by index, so the row's position at bind time
                // doesn't matter.
                fileInfoList.remove(fileInfo);
                notifyDataSetChanged();
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both branches set intent before the shared extras are added. The document branch returns
     * early and starts nothing when there is no doc.json info.
     */
    private void open(FileInfo fileInfo) {
        FileManager fileManager = FileManager.getInstance(context);
        Intent intent;
        if (fileInfo.getType() == 1) {
            intent = new Intent(context, VideoActivity.class);
            // The video plays from the local file path that FileManager keeps for this video id,
            // together with the stored auth info.
            intent.putExtra("filePath", fileManager.getDownloadVideo(fileInfo.getVideoId()));
            intent.putExtra("authInfo", fileInfo.getAuthInfo());
        } else {
            // The zip is unpacked on first use; each page's image and audio are files beside doc.json.
            DocInfo docInfo = fileManager.getDocInfo(fileManager.getDownloadFile(fileInfo.getUrl()));
            // An archive without its doc.json cannot be opened.
            if (docInfo == null) {
                Toast.makeText(context, "没有课件信息", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<DocumentInfo> documentInfoList = new ArrayList<>();
            // Each page of doc.json becomes one DocumentInfo, in the order the pages are listed.
            for (DocInfo.PagesBean page : docInfo.getPages()) {
                DocumentInfo documentInfo = new DocumentInfo();
                documentInfo.setNo(page.getNo());
                documentInfo.setCommentary(page.getCommentary());
                // The image and audio fields get absolute paths under the unpacked folder, so
                // DocumentActivity reads local files through fields named like URLs.
                documentInfo.setImgUrl(new File(docInfo.getDir(), page.getImage()).getAbsolutePath());
                documentInfo.setAudioOssUrl(new File(docInfo.getDir(), page.getAudio()).getAbsolutePath());
                documentInfoList.add(documentInfo);
            }
            intent = new Intent(context, DocumentActivity.class);
            // The list is declared as an ArrayList and not a List, so it can be put into the
            // Intent as an extra.
            intent.putExtra("documentInfoList", documentInfoList);
        }
        // Only the course id is known offline; the courseware screens need no more of the course.
        intent.putExtra("courseDetail", new CourseDetail(fileInfo.getCurriculumId(), "", fileInfo.getCoverUrl(), "0"));
        // These extras tell the courseware screen which course, chapter and section the copy
        // belongs to; the chapter id comes from the file's chapter file id.
        intent.putExtra("curriculumId", fileInfo.getCurriculumId());
        intent.putExtra("chapterId", fileInfo.getChapterFileId());
        intent.putExtra("section", fileInfo.getSection());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return fileInfoList == null ? 0 : fileInfoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llRoot)
        LinearLayout llRoot;
        @BindView(R.id.ivCover)
        ImageView ivCover;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvInfo)
        TextView tvInfo;
        @BindView(R.id.tvDelete)
        TextView tvDelete;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
