/*
 * Lists the sections of one chapter in an AdapterView and opens the player or reader for a section
 * when its row is tapped. getView fills in the icon, numbered name and duration, and sends the tap
 * to the static openSection, which other screens can also call. openSection asks CourseModel for
 * whatever the content type needs and builds the Intent only in the success callback, through
 * coursewareIntent. Failures, and document lists that come back empty, show a toast instead of
 * opening anything.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.AudioNewActivity;
import com.meldalor.yibubu.activity.DocumentActivity;
import com.meldalor.yibubu.activity.VideoActivity;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.DocumentInfo;
import com.meldalor.yibubu.entity.PlayAuthInfo;
import com.meldalor.yibubu.entity.VideoUrlInfo;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.utils.FileManager;
import com.meldalor.yibubu.utils.TimeStampUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Sections of one chapter (type icon, name, length). A tap opens the section's courseware.
 */
public class SectionAdapter extends BaseAdapter {

    private Context context;
    private List<CourseDetail.ChaptersBean.SectionsBean> sectionsList;
    /**
     * Passed whole to every screen opened from here, and the source of the "curriculumId" extra.
     */
    private CourseDetail courseDetail;
    /**
     * The chapter these sections belong to, passed on as the "chapterId" extra.
     */
    private String chapterId;

    public SectionAdapter(Context context, List<CourseDetail.ChaptersBean.SectionsBean> sectionsList, CourseDetail courseDetail, String chapterId) {
        this.context = context;
        this.sectionsList = sectionsList;
        this.courseDetail = courseDetail;
        this.chapterId = chapterId;
    }

    @Override
    public int getCount() {
        return sectionsList == null ? 0 : sectionsList.size();
    }

    @Override
    public Object getItem(int position) {
        return sectionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_section, viewGroup, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        final CourseDetail.ChaptersBean.SectionsBean section = sectionsList.get(position);
        // Only content type 1 gets the video icon; audio and documents both show the music icon.
        holder.ivType.setImageResource(section.getContentType() == 1 ? R.mipmap.icon_s_video : R.mipmap.icon_s_music);
        // Example: section number 3 named "Intro" shows as "3. Intro".
        holder.tvName.setText(section.getSectionNum() + ". " + section.getName());
        // The total time is multiplied by 1000L, so the product is computed as a long and cannot
        // overflow int before stampToTime formats it.
        holder.tvTime.setText(TimeStampUtil.stampToTime(section.getTotalTime() * 1000L));
        // The listener is set on every bind and replaces the one a recycled row carried, so it
        // captures this position's section.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSection(context, courseDetail, chapterId, section);
            }
        });
        return convertView;
    }

    /**
     * Opens a section by its content type, as CourseDetailFragment's onSelect does: 1 video (after
     * its play auth), 2 audio (after its play URL), any other a document (after its pages). Each
     * screen also gets the course, chapter and section that CoursewareBaseActivity reads.
     */
    public static void openSection(final Context context, final CourseDetail courseDetail, final String chapterId,
                                   final CourseDetail.ChaptersBean.SectionsBean section) {
        // A new CourseModel is made for each call, and each branch's result arrives only through
        // its listener.
        CourseModel model = new CourseModel(context);
        if (section.getContentType() == 1) {
            model.getPlayAuthInfo(section.getVideoId(), new CourseModel.PlayAuthListener() {
                @Override
                public void onSuccess(PlayAuthInfo playAuthInfo) {
                    // A downloaded copy is looked up by the video id in the play auth reply. A
                    // non-empty path is sent as "filePath"; otherwise that extra is left out and
                    // only the auth info goes.
                    String path = FileManager.getInstance(context).getDownloadVideo(playAuthInfo.getVideoMeta().getVideoId());
                    Intent intent = coursewareIntent(context, VideoActivity.class, courseDetail, chapterId, section);
                    if (path != null && !path.equals("")) {
                        intent.putExtra("filePath", path);
                    }
                    intent.putExtra("authInfo", playAuthInfo);
                    context.startActivity(intent);
                }

                @Override
                public void onError(String msg) {
                    // The message passed to onError is not shown here; the user sees a fixed text.
                    Toast.makeText(context, "视频信息获取失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (section.getContentType() == 2) {
            model.getVideoPlayInfo(section.getVideoId(), new CourseModel.VideoUrlInfoListener() {
                @Override
                public void onSuccess(VideoUrlInfo videoUrlInfo) {
                    Intent intent = coursewareIntent(context, AudioNewActivity.class, courseDetail, chapterId, section);
                    // The audio address comes from getUrlMp3 of the play info, which is fetched
                    // with the section's video id.
                    intent.putExtra("filePath", videoUrlInfo.getUrlMp3());
                    context.startActivity(intent);
                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Documents are fetched by getCoursewareId, not by the video id the other two branches
            // use.
            model.getCourseCoursewarePlayInfo(section.getCoursewareId(), new CourseModel.DocumentInfoListener() {
                @Override
                public void onSuccess(List<DocumentInfo> documentInfoList) {
                    // A null or empty page list opens nothing and shows a toast, so on this path
                    // DocumentActivity is started only with at least one page.
                    if (documentInfoList != null && documentInfoList.size() > 0) {
                        Intent intent = coursewareIntent(context, DocumentActivity.class, courseDetail, chapterId, section);
                        // The cast selects the Serializable overload of putExtra. It works only if
                        // both the list and DocumentInfo can be serialized.
                        intent.putExtra("documentInfoList", (Serializable) documentInfoList);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "没有课件信息", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shared by all three branches so every screen gets the same four extras. The curriculum id is
     * read from courseDetail, so courseDetail must not be null.
     */
    private static Intent coursewareIntent(Context context, Class<?> cls, CourseDetail courseDetail, String chapterId,
                                           CourseDetail.ChaptersBean.SectionsBean section) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("courseDetail", courseDetail);
        intent.putExtra("curriculumId", courseDetail.getCurriculumId());
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("section", section);
        return intent;
    }

    class MyViewHolder {
        @BindView(R.id.ivType)
        ImageView ivType;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTime)
        TextView tvTime;

        MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
