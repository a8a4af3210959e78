/*
 * Wraps the app's course, note, message, advertising, video and interaction endpoints behind
 * callback methods that each build a JSON body, send it through RetrofitClient and pass the typed
 * result to a listener. Every request names a module string and an action string on the shared
 * Retrofit service, with the serialized JsonObject as the third argument. Most methods first check
 * GlobalConsts.loginInfo and its member id and, if either is missing, report the re-login message
 * through onError without sending anything. Results reach callers only through the nested listener
 * interfaces; CallResult.onSuccess maps to listener.onSuccess and onFalse maps to
 * listener.onError. The only shared state touched is the static GlobalConsts data, which
 * getMyCourseList also writes.
 */
package com.meldalor.yibubu.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldalor.yibubu.entity.AddCourseRecord;
import com.meldalor.yibubu.entity.AdvertisementInfo;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.entity.CoursewareDetailsInfo;
import com.meldalor.yibubu.entity.DocumentInfo;
import com.meldalor.yibubu.entity.InteractionInfoBean;
import com.meldalor.yibubu.entity.MessageInfo;
import com.meldalor.yibubu.entity.NotUseInfo;
import com.meldalor.yibubu.entity.NoteInfo;
import com.meldalor.yibubu.entity.OssInfo;
import com.meldalor.yibubu.entity.PlayAuthInfo;
import com.meldalor.yibubu.entity.SevenStudyInfo;
import com.meldalor.yibubu.entity.StudyStatistics;
import com.meldalor.yibubu.entity.TranstrationOrdersInfo;
import com.meldalor.yibubu.entity.VideoUrlInfo;
import com.meldalor.yibubu.entity.XuexiJiluInfo;
import com.meldalor.yibubu.network.CallResult;
import com.meldalor.yibubu.network.OssService;
import com.meldalor.yibubu.network.RetrofitClient;
import com.meldalor.yibubu.utils.GlobalConsts;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call builds its own JsonObject and anonymous CallResult, so requests never share body data;
 * the only values read across calls are the model's object field and the static fields in
 * GlobalConsts.
 */
public class CourseModel {
    /**
     * Passed unchanged as the first argument of every RetrofitClient.getResult call and to the
     * LoginModel used for OSS credentials; its meaning is defined by those classes, not here.
     */
    private Object object;

    /**
     * The model stores the object as given; no request is sent until one of the public methods is
     * called.
     */
    public CourseModel(Object object) {
        this.object = object;
    }

