// Part of the stand-in for the app's backend, which cannot be had: the course app (catalogue,
// details, coursewares, study records and statistics, notes, exercises) and the message, advertise,
// news and interaction apps.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubserver.State.Sec;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Bare;
import stubserver.StubServer.Req;

import static stubserver.State.*;

final class CourseApi {
    private final State st;

    CourseApi(State st) {
        this.st = st;
    }

    /** seed views (with their study time and learned flags), interactions and notes */
    void applySeed() {
        int slot = 0;
        for (JsonObject v : objs(arr(st.seed, "views"))) {
            JsonObject m = st.members.get(str(v, "MemberId"));
            long t = daysAgo(dbl(v, "DaysAgo"), slot++);
            JsonObject view = addView(m, str(v, "CurriculumId"), str(v, "ChapterId"), str(v, "SectionId"), str(v, "CoursewareId"), t);
            addStudy(m, view, integer(v, "Seconds"), t, null);
            if (v.has("Learned") && v.get("Learned").getAsBoolean()) {
                st.learned.add(str(m, "MemberId") + "|" + str(v, "CurriculumId") + "|" + str(v, "CoursewareId"));
            }
        }
        for (JsonObject i : objs(arr(st.seed, "interactions"))) {
            JsonObject m = st.members.get(str(i, "MemberId"));
            JsonObject c = st.courses.get(str(i, "OutId"));
            st.interactions.add(obj("Id", st.nextId(), "OutId", str(c, "CurriculumId"), "OutName", str(c, "Name"),
                    "ImgUrlCdn", st.img(str(c, "Image")), "MemberId", str(m, "MemberId"), "MemberImgUrl", st.headUrl(m),
                    "MemberName", str(m, "NickName"), "Type", str(i, "Type"), "Content", str(i, "Content", ""), "Status", "1",
                    "Time", daysAgo(dbl(i, "DaysAgo"), slot++)));
        }
        for (JsonObject n : objs(arr(st.seed, "notes"))) {
            JsonArray images = new JsonArray();
            for (JsonElement e : arr(n, "Images")) images.add(st.img(e.getAsString()));
            addNote(st.members.get(str(n, "MemberId")), n, images, daysAgo(dbl(n, "DaysAgo"), slot++));
        }
    }

