/*
 * Shows a course's chapters in a ViewPager with a page counter, and opens the matching player when
 * a section is picked. The host calls setData with a CourseDetail after the view exists. setData
 * builds a CoursePagerAdapter whose select callback branches on the section's content type and
 * asks CourseModel for video play auth, an audio URL or the courseware list. Each reply then
 * starts VideoActivity, AudioNewActivity or DocumentActivity with the same course, chapter and
 * section extras. A page listener keeps the counter in step with the current page.
 */
package com.meldalor.yibubu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.AudioNewActivity;
import com.meldalor.yibubu.activity.DocumentActivity;
import com.meldalor.yibubu.activity.VideoActivity;
import com.meldalor.yibubu.adapter.CoursePagerAdapter;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.DocumentInfo;
import com.meldalor.yibubu.entity.PlayAuthInfo;
import com.meldalor.yibubu.entity.VideoUrlInfo;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.utils.FileManager;
import com.meldalor.yibubu.wiget.MyPageTransformer;

import java.io.Serializable;
import java.util.List;

public class CourseDetailFragment extends BaseFragment {
    @BindView(R.id.tvNum)
    TextView tvNum;
    Unbinder unbinder;
    @BindView(R.id.vpCourse)
    ViewPager vpCourse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pager, container, false);
        // tvNum and vpCourse are bound only from here on, so setData must not run before this view
        // is created.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Does nothing when courseDetail or its chapter list is null, which leaves the pager empty and
     * the counter unchanged. Pages are counted by chapters, so with 5 chapters the counter starts
     * at 1/5.
     */
    public void setData(final CourseDetail courseDetail) {
        if (courseDetail != null && courseDetail.getChapters() != null) {
            tvNum.setText("1/" + courseDetail.getChapters().size());
            CoursePagerAdapter pagerAdapter = new CoursePagerAdapter(getActivity(), courseDetail,
                    new CoursePagerAdapter.SelectListener() {
                        @Override
                        public void onSelect(final String id, final CourseDetail.ChaptersBean.SectionsBean section) {
                            // Content type 1 is handled as video and 2 as audio. Every other
                            // value, including unknown ones, is handled as courseware documents.
                            if (section.getContentType() == 1) {
                                // A new CourseModel bound to this fragment is built for each
                                // selection.
                                new CourseModel(CourseDetailFragment.this).getPlayAuthInfo(section.getVideoId(),
                                        new CourseModel.PlayAuthListener() {
                                            @Override
                                            public void onSuccess(PlayAuthInfo playAuthInfo) {
                                                // Both checks are needed. isAdded means an activity
                                                // exists, and isResumed drops replies that arrive
                                                // after the user has left the screen, so no player
                                                // opens in the background.
                                                if (isAdded() && isResumed()) {
                                                    // A downloaded copy is looked up by the video id
                                                    // from the reply's metadata, not by the section's
                                                    // own id.
                                                    String filePath = FileManager.getInstance(getActivity()).getDownloadVideo(
                                                            playAuthInfo.getVideoMeta().getVideoId());
                                                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                                                    // Only a non-empty path is passed, so VideoActivity
                                                    // gets no filePath extra when nothing is downloaded.
                                                    // The play auth is sent in every case.
                                                    if (filePath != null && !filePath.equals("")) {
                                                        intent.putExtra("filePath", filePath);
                                                    }
                                                    intent.putExtra("authInfo", playAuthInfo);
                                                    intent.putExtra("curriculumId", courseDetail.getCurriculumId());
                                                    intent.putExtra("courseDetail", courseDetail);
                                                    intent.putExtra("chapterId", id);
                                                    intent.putExtra("section", section);
                                                    startActivity(intent);
                                                }
                                            }

                                            @Override
                                            public void onError(String msg) {
                                                if (isAdded() && isResumed()) {
                                                    // A fixed message is shown here instead of the
                                                    // server's msg.
                                                    Toast.makeText(getActivity(), "视频信息获取失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else if (section.getContentType() == 2) {
                                // The audio and document replies are guarded like the video one.
                                new CourseModel(CourseDetailFragment.this).getVideoPlayInfo(section.getVideoId(),
                                        new CourseModel.VideoUrlInfoListener() {
                                            @Override
                                            public void onSuccess(VideoUrlInfo videoUrlInfo) {
                                                if (isAdded() && isResumed()) {
                                                    Intent intent = new Intent(getActivity(), AudioNewActivity.class);
                                                    // The audio player gets the reply's MP3 URL under
                                                    // the same filePath key that the video branch uses
                                                    // for a local file.
                                                    intent.putExtra("filePath", videoUrlInfo.getUrlMp3());
                                                    intent.putExtra("curriculumId", courseDetail.getCurriculumId());
                                                    intent.putExtra("courseDetail", courseDetail);
                                                    intent.putExtra("chapterId", id);
                                                    intent.putExtra("section", section);
                                                    startActivity(intent);
                                                }
                                            }

                                            @Override
                                            public void onError(String msg) {
                                                if (isAdded() && isResumed()) {
                                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else {
                                // Courseware is fetched by the section's coursewareId, not its
                                // videoId.
                                new CourseModel(CourseDetailFragment.this).getCourseCoursewarePlayInfo(section.getCoursewareId(),
                                        new CourseModel.DocumentInfoListener() {
                                            @Override
                                            public void onSuccess(List<DocumentInfo> documentInfoList) {
                                                if (isAdded() && isResumed()) {
                                                    // A null or empty reply counts as no courseware and
                                                    // shows a message instead of opening
                                                    // DocumentActivity.
                                                    if (documentInfoList != null && documentInfoList.size() > 0) {
                                                        Intent intent = new Intent(getActivity(), DocumentActivity.class);
                                                        intent.putExtra("documentInfoList", (Serializable) documentInfoList);
                                                        intent.putExtra("curriculumId", courseDetail.getCurriculumId());
                                                        intent.putExtra("courseDetail", courseDetail);
                                                        intent.putExtra("chapterId", id);
                                                        intent.putExtra("section", section);
                                                        // Started through the host activity, which the
                                                        // isAdded check above has confirmed is attached.
                                                        getActivity().startActivity(intent);
                                                    } else {
                                                        Toast.makeText(getActivity(), "没有课件信息", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(String msg) {
                                                if (isAdded() && isResumed()) {
                                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            }
                        }
                    });
            vpCourse.setAdapter(pagerAdapter);
            // Keeps two pages on each side of the current one alive, so nearby chapters are not
            // rebuilt while swiping.
            vpCourse.setOffscreenPageLimit(2);
            // Passing true draws the pages in reverse order while MyPageTransformer animates them.
            vpCourse.setPageTransformer(true, new MyPageTransformer());
            // setOnPageChangeListener replaces any earlier listener, so a second setData call
            // leaves one counter updater, bound to the newest courseDetail.
            vpCourse.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // position is zero-based, so selecting the third page of 5 chapters shows 3/5.
                    tvNum.setText((position + 1) + "/" + courseDetail.getChapters().size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings, after which a setData call would touch unbound views.
        unbinder.unbind();
    }
}