    /**
     * Requests the general course list with Status 1 and the logged-in member id, and delivers the
     * parsed List of CourseInfo to the listener.
     */
    public void getCourseList(CourseListListener listener) {
        // The login guard runs before any JSON is built, so a missing login or member id returns
        // through listener.onError synchronously and no network call is made.
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Status", 1);
        String memberId = "";
        if (GlobalConsts.loginInfo != null) {
            memberId = GlobalConsts.loginInfo.getMemberId();
        }
        jsonObject.addProperty("MemberId", memberId);
        // RetrofitClient.getResult drives the call; the anonymous CallResult only forwards the
        // list on success and the server message on failure, without changing either.
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getCourseList("course", "CourseCurriculumList", jsonObject.toString()), new CallResult<List<CourseInfo>>() {
            @Override
            public void onSuccess(List<CourseInfo> courseInfoList) {
                listener.onSuccess(courseInfoList);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Uses the same CourseCurriculumList action as getCourseList but adds CurriculumIds, passed
     * through as the single string the caller supplies, so any joining of several ids must be done
     * before this call.
     */
    public void getCourseListByIds(String ids, CourseListListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Status", 1);
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        jsonObject.addProperty("CurriculumIds", ids);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getCourseList("course", "CourseCurriculumList", jsonObject.toString()), new CallResult<List<CourseInfo>>() {
            @Override
            public void onSuccess(List<CourseInfo> courseInfoList) {
                listener.onSuccess(courseInfoList);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Fetches only the member's own courses via CourseMyCurriculumList; unlike getCourseList, the
     * body carries no Status property.
     */
    public void getMyCourseList(CourseListListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        String memberId = "";
        if (GlobalConsts.loginInfo != null) {
            memberId = GlobalConsts.loginInfo.getMemberId();
        }
        jsonObject.addProperty("MemberId", memberId);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getCourseList("course", "CourseMyCurriculumList", jsonObject.toString()), new CallResult<List<CourseInfo>>() {
            @Override
            public void onSuccess(List<CourseInfo> courseInfoList) {
                //在此设置全局的我的课程列表
                GlobalConsts.myCourseInfoList = courseInfoList;
                // The global list is assigned before the listener runs, so listener code that
                // reads GlobalConsts.myCourseInfoList already sees the new list; on failure the
                // global keeps whatever it held before.
                listener.onSuccess(courseInfoList);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Loads one course's detail for the logged-in member, sending both MemberId and CurriculumId.
     */
    public void getCourseDetail(String id, CourseDetailListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        String memberId = "";
        if (GlobalConsts.loginInfo != null) {
            memberId = GlobalConsts.loginInfo.getMemberId();
        }
        jsonObject.addProperty("MemberId", memberId);
        jsonObject.addProperty("CurriculumId", id);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getCourseDetail("course", "CourseCurriculumDetail", jsonObject.toString()), new CallResult<CourseDetail>() {
            @Override
            public void onSuccess(CourseDetail courseDetail) {
                listener.onSuccess(courseDetail);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Shares the CourseDetail result type and listener with getCourseDetail but calls
     * CourseCurriculumInfo with only CurriculumId; it has no login guard, so it runs even when
     * loginInfo is null.
     */
    public void getCourseCurriculumInfo(String id, CourseDetailListener listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CurriculumId", id);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getCourseDetail("course", "CourseCurriculumInfo", jsonObject.toString()), new CallResult<CourseDetail>() {
            @Override
            public void onSuccess(CourseDetail courseDetail) {
                listener.onSuccess(courseDetail);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Creates a viewing record for one courseware, identified by the four course, chapter, section
     * and courseware ids plus the member id, via CourseViewAdd.
     */
    public void addCourseRecord(String CurriculumId, String ChapterId, String SectionId, String CoursewareId, ResponseInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        jsonObject.addProperty("CurriculumId", CurriculumId);
        jsonObject.addProperty("ChapterId", ChapterId);
        jsonObject.addProperty("SectionId", SectionId);
        jsonObject.addProperty("CoursewareId", CoursewareId);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().addCourseRecord("course", "CourseViewAdd", jsonObject.toString()), new CallResult<AddCourseRecord>() {
            @Override
            public void onSuccess(AddCourseRecord addCourseRecord) {
                // Only the view id from the AddCourseRecord response is handed on; the rest of the
                // response object is dropped here.
                listener.onSuccess(addCourseRecord.getViewId());
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Updates a viewing record through CourseViewEdit; WatchDuration is sent as the string the
     * caller passes, not converted to a number.
     */
    public void updateCourseRecord(String CurriculumId, String CoursewareId, String WatchDuration, ResponseInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        jsonObject.addProperty("CurriculumId", CurriculumId);
        jsonObject.addProperty("CoursewareId", CoursewareId);
        jsonObject.addProperty("WatchDuration", WatchDuration);
        // IntervalTime is fixed at 5 for every update regardless of arguments, so callers cannot
        // change it through this method.
        jsonObject.addProperty("IntervalTime", 5);
        // The generic request endpoint is parsed as a plain String, and that string goes to the
        // listener unchanged.
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().request("course", "CourseViewEdit", jsonObject.toString()), new CallResult<String>() {
            @Override
            public void onSuccess(String s) {
                listener.onSuccess(s);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Marks one courseware as learned via CourseCoursewareLearned, using the same five body
     * properties as addCourseRecord.
     */
    public void setCourseCoursewareLearned(String CurriculumId, String ChapterId, String SectionId, String CoursewareId, ResponseInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        jsonObject.addProperty("CurriculumId", CurriculumId);
        jsonObject.addProperty("ChapterId", ChapterId);
        jsonObject.addProperty("SectionId", SectionId);
        jsonObject.addProperty("CoursewareId", CoursewareId);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().request("course", "CourseCoursewareLearned", jsonObject.toString()), new CallResult<String>() {
            @Override
            public void onSuccess(String s) {
                listener.onSuccess(s);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Asks the aliyunUpload module for play authorization for one video id; there is no login
     * guard, and the body holds only VideoId.
     */
    public void getPlayAuthInfo(String id, PlayAuthListener listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("VideoId", id);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getVideoUrl("aliyunUpload", "VodGetPlayAuth", jsonObject.toString()), new CallResult<PlayAuthInfo>() {
            @Override
            public void onSuccess(PlayAuthInfo playAuthInfo) {
                listener.onSuccess(playAuthInfo);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Lists the member's notes narrowed by the four course-structure ids; all four go into the
     * body as given, including null values.
     */
    public void getNoteList(String CurriculumId, String ChapterId, String SectionId, String CoursewareId, NoteListListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        jsonObject.addProperty("CurriculumId", CurriculumId);
        jsonObject.addProperty("ChapterId", ChapterId);
        jsonObject.addProperty("SectionId", SectionId);
        jsonObject.addProperty("CoursewareId", CoursewareId);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getNoteList("course", "CourseNoteList", jsonObject.toString()), new CallResult<List<NoteInfo>>() {
            @Override
            public void onSuccess(List<NoteInfo> noteInfoList) {
                listener.onSuccess(noteInfoList);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Adds a note with optional images: images are uploaded first, and the note request is sent
     * only after every upload has reported success.
     */
    public void addNote(String CurriculumId, String ChapterId, String SectionId, String CoursewareId, String Content, List<String> imagesList, ResponseInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        // A null or empty image list goes straight to the text-only overload, which repeats the
        // login guard and sends no Images property.
        if (imagesList == null || imagesList.size() == 0) {
            addNote(CurriculumId, ChapterId, SectionId, CoursewareId, Content, listener);
        } else {
            // OSS credentials are fetched fresh through LoginModel on every call with images,
            // before any upload starts.
            new LoginModel(object).getOssInfo(new LoginModel.OssInfoListener() {
                @Override
                public void onSuccess(OssInfo ossInfo) {
                    OssService ossService = new OssService(ossInfo);
                    // Collects the uploaded image references; it is filled from upload callbacks,
                    // so entries follow the order in which onSuccess arrives.
                    List<NoteInfo.ImagesBean> images = new ArrayList<>();
                    for (String path : imagesList) {
                        // One upload is started per path, and each one reports back through its
                        // own ResponseInfoListener.
                        ossService.uploadFile(path, new ResponseInfoListener() {
                            @Override
                            public void onSuccess(String s) {
                                images.add(new NoteInfo.ImagesBean(s));
                                // The note is sent only when the count of successful uploads
                                // equals the number of paths; with three paths, the first two
                                // successes only add entries and the third triggers the request. A
                                // repeated path is uploaded and counted each time it appears.
                                if (images.size() == imagesList.size()) {
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
                                    jsonObject.addProperty("CurriculumId", CurriculumId);
                                    jsonObject.addProperty("ChapterId", ChapterId);
                                    jsonObject.addProperty("SectionId", SectionId);
                                    jsonObject.addProperty("CoursewareId", CoursewareId);
                                    jsonObject.addProperty("Content", Content);
                                    // Gson serializes the ImagesBean list into a JSON array, so
                                    // the property names inside Images come from the ImagesBean
                                    // fields.
                                    jsonObject.add("Images", new Gson().toJsonTree(images));
                                    // The outer model's field is reached with CourseModel.this
                                    // because this code runs inside two nested anonymous listener
                                    // classes.
                                    RetrofitClient.getResult(CourseModel.this.object, RetrofitClient.getRetrofitService().requestJson("course", "CourseNoteAdd", jsonObject.toString()), new CallResult<JsonElement>() {
                                        @Override
                                        public void onSuccess(JsonElement jsonElement) {
                                            // The CourseNoteAdd response body is ignored; success
                                            // is signalled with an empty string.
                                            listener.onSuccess("");
                                        }

                                        @Override
                                        public void onFalse(String msg) {
                                            listener.onError(msg);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(String err) {
                                // A failed upload never adds to images, so the count check can no
                                // longer pass and the note is not sent; each failing upload calls
                                // listener.onError once.
                                listener.onError(err);
                            }
                        });
                    }
                }

                @Override
                public void onError(String error) {
                    // If the credential lookup fails, no upload starts and the caller gets the
                    // credential error.
                    listener.onError(error);
                }
            });
        }
    }

    /**
     * Text-only note creation; callers with images go through the overload above, which reaches
     * this method only for an empty or null image list.
     */
    public void addNote(String CurriculumId, String ChapterId, String SectionId, String CoursewareId, String Content, ResponseInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        jsonObject.addProperty("CurriculumId", CurriculumId);
        jsonObject.addProperty("ChapterId", ChapterId);
        jsonObject.addProperty("SectionId", SectionId);
        jsonObject.addProperty("CoursewareId", CoursewareId);
        jsonObject.addProperty("Content", Content);
        // Uses requestJson parsed as a JsonElement, the same endpoint and result handling as the
        // image path, so both overloads report success the same way.
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().requestJson("course", "CourseNoteAdd", jsonObject.toString()), new CallResult<JsonElement>() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                listener.onSuccess("");
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Fetches the member's message items with Status 1 and returns them as a List of MessageInfo.
     */
    public void getMessageList(MessageListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        jsonObject.addProperty("Status", 1);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getMessageList("message", "MessageItemList", jsonObject.toString()), new CallResult<List<MessageInfo>>() {
            @Override
            public void onSuccess(List<MessageInfo> messageInfoList) {
                listener.onSuccess(messageInfoList);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Retrieves playback information for one video id from the aliyunUpload module's
     * GetVideoPlayInfo action; there is no login guard.
     */
    public void getVideoPlayInfo(String videoId, VideoUrlInfoListener listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("VideoId", videoId);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getVideoPlayInfo("aliyunUpload", "GetVideoPlayInfo", jsonObject.toString()), new CallResult<VideoUrlInfo>() {
            @Override
            public void onSuccess(VideoUrlInfo videoUrlInfo) {
                listener.onSuccess(videoUrlInfo);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Loads the advertisement list without a login guard; the body contains only the category id.
     */
    public void getAdvertiseItemList(AdvertisementInfoListener listener) {
        JsonObject jsonObject = new JsonObject();
        // The category id is a fixed string, not a parameter, so every call asks for the same
        // category.
        jsonObject.addProperty("CategoryId", "1854693019981304");
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getAdvertiseItemList("advertise", "AdvertiseItemList", jsonObject.toString()), new CallResult<List<AdvertisementInfo>>() {
            @Override
            public void onSuccess(List<AdvertisementInfo> advertisementInfoList) {
                listener.onSuccess(advertisementInfoList);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Fetches the play information for one courseware as a List of DocumentInfo, keyed only by
     * CoursewareId and sent without a login check.
     */
    public void getCourseCoursewarePlayInfo(String coursewareId, DocumentInfoListener listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CoursewareId", coursewareId);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getCourseCoursewarePlayInfo("course", "CourseCoursewarePlayInfo", jsonObject.toString()), new CallResult<List<DocumentInfo>>() {
            @Override
            public void onSuccess(List<DocumentInfo> documentInfoList) {
                listener.onSuccess(documentInfoList);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Requests the member's viewing statistics from CourseViewStatistics, delivered as a single
     * StudyStatistics object.
     */
    public void getCourseViewStatistics(StudyStatisticsListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        String memberId = "";
        if (GlobalConsts.loginInfo != null) {
            memberId = GlobalConsts.loginInfo.getMemberId();
        }
        jsonObject.addProperty("MemberId", memberId);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getCourseViewStatistics("course", "CourseViewStatistics", jsonObject.toString()), new CallResult<StudyStatistics>() {
            @Override
            public void onSuccess(StudyStatistics studyStatistics) {
                listener.onSuccess(studyStatistics);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Fetches details for one courseware by id, with no login guard and no member id in the body.
     */
    public void getCourseCoursewareDetail(String CoursewareId, CoursewareDetailsInfoListener listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CoursewareId", CoursewareId);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getCourseCoursewareDetail("course", "CourseCoursewareDetail", jsonObject.toString()), new CallResult<CoursewareDetailsInfo>() {
            @Override
            public void onSuccess(CoursewareDetailsInfo coursewareDetailsInfo) {
                listener.onSuccess(coursewareDetailsInfo);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Posts an interaction about an outside item identified by outId, outName and imgUrlCdn,
     * stamped with the member's id, head picture and nickname from loginInfo.
     */
    public void interaction(String outId, String outName, String imgUrlCdn, String type, String content, String status, ResponseInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("OutId", outId);
        jsonObject.addProperty("OutName", outName);
        jsonObject.addProperty("ImgUrlCdn", imgUrlCdn);
        if (GlobalConsts.loginInfo != null) {
            jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
            jsonObject.addProperty("MemberImgUrl", GlobalConsts.loginInfo.getHeadPicture());
            jsonObject.addProperty("MemberName", GlobalConsts.loginInfo.getNickName());
        }
        jsonObject.addProperty("Type", type);
        // Content is left out of the body only when it is exactly the empty string; any other
        // value, including text made only of spaces, is sent.
        if (!"".equals(content)) {
            jsonObject.addProperty("Content", content);
        }
        // Type and status are sent as the caller's strings; this method does not check them
        // against any fixed set.
        jsonObject.addProperty("Status", status);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().interaction("interaction", "InteractionAdd", jsonObject.toString()), new CallResult<NotUseInfo>() {
            @Override
            public void onSuccess(NotUseInfo notUseInfo) {
                // The NotUseInfo result is discarded and the listener gets an empty string, so
                // callers learn only that the post succeeded.
                listener.onSuccess("");
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Lists interactions for one outside item and type, still requiring a login even when no
     * member id is sent.
     */
    public void interactionList(String outId, String type, InteractionInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("OutId", outId);
        jsonObject.addProperty("Type", type);
        // MemberId is added only for type "1" or "2"; for any other type, such as "3", the body
        // carries just OutId and Type.
        if (("1".equals(type) || "2".equals(type)) && GlobalConsts.loginInfo != null) {
            jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        }
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().interactionList("interaction", "InteractionList", jsonObject.toString()), new CallResult<List<InteractionInfoBean>>() {
            @Override
            public void onSuccess(List<InteractionInfoBean> interactionInfoBeanList) {
                listener.onSuccess(interactionInfoBeanList);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Fetches study record statistics for the member as a List of SevenStudyInfo.
     */
    public void courseStudyRecordStatistics(SevenStudyInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        if (GlobalConsts.loginInfo != null) {
            jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        }
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().courseStudyRecordStatistics("course", "CourseStudyRecordStatistics", jsonObject.toString()), new CallResult<List<SevenStudyInfo>>() {
            @Override
            public void onSuccess(List<SevenStudyInfo> sevenStudyInfos) {
                listener.onSuccess(sevenStudyInfos);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Fetches the member's study record entries as a List of XuexiJiluInfo, sending only MemberId.
     */
    public void courseStudyRecord(XuexiJiluInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        if (GlobalConsts.loginInfo != null) {
            jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        }
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().courseStudyRecord("course", "CourseStudyRecord", jsonObject.toString()), new CallResult<List<XuexiJiluInfo>>() {
            @Override
            public void onSuccess(List<XuexiJiluInfo> xuexiJiluInfos) {
                listener.onSuccess(xuexiJiluInfos);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Callback pair used by getCourseList, getCourseListByIds and getMyCourseList; each request
     * ends in either onSuccess or onError, never both.
     */
    public interface CourseListListener {
        void onSuccess(List<CourseInfo> courseInfoList);

        void onError(String msg);
    }

    /**
     * Callback shape for a list of TranstrationOrdersInfo, following the same success and error
     * pattern as the other listeners.
     */
    public interface TranstrationOrdersInfoListener {
        void onSuccess(List<TranstrationOrdersInfo> transtrationOrdersInfoList);

        void onError(String msg);
    }

    /**
     * Shared by getCourseDetail and getCourseCurriculumInfo, so one handler can serve both the
     * member-specific and the member-free detail calls.
     */
    public interface CourseDetailListener {
        void onSuccess(CourseDetail courseDetail);

        void onError(String msg);
    }

    /**
     * Receives the result of getCourseViewStatistics, or the login or server error message.
     */
    public interface StudyStatisticsListener {
        void onSuccess(StudyStatistics studyStatistics);

        void onError(String msg);
    }

    /**
     * Receives the single CoursewareDetailsInfo from getCourseCoursewareDetail.
     */
    public interface CoursewareDetailsInfoListener {
        void onSuccess(CoursewareDetailsInfo coursewareDetailsInfo);

        void onError(String msg);
    }

    /**
     * Receives the notes listed by getNoteList; onError also carries the re-login message when the
     * login guard fails.
     */
    public interface NoteListListener {
        void onSuccess(List<NoteInfo> noteInfoList);

        void onError(String msg);
    }

    /**
     * Receives the interaction list from interactionList.
     */
    public interface InteractionInfoListener {
        void onSuccess(List<InteractionInfoBean> interactionInfoBeanList);

        void onError(String msg);
    }

    /**
     * Receives the statistics list from courseStudyRecordStatistics.
     */
    public interface SevenStudyInfoListener {
        void onSuccess(List<SevenStudyInfo> sevenStudyInfos);

        void onError(String msg);
    }

    /**
     * Receives the record list from courseStudyRecord.
     */
    public interface XuexiJiluInfoListener {
        void onSuccess(List<XuexiJiluInfo> xuexiJiluInfos);

        void onError(String msg);
    }

    /**
     * Receives the authorization data from getPlayAuthInfo; since that method has no login guard,
     * onError here carries only server or network messages.
     */
    public interface PlayAuthListener {
        void onSuccess(PlayAuthInfo playAuthInfo);

        void onError(String msg);
    }

    /**
     * Receives the message list from getMessageList.
     */
    public interface MessageListener {
        void onSuccess(List<MessageInfo> messageInfoList);

        void onError(String msg);
    }

    /**
     * Receives the playback data from getVideoPlayInfo.
     */
    public interface VideoUrlInfoListener {
        void onSuccess(VideoUrlInfo videoUrlInfo);

        void onError(String msg);
    }

    /**
     * Receives the advertisement list from getAdvertiseItemList.
     */
    public interface AdvertisementInfoListener {
        void onSuccess(List<AdvertisementInfo> advertisementInfoList);

        void onError(String msg);
    }

    /**
     * Receives the DocumentInfo list from getCourseCoursewarePlayInfo.
     */
    public interface DocumentInfoListener {
        void onSuccess(List<DocumentInfo> documentInfoList);

        void onError(String msg);
    }
}