    Object handle(Req r) {
        switch (r.app + "/" + r.method) {
            case "course/CourseCurriculumList": {
                String mid = r.memberId();
                List<String> ids = null;
                String filter = r.s("CurriculumIds");
                if (filter != null && !filter.trim().isEmpty()) {
                    ids = new ArrayList<>();
                    for (String id : filter.split("[,，;\\s]+")) if (!id.isEmpty()) ids.add(id);
                }
                JsonArray out = new JsonArray();
                for (JsonObject c : st.courses.values()) if (ids == null || ids.contains(str(c, "CurriculumId"))) out.add(courseInfo(c, mid));
                return out;
            }
            case "course/CourseMyCurriculumList": {
                String mid = r.memberId();
                // bought (or joined for free) courses and courses with a view record, latest activity first
                Map<String, Long> latest = new LinkedHashMap<>();
                for (JsonObject o : st.orders.values()) {
                    if (mid.equals(str(o, "MemberId")) && "2".equals(str(o, "Recharge")) && "1".equals(str(o, "Status"))) {
                        bump(latest, str(o, "CurriculumId"), (long) dbl(o, "Time"));
                    }
                }
                for (JsonObject v : st.views) if (mid.equals(str(v, "MemberId"))) bump(latest, str(v, "CurriculumId"), (long) dbl(v, "Time"));
                List<Map.Entry<String, Long>> entries = new ArrayList<>(latest.entrySet());
                entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
                JsonArray out = new JsonArray();
                for (Map.Entry<String, Long> e : entries) {
                    JsonObject c = st.courses.get(e.getKey());
                    if (c != null) out.add(courseInfo(c, mid));
                }
                return out;
            }
            case "course/CourseCurriculumDetail":
                return courseDetail(course(r.need("CurriculumId")), r.memberId());
            case "course/CourseCurriculumInfo":
                return courseDetail(course(r.need("CurriculumId")), null);
            case "course/CourseCoursewareDetail":
                return coursewareDetail(courseware(r.need("CoursewareId")));
            case "course/CourseCoursewarePlayInfo":
                return documentPages(courseware(r.need("CoursewareId")));
            case "course/CourseViewAdd": {
                JsonObject m = r.needMember();
                course(r.need("CurriculumId"));
                JsonObject v = addView(m, r.s("CurriculumId"), r.s("ChapterId"), r.s("SectionId"), r.s("CoursewareId"), now());
                return obj("ViewId", str(v, "ViewId"));
            }
            case "course/CourseViewEdit": {
                JsonObject m = r.needMember();
                String cid = r.need("CurriculumId"), cwid = r.need("CoursewareId");
                int interval = Math.max(0, Math.min(60, (int) dbl(r.data, "IntervalTime")));
                JsonObject view = null;
                for (JsonObject v : st.views) {
                    if (str(v, "MemberId").equals(str(m, "MemberId")) && cid.equals(str(v, "CurriculumId")) && cwid.equals(str(v, "CoursewareId"))) view = v;
                }
                addStudy(m, view, interval, now(), r.s("WatchDuration"));
                return StubServer.empty();
            }
            case "course/CourseCoursewareLearned": {
                String mid = r.memberId();
                course(r.need("CurriculumId"));
                st.learned.add(mid + "|" + r.s("CurriculumId") + "|" + r.need("CoursewareId"));
                return StubServer.empty();
            }
            case "course/CourseViewStatistics":
                return statistics(r.memberId());
            case "course/CourseStudyRecordStatistics":
                return sevenDays(r.memberId());
            case "course/CourseStudyRecord":
                return studyRecord(r.memberId());
            case "course/CourseNoteList": {
                String mid = r.memberId();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject n : st.notes) {
                    if (mid.equals(str(n, "MemberId")) && matches(r, n, "CurriculumId") && matches(r, n, "CoursewareId")) list.add(n);
                }
                Collections.reverse(list);
                JsonArray out = new JsonArray();
                for (JsonObject n : list) out.add(noteJson(n));
                return out;
            }
            case "course/CourseNoteAdd": {
                JsonObject m = r.needMember();
                JsonArray images = new JsonArray();
                for (JsonObject i : objs(arr(r.data, "Images"))) {
                    String u = st.objectUrl(str(i, "ImgUrl"), DOC_BUCKET);
                    if (!u.isEmpty()) images.add(u);
                }
                if (r.s("Content", "").trim().isEmpty() && images.size() == 0) throw new ApiError(ApiError.PARAM, "笔记内容不能为空");
                course(r.need("CurriculumId"));
                JsonObject n = addNote(m, r.data, images, now());
                return obj("NoteId", str(n, "NoteId"));
            }
            case "course/CourseExercisesList": {
                r.needMember();
                String cwid = r.s("CoursewareId");
                JsonArray out = new JsonArray();
                for (JsonObject e : st.exercises) if (cwid != null && cwid.equals(str(e, "CoursewareId"))) out.add(exercise(e, r));
                return out;
            }
            case "message/MessageItemList": {
                String mid = r.memberId();
                Set<String> viewed = readSet(st.messagesViewed, mid);
                List<JsonObject> list = new ArrayList<>(st.messages);
                Collections.reverse(list);
                JsonArray out = new JsonArray();
                for (JsonObject msg : list) {
                    String t = fmt(daysAgo(dbl(msg, "DaysAgo"), 0));
                    out.add(obj("MessageItemId", str(msg, "MessageItemId"), "Title", str(msg, "Title"), "Content", str(msg, "Content"),
                            "AddTime", t, "EditTime", t, "Status", "1", "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId,
                            "IsViewed", viewed.contains(str(msg, "MessageItemId")) ? 1 : 0));
                }
                return out;
            }
            case "advertise/AdvertiseItemList": {
                String category = r.s("CategoryId");
                JsonArray out = new JsonArray();
                for (JsonObject a : st.ads) {
                    if (category != null && !category.equals(str(a, "CategoryId"))) continue;
                    JsonObject c = st.courses.get(str(a, "CurriculumId"));
                    out.add(obj("Id", str(a, "AdvertiseItemId"), "AdvertiseItemId", str(a, "AdvertiseItemId"), "Title", str(a, "Title"),
                            "ImgUrl", st.img(str(a, "Image")), "CurriculumId", str(a, "CurriculumId", ""),
                            "AppTpl", c == null ? "" : str(c, "AppTpl"), "CategoryId", str(a, "CategoryId"), "LinkUrl", "",
                            "Sort", str(a, "Sort"), "Status", "1"));
                }
                return out;
            }
            case "news/NewsItemList": {
                String mid = r.memberId();
                int page = Math.max(1, (int) dbl(r.data, "Page")), size = (int) dbl(r.data, "PageSize");
                if (size <= 0) size = 10;
                List<JsonObject> list = newsNewestFirst();
                Set<String> read = readSet(st.newsRead, mid);
                JsonArray out = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                    out.add(newsJson(list.get(i), mid));
                    read.add(str(list.get(i), "NewsId"));
                }
                return out;
            }
            case "news/NewsNotReadNum": {
                Set<String> read = readSet(st.newsRead, r.memberId());
                int n = 0;
                for (JsonObject item : st.news) if (!read.contains(str(item, "NewsId"))) n++;
                return new Bare(obj("not_read", String.valueOf(n)));
            }
            case "interaction/InteractionAdd":
                return interactionAdd(r);
            case "interaction/InteractionList":
                return interactionList(r);
            default:
                throw ApiError.unknown(r);
        }
    }

    // ---------------------------------------------------------------- courses

    private JsonObject course(String id) {
        JsonObject c = st.courses.get(id);
        if (c == null) throw new ApiError(ApiError.NOT_FOUND, "课程不存在");
        return c;
    }

    private JsonObject courseware(String id) {
        JsonObject cw = st.coursewares.get(id);
        if (cw == null) throw new ApiError(ApiError.NOT_FOUND, "课件不存在");
        return cw;
    }

    private int learnedNum(String cid) {
        Set<String> who = new HashSet<>();
        for (JsonObject v : st.views) if (cid.equals(str(v, "CurriculumId"))) who.add(str(v, "MemberId"));
        return who.size();
    }

    private int viewTimes(String cid, String cwid) {
        int n = 0;
        for (JsonObject v : st.views) {
            if (cid.equals(str(v, "CurriculumId")) && (cwid == null || cwid.equals(str(v, "CoursewareId")))) n++;
        }
        return n;
    }

    private JsonArray introArr(JsonObject o) {
        JsonArray out = new JsonArray();
        int sort = 0;
        for (JsonObject b : objs(arr(o, "IntroArr"))) {
            String content = "2".equals(str(b, "Type")) ? st.img(str(b, "Content")) : str(b, "Content");
            out.add(obj("Type", str(b, "Type"), "Content", content, "Sort", String.valueOf(++sort)));
        }
        return out;
    }

    /** CourseInfo; mid may be null */
    JsonObject courseInfo(JsonObject c, String mid) {
        String cid = str(c, "CurriculumId");
        List<Sec> secs = st.sections(c);
        Sec pos = secs.isEmpty() ? null : secs.get(0);
        boolean allLearned = !secs.isEmpty();
        int total = 0, free = 0;
        for (Sec s : secs) {
            total += totalTime(s.cw);
            if (integer(s.section, "IsFree") == 1) free++;
            if (mid == null || !st.learned.contains(mid + "|" + cid + "|" + str(s.section, "CoursewareId"))) allLearned = false;
        }
        if (mid != null) {
            JsonObject last = null;
            for (JsonObject v : st.views) if (mid.equals(str(v, "MemberId")) && cid.equals(str(v, "CurriculumId"))) last = v;
            if (last != null) {
                for (Sec s : secs) {
                    if (str(s.section, "SectionId").equals(str(last, "SectionId"))
                            || (last.get("SectionId").isJsonNull() && str(s.section, "CoursewareId").equals(str(last, "CoursewareId")))) pos = s;
                }
            }
        }
        long added = daysAgo(dbl(c, "DaysAgo"), 0);
        return obj("Name", str(c, "Name"), "CategoryName", str(c, "CategoryName"),
                "ChapterName", pos == null ? "" : str(pos.cw, "Name"), "PromotionWord", str(c, "PromotionWord"),
                "PrimaryCategory", str(c, "PrimaryCategory"), "Discount", "10", "MemberIds", "", "Price", dbl(c, "Price"),
                "IsMust", str(c, "IsMust", "0"), "IsLearned", allLearned ? 1 : 0, "Crowd", str(c, "Crowd"),
                "SystemId", st.defaultStoreId, "ContentType", integer(c, "ContentType"), "Intro", str(c, "Intro"),
                "StoreId", st.defaultStoreId, "AddTime", fmt(added), "CurriculumId", cid, "Status", "1",
                "OriginalPrice", num(dbl(c, "OriginalPrice")), "LearnedNum", String.valueOf(learnedNum(cid)),
                "ViewTimes", String.valueOf(viewTimes(cid, null)), "Permission", "0", "ImgUrlCdn", st.img(str(c, "Image")),
                "ChaptersNum0", arr(c, "Chapters").size(), "ChaptersNum1", secs.size(),
                "ChapterNum", pos == null ? 0 : pos.chapterNum, "SectionNum", pos == null ? 0 : pos.sectionNum,
                "CoursewareTotalTime", String.valueOf(total), "IntroArr", introArr(c), "IsFromPub", "0",
                "AppTpl", str(c, "AppTpl"), "FreeCourseware", String.valueOf(free),
                "IsBuy", mid != null && st.owns(mid, cid) ? 1 : 0, "IsSell", integer(c, "IsSell"));
    }

    /** CourseDetail; mid null gives no member flags (CourseCurriculumInfo) */
    private JsonObject courseDetail(JsonObject c, String mid) {
        String cid = str(c, "CurriculumId");
        List<Sec> secs = st.sections(c);
        JsonArray chapters = new JsonArray();
        JsonObject current = null;
        JsonArray sections = null;
        int free = 0;
        for (Sec s : secs) {
            if (s.chapter != current) {
                current = s.chapter;
                sections = new JsonArray();
                chapters.add(obj("ChapterId", str(s.chapter, "ChapterId"), "ChapterNum", s.chapterNum,
                        "ChapterName", str(s.chapter, "ChapterName"), "Sections", sections));
            }
            if (integer(s.section, "IsFree") == 1) free++;
            sections.add(sectionJson(c, s, mid));
        }
        long added = daysAgo(dbl(c, "DaysAgo"), 0);
        return obj("CurriculumId", cid, "Name", str(c, "Name"), "PromotionWord", str(c, "PromotionWord"),
                "ContentType", str(c, "ContentType"), "Intro", str(c, "Intro"), "ImgUrlCdn", st.img(str(c, "Image")),
                "PrimaryCategory", str(c, "PrimaryCategory"), "Crowd", str(c, "Crowd"), "Price", dbl(c, "Price"),
                "OriginalPrice", num(dbl(c, "OriginalPrice")), "Discount", "10", "FreeCourseware", String.valueOf(free),
                "Permission", "0", "MemberIds", "", "IsMust", str(c, "IsMust", "0"), "Status", "1",
                "SectionNum", String.valueOf(secs.size()), "AddTime", fmt(added), "ViewTimes", String.valueOf(viewTimes(cid, null)),
                "LearnedNum", String.valueOf(learnedNum(cid)), "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId,
                "ChaptersNum0", chapters.size(), "ChaptersNum1", secs.size(), "CategoryName", str(c, "CategoryName"),
                "ChapterNum", String.valueOf(chapters.size()), "IsBuy", mid != null && st.owns(mid, cid) ? 1 : 0,
                "IsSell", integer(c, "IsSell"), "CollectionType", mid != null && active(mid, "1", cid) ? 1 : 0,
                "PraiseType", mid != null && active(mid, "2", cid) ? 1 : 0, "Chapters", chapters, "IntroArr", introArr(c));
    }

    private JsonObject sectionJson(JsonObject c, Sec s, String mid) {
        String cid = str(c, "CurriculumId");
        JsonObject cw = s.cw;
        String cwid = str(cw, "CoursewareId");
        int type = integer(cw, "ContentType");
        boolean doc = type != 1 && type != 2;
        byte[] zip = doc ? MediaApi.docZip(cw) : null;
        Set<String> learners = new HashSet<>();
        for (String key : st.learned) if (key.endsWith("|" + cid + "|" + cwid)) learners.add(key);
        String image = st.img(str(cw, "Image"));
        return obj("SectionId", str(s.section, "SectionId"), "SectionNum", s.sectionNum, "SectionName", str(cw, "Name"),
                "CoursewareId", cwid, "Name", str(cw, "Name"), "Intro", str(cw, "Intro"), "ContentType", type, "Price", "0",
                "CoverPlan", image, "ImgUrl", image, "FileMd5", zip == null ? "" : md5(zip),
                "FileAddress", doc ? st.url("/media/doc/" + cwid + ".pdf") : "", "FileSize", zip == null ? "0" : String.valueOf(zip.length),
                "FileType", doc ? "pdf" : type == 1 ? "mp4" : "mp3", "VideoId", str(cw, "VideoId", ""), "PageStopTime", "0",
                "Speaker", speakers(cw), "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId,
                "IsFree", integer(s.section, "IsFree") == 1 || dbl(c, "Price") == 0 ? 1 : 0,
                "LearnedNum", String.valueOf(learners.size()), "ViewTimes", String.valueOf(viewTimes(cid, cwid)), "Status", "1",
                "TotalTime", totalTime(cw), "AddTime", fmt(daysAgo(dbl(c, "DaysAgo"), 1)),
                "IsLearned", mid != null && st.learned.contains(mid + "|" + cid + "|" + cwid) ? 1 : 0,
                "ZipFileAddress", doc ? st.url("/media/doc/" + cwid + ".zip") : "", "IntroArr", introArr(cw),
                "Lecturers", lecturers(cw, false));
    }

    private String speakers(JsonObject cw) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement id : arr(cw, "Lecturers")) {
            JsonObject l = st.lecturers.get(id.getAsString());
            if (l == null) continue;
            if (sb.length() > 0) sb.append("、");
            sb.append(str(l, "Name"));
        }
        return sb.toString();
    }

    private JsonArray lecturers(JsonObject cw, boolean coursewareShape) {
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(cw, "Lecturers")) {
            JsonObject l = st.lecturers.get(id.getAsString());
            if (l == null) continue;
            String photo = st.img(str(l, "Photo"));
            JsonObject o = obj("Id", str(l, "LecturerId"), "LecturerId", str(l, "LecturerId"), "Name", str(l, "Name"),
                    "Company", str(l, "Company"), "Position", str(l, "Position"), "Intro", str(l, "Intro"),
                    "Introduction", str(l, "Intro"), "Photo", photo, "Realm", str(l, "Realm"), "StoreId", st.defaultStoreId,
                    "SystemId", st.defaultStoreId, "ImgUrl", photo);
            if (coursewareShape) {
                put(o, "Status", "1");
                put(o, "UserId", "1");
                put(o, "UserName", "admin");
                put(o, "IsFromPub", "0");
                put(o, "PubLecturerId", "");
            }
            out.add(o);
        }
        return out;
    }

    private JsonObject coursewareDetail(JsonObject cw) {
        String cwid = str(cw, "CoursewareId");
        int type = integer(cw, "ContentType");
        boolean doc = type != 1 && type != 2;
        byte[] zip = doc ? MediaApi.docZip(cw) : null;
        int views = 0;
        Set<String> learners = new HashSet<>();
        for (JsonObject v : st.views) if (cwid.equals(str(v, "CoursewareId"))) views++;
        for (String key : st.learned) if (key.endsWith("|" + cwid)) learners.add(key.substring(0, key.indexOf('|')));
        String image = st.img(str(cw, "Image"));
        String t = fmt(daysAgo(40, 0));
        return obj("CoursewareId", cwid, "Name", str(cw, "Name"), "Copyright", "", "Intro", str(cw, "Intro"), "IntroJson", "",
                "ContentType", String.valueOf(type), "TotalTime", String.valueOf(totalTime(cw)), "CoverPlan", image,
                "FileMd5", zip == null ? "" : md5(zip), "Price", "0",
                "FileAddress", doc ? st.url("/media/doc/" + cwid + ".pdf") : "", "FileSize", zip == null ? "0" : String.valueOf(zip.length),
                "FileType", doc ? "pdf" : type == 1 ? "mp4" : "mp3", "PageStopTime", "0",
                "AllFileSize", zip == null ? "0" : String.valueOf(zip.length),
                "ZipFileAddress", doc ? st.url("/media/doc/" + cwid + ".zip") : "", "ZipFileSize", zip == null ? "0" : String.valueOf(zip.length),
                "AliyunTaskId", "", "AliyunCreateTime", "", "AliyunStatus", "", "AliyunPageCount", String.valueOf(arr(cw, "Pages").size()),
                "AliyunFinishTime", "", "VideoId", str(cw, "VideoId", ""), "StoreId", st.defaultStoreId, "AddTime", t, "EditTime", t,
                "SystemId", st.defaultStoreId, "UserId", "1", "UserName", "admin", "SubtitleFile", "", "SubtitleFileSize", "",
                "SubtitleFileUrl", "", "SubtitleFileJson", "", "Status", "1", "UploadStatus", "1", "ViewTimes", String.valueOf(views),
                "LearnedNum", String.valueOf(learners.size()), "ImgUrl", image, "Speaker", speakers(cw), "IsFromPub", "0",
                "PubCoursewareId", "", "SubtitleFileArr", subtitles(cw), "IntroArr", introArr(cw), "Lecturers", lecturers(cw, true));
    }

    /** the courseware's subtitle languages; MediaApi serves each file */
    private JsonArray subtitles(JsonObject cw) {
        JsonArray out = new JsonArray();
        for (JsonObject s : objs(arr(cw, "Subtitles"))) {
            String code = str(s, "LanguageCode"), file = str(cw, "CoursewareId") + "-" + code + ".srt";
            out.add(obj("SubtitleFile", file, "SubtitleFileSize", String.valueOf(MediaApi.srt(cw, code).length), "LanguageCode", code,
                    "LanguageName", str(s, "LanguageName"), "SubtitleFileUrl", st.url("/media/sub/" + file)));
        }
        return out;
    }

    /** DocumentInfo pages of a document courseware; other kinds have none */
    private JsonArray documentPages(JsonObject cw) {
        JsonArray out = new JsonArray();
        String cwid = str(cw, "CoursewareId");
        int no = 0;
        for (JsonObject p : objs(arr(cw, "Pages"))) {
            no++;
            String imgName = cwid + "-p" + no;
            int seconds = Math.max(1, integer(p, "Seconds"));
            String imgPath = "/media/img/" + imgName + ".png";
            String audioPath = "/media/audio/" + imgName + "_" + seconds + "s.mp3";
            String t = fmt(daysAgo(40, no));
            out.add(obj("CoursewareImmId", cwid + "0" + no, "CoursewareId", cwid, "ImageUrl", imgPath.substring(1),
                    "ImageSize", String.valueOf(MediaApi.png(imgName).length), "Commentary", str(p, "Commentary"),
                    "AudioUrl", audioPath.substring(1), "AudioSize", String.valueOf(MediaApi.mp3(seconds).length), "VideoId", "",
                    "AddTime", t, "EditTime", t, "Sort", String.valueOf(no), "StoreId", st.defaultStoreId,
                    "SystemId", st.defaultStoreId, "No", no, "ImgUrl", st.url(imgPath), "AudioOssUrl", st.url(audioPath)));
        }
        return out;
    }

    // ---------------------------------------------------------------- study records

    private JsonObject addView(JsonObject m, String cid, String chapterId, String sectionId, String cwid, long time) {
        JsonObject v = obj("ViewId", st.nextId(), "MemberId", str(m, "MemberId"), "CurriculumId", cid, "ChapterId", chapterId,
                "SectionId", sectionId, "CoursewareId", cwid, "Time", time, "Seconds", 0, "Position", "0");
        st.views.add(v);
        return v;
    }

    private void addStudy(JsonObject m, JsonObject view, int seconds, long time, String position) {
        TreeMap<String, Integer> days = st.studySeconds.get(str(m, "MemberId"));
        if (days == null) st.studySeconds.put(str(m, "MemberId"), days = new TreeMap<>());
        String d = day(time);
        days.put(d, (days.containsKey(d) ? days.get(d) : 0) + seconds);
        if (view != null) {
            view.addProperty("Seconds", integer(view, "Seconds") + seconds);
            if (position != null) view.addProperty("Position", position);
        }
    }

    private int studied(String mid, LocalDate d) {
        TreeMap<String, Integer> days = st.studySeconds.get(mid);
        Integer s = days == null ? null : days.get(d.toString());
        return s == null ? 0 : s;
    }

    private JsonObject statistics(String mid) {
        LocalDate today = LocalDate.now(ZONE);
        int total = 0;
        TreeMap<String, Integer> days = st.studySeconds.get(mid);
        if (days != null) for (int s : days.values()) total += s;
        int streak = 0;
        LocalDate d = studied(mid, today) > 0 ? today : today.minusDays(1);
        while (studied(mid, d) > 0) {
            streak++;
            d = d.minusDays(1);
        }
        return obj("TodayLearn", minutes(studied(mid, today)), "ContinuityDays", String.valueOf(streak), "TotalLearn", minutes(total));
    }

    private JsonArray sevenDays(String mid) {
        LocalDate today = LocalDate.now(ZONE);
        JsonArray out = new JsonArray();
        for (int i = 6; i >= 0; i--) {
            LocalDate d = today.minusDays(i);
            out.add(obj("WatchDuration", minutes(studied(mid, d)), "Time", String.valueOf(d.atStartOfDay(ZONE).toEpochSecond())));
        }
        return out;
    }

    private JsonArray studyRecord(String mid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : st.views) if (mid.equals(str(v, "MemberId"))) list.add(v);
        list.sort((a, b) -> Long.compare((long) dbl(b, "Time"), (long) dbl(a, "Time")));
        Map<String, JsonArray> byDay = new LinkedHashMap<>();
        for (JsonObject v : list) {
            long t = (long) dbl(v, "Time");
            String d = day(t);
            JsonArray records = byDay.get(d);
            if (records == null) byDay.put(d, records = new JsonArray());
            JsonObject c = st.courses.get(str(v, "CurriculumId"));
            JsonObject cw = st.coursewares.get(str(v, "CoursewareId"));
            String chapterName = "";
            for (Sec s : st.sections(c)) if (str(s.chapter, "ChapterId").equals(str(v, "ChapterId"))) chapterName = str(s.chapter, "ChapterName");
            records.add(obj("Id", str(v, "ViewId"), "AddTime", fmt(t), "CurriculumId", str(v, "CurriculumId"),
                    "ChapterName", chapterName, "CoursewareId", str(v, "CoursewareId"), "CoursewareName", str(cw, "Name", ""),
                    "SectionName", str(cw, "Name", ""), "date", d, "AppTpl", str(c, "AppTpl"), "CurriculumName", str(c, "Name")));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byDay.entrySet()) out.add(obj("date", e.getKey(), "Record", e.getValue()));
        return out;
    }

    private static void bump(Map<String, Long> latest, String id, long t) {
        Long old = latest.get(id);
        if (old == null || old < t) latest.put(id, t);
    }

    // ---------------------------------------------------------------- notes and exercises

    private JsonObject addNote(JsonObject m, JsonObject d, JsonArray imageUrls, long time) {
        JsonObject n = obj("NoteId", st.nextId(), "MemberId", str(m, "MemberId"), "CurriculumId", str(d, "CurriculumId"),
                "ChapterId", str(d, "ChapterId"), "SectionId", str(d, "SectionId"), "CoursewareId", str(d, "CoursewareId"),
                "Content", str(d, "Content", ""), "Images", imageUrls, "Time", time);
        st.notes.add(n);
        return n;
    }

    private JsonObject noteJson(JsonObject n) {
        JsonObject c = st.courses.get(str(n, "CurriculumId"));
        JsonObject cw = st.coursewares.get(str(n, "CoursewareId"));
        String chapterName = "";
        for (Sec s : st.sections(c)) if (str(s.chapter, "ChapterId").equals(str(n, "ChapterId"))) chapterName = str(s.chapter, "ChapterName");
        String t = fmt((long) dbl(n, "Time"));
        JsonArray images = new JsonArray();
        int i = 0;
        for (JsonElement u : arr(n, "Images")) {
            images.add(obj("Id", str(n, "NoteId") + "0" + (++i), "NoteId", str(n, "NoteId"), "ImgTitle", "", "ImgUrl", u.getAsString(),
                    "AddTime", t, "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId));
        }
        return obj("NoteId", str(n, "NoteId"), "MemberId", str(n, "MemberId"), "CurriculumId", str(n, "CurriculumId"),
                "ChapterId", str(n, "ChapterId"), "SectionId", str(n, "SectionId"), "CoursewareId", str(n, "CoursewareId"),
                "Content", str(n, "Content"), "AddTime", t, "EditTime", t, "CurriculumName", str(c, "Name", ""),
                "ChapterName", chapterName, "SectionName", str(cw, "Name", ""), "CoursewareName", str(cw, "Name", ""),
                "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId, "Images", images);
    }

    private static boolean matches(Req r, JsonObject o, String field) {
        String want = r.s(field);
        return want == null || want.isEmpty() || want.equals(str(o, field));
    }

    private JsonObject exercise(JsonObject e, Req r) {
        String id = str(e, "ExercisesId");
        JsonArray items = new JsonArray();
        int i = 0;
        for (JsonObject it : objs(arr(e, "Items"))) {
            String itemId = id + (++i);
            items.add(obj("Id", itemId, "ExercisesItemId", itemId, "ExercisesId", id, "ItemVale", str(it, "ItemVale"),
                    "RightKey", integer(it, "RightKey"), "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId));
        }
        String t = fmt(daysAgo(40, 0));
        return obj("ExercisesId", id, "Type", str(e, "Type"), "Title", str(e, "Title"), "Difficulty", "1", "AddTime", t, "EditTime", t,
                "CoursewareId", str(e, "CoursewareId"), "ChapterId", r.s("ChapterId"), "CurriculumId", r.s("CurriculumId"),
                "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId, "Items", items);
    }

    // ---------------------------------------------------------------- news

    private List<JsonObject> newsNewestFirst() {
        List<JsonObject> list = new ArrayList<>(st.news);
        list.sort((a, b) -> Long.compare(Long.parseLong(str(b, "NewsId")), Long.parseLong(str(a, "NewsId"))));
        return list;
    }

    private JsonObject newsJson(JsonObject n, String mid) {
        JsonObject c = st.courses.get(str(n, "OutId"));
        long t = daysAgo(dbl(n, "DaysAgo"), 2);
        JsonObject info = null;
        if (c != null) {
            JsonObject ci = courseInfo(c, mid);
            String image = st.img(str(c, "Image"));
            info = obj("Id", str(c, "CurriculumId"), "CurriculumId", str(c, "CurriculumId"), "Name", str(c, "Name"),
                    "PromotionWord", str(c, "PromotionWord"), "ContentType", str(c, "ContentType"), "Intro", str(c, "Intro"),
                    "IntroJson", "", "CoverPlan", image, "CoverPlan2", image, "CoverPlan3", image,
                    "PrimaryCategory", str(c, "PrimaryCategory"), "Crowd", str(c, "Crowd"), "Price", dbl(c, "Price"),
                    "OriginalPrice", num(dbl(c, "OriginalPrice")), "Discount", "10", "Commission", "0",
                    "FreeCourseware", str(ci, "FreeCourseware"), "Permission", "0", "MemberIds", "", "IsMust", str(c, "IsMust", "0"),
                    "Sort", "0", "Status", "1", "AddTime", str(ci, "AddTime"), "ViewTimes", str(ci, "ViewTimes"),
                    "LearnedNum", str(ci, "LearnedNum"), "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId,
                    "UserId", "1", "UserName", "admin", "UserType", "1", "IsFromPub", "0", "PubCurriculumId", "",
                    "IsSingleChapter", arr(c, "Chapters").size() == 1 ? "1" : "0", "ToAllMemberType", "1",
                    "AppTpl", str(c, "AppTpl"), "IsNewCurriculum", "1".equals(str(n, "Type")) ? "1" : "0", "ImgUrlCdn", image,
                    "ChaptersNum0", ci.get("ChaptersNum0"), "ChaptersNum1", ci.get("ChaptersNum1"), "IntroArr", ci.get("IntroArr"));
        }
        return obj("NewsId", str(n, "NewsId"), "Title", str(n, "Title"), "Type", str(n, "Type"), "OutId", str(n, "OutId"),
                "OutName", c == null ? "" : str(c, "Name"), "Status", "1", "AddTime", fmt(t), "AddDate", day(t),
                "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId, "IsNewCurriculum", "1".equals(str(n, "Type")) ? 1 : 0,
                "CurriculumInfo", info);
    }

    // ---------------------------------------------------------------- interactions

    private boolean active(String mid, String type, String outId) {
        for (JsonObject i : st.interactions) {
            if (mid.equals(str(i, "MemberId")) && type.equals(str(i, "Type")) && outId.equals(str(i, "OutId")) && "1".equals(str(i, "Status"))) return true;
        }
        return false;
    }

    private Object interactionAdd(Req r) {
        JsonObject m = r.needMember();
        String mid = str(m, "MemberId");
        String type = r.need("Type");
        String status = r.s("Status", "1");
        JsonObject c = course(r.need("OutId"));
        String cid = str(c, "CurriculumId");
        if ("1".equals(type) || "2".equals(type)) {
            JsonObject found = null;
            for (JsonObject i : st.interactions) {
                if (mid.equals(str(i, "MemberId")) && type.equals(str(i, "Type")) && cid.equals(str(i, "OutId"))) found = i;
            }
            if ("2".equals(status)) {
                if (found == null || !"1".equals(str(found, "Status"))) {
                    throw new ApiError(ApiError.REFUSED, "1".equals(type) ? "尚未收藏该课程" : "尚未点赞该课程");
                }
                found.addProperty("Status", "2");
                return obj("Id", str(found, "Id"));
            }
            if (found != null && "1".equals(str(found, "Status"))) {
                throw new ApiError(ApiError.REFUSED, "1".equals(type) ? "已收藏过该课程" : "已点赞过该课程");
            }
            if (found != null) st.interactions.remove(found);
        } else if ("3".equals(type)) {
            if (r.s("Content", "").trim().isEmpty()) throw new ApiError(ApiError.PARAM, "评论内容不能为空");
        } else {
            throw new ApiError(ApiError.PARAM, "Type 只能是 1、2、3");
        }
        JsonObject i = obj("Id", st.nextId(), "OutId", cid, "OutName", r.s("OutName", str(c, "Name")),
                "ImgUrlCdn", r.s("ImgUrlCdn", st.img(str(c, "Image"))), "MemberId", mid,
                "MemberImgUrl", r.s("MemberImgUrl", st.headUrl(m)), "MemberName", r.s("MemberName", str(m, "NickName")),
                "Type", type, "Content", r.s("Content", ""), "Status", "1", "Time", now());
        st.interactions.add(i);
        return obj("Id", str(i, "Id"));
    }

    private Object interactionList(Req r) {
        String type = r.need("Type");
        String outId = r.s("OutId", "");
        List<JsonObject> list = new ArrayList<>();
        String mid = null;
        if ("1".equals(type) || "2".equals(type)) mid = r.memberId();
        for (JsonObject i : st.interactions) {
            if (!type.equals(str(i, "Type")) || !"1".equals(str(i, "Status"))) continue;
            if (!outId.isEmpty() && !outId.equals(str(i, "OutId"))) continue;
            if (mid != null && !mid.equals(str(i, "MemberId"))) continue;
            list.add(i);
        }
        list.sort((a, b) -> Long.compare((long) dbl(b, "Time"), (long) dbl(a, "Time")));
        JsonArray out = new JsonArray();
        for (JsonObject i : list) {
            JsonObject c = st.courses.get(str(i, "OutId"));
            JsonObject o = i.deepCopy();
            o.remove("Time");
            put(o, "AddTime", fmt((long) dbl(i, "Time")));
            put(o, "CurriculumId", str(i, "OutId"));
            put(o, "AppTpl", c == null ? "" : str(c, "AppTpl"));
            put(o, "Price", c == null ? 0.0 : dbl(c, "Price"));
            put(o, "StoreId", st.defaultStoreId);
            put(o, "SystemId", st.defaultStoreId);
            out.add(o);
        }
        return out;
    }
}
