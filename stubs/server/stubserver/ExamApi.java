// Part of the stand-in for the app's backend, which cannot be had: the online (exam rules, papers,
// grading, records) and certificate apps.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.State.*;

final class ExamApi {
    private static final String[] LETTERS = {"A", "B", "C", "D"};
    private final State st;

    ExamApi(State st) {
        this.st = st;
    }

    /** seed papers: started and submitted with the given answers (QuestionId -> item ids) */
    void applySeed() {
        int slot = 0;
        for (JsonObject p : objs(arr(st.seed, "papers"))) {
            JsonObject m = st.members.get(str(p, "MemberId"));
            long t = daysAgo(dbl(p, "DaysAgo"), slot++);
            JsonObject paper = startPaper(st.rules.get(str(p, "RuleId")), m, str(m, "Mobile"), t);
            JsonObject answers = p.getAsJsonObject("Answers");
            Map<String, String> byPaperQuestion = new HashMap<>();
            for (JsonObject q : objs(arr(paper, "Questions"))) {
                byPaperQuestion.put(str(q, "PaperQuestionId"), str(answers, str(q, "QuestionId"), ""));
            }
            submit(paper, byPaperQuestion, t + 120000L);
        }
    }

    Object handle(Req r) {
        switch (r.app + "/" + r.method) {
            case "online/OnlineRuleList": {
                String mid = r.memberId();
                String cid = r.need("CurriculumId");
                JsonArray out = new JsonArray();
                for (JsonObject rule : st.rules.values()) if (cid.equals(str(rule, "CurriculumId"))) out.add(ruleJson(rule, mid));
                return out;
            }
            case "online/OnlinePaperAdd":
                return startExam(r);
            case "online/OnlinePaperEdit":
                return finishExam(r);
            case "online/OnlinePaperList": {
                String mid = r.memberId();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject p : st.papers.values()) if (mid.equals(str(p, "MemberId")) && p.has("EndTime")) list.add(p);
                list.sort((a, b) -> Long.compare((long) dbl(b, "EndTime"), (long) dbl(a, "EndTime")));
                JsonArray out = new JsonArray();
                for (JsonObject p : list) out.add(recordJson(p));
                return out;
            }
            case "certificate/CertificateSetList": {
                String mid = r.memberId();
                JsonArray out = new JsonArray();
                for (JsonObject c : st.certs.values()) out.add(certificateSet(c, mid));
                return out;
            }
            case "certificate/CertificateItemList": {
                String mid = r.memberId();
                JsonArray out = new JsonArray();
                for (int i = st.grants.size() - 1; i >= 0; i--) {
                    JsonObject g = st.grants.get(i);
                    if (mid.equals(str(g, "MemberId"))) out.add(grantJson(g));
                }
                return out;
            }
            default:
                throw ApiError.unknown(r);
        }
    }

    // ---------------------------------------------------------------- rules and papers

    private long ruleDate(JsonObject rule, String field) {
        return Instant.now().plusSeconds((long) (dbl(rule, field) * 86400)).toEpochMilli();
    }

    private List<JsonObject> memberPapers(String mid, String ruleId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.papers.values()) if (mid.equals(str(p, "MemberId")) && ruleId.equals(str(p, "RuleId"))) out.add(p);
        return out;
    }

    private double best(String mid, String ruleId) {
        double best = -1;
        for (JsonObject p : memberPapers(mid, ruleId)) if (p.has("EndTime")) best = Math.max(best, dbl(p, "GetScore"));
        return best;
    }

    private JsonObject ruleJson(JsonObject rule, String mid) {
        String ruleId = str(rule, "RuleId");
        double best = best(mid, ruleId);
        String t = fmt(daysAgo(30, 0));
        return obj("RuleId", ruleId, "CurriculumId", str(rule, "CurriculumId"), "RuleTitle", str(rule, "RuleTitle"),
                "ExamTime", String.valueOf(integer(rule, "ExamTime")), "TotalScore", num(dbl(rule, "TotalScore")),
                "StartDate", secs(ruleDate(rule, "StartDays")), "EndDate", secs(ruleDate(rule, "EndDays")),
                "Difficulty", str(rule, "Difficulty", "1"), "WatchDuration", "0", "TestTimes", String.valueOf(integer(rule, "TestTimes")),
                "Status", "1", "AddTime", t, "EditTime", t, "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId,
                "BestGetScore", best < 0 ? "0" : num(best), "Desc", str(rule, "Desc", ""),
                "QuestionNumber", String.valueOf(arr(rule, "Questions").size()),
                "PaperNum", String.valueOf(memberPapers(mid, ruleId).size()), "Chapters", new JsonArray());
    }

    private Object startExam(Req r) {
        JsonObject m = r.needMember();
        String mid = str(m, "MemberId");
        JsonObject rule = st.rules.get(r.need("RuleId"));
        if (rule == null) throw new ApiError(ApiError.NOT_FOUND, "考试不存在");
        long now = now();
        if (now < ruleDate(rule, "StartDays")) throw new ApiError(ApiError.REFUSED, "考试尚未开始");
        if (now > ruleDate(rule, "EndDays")) throw new ApiError(ApiError.REFUSED, "考试已结束");
        JsonObject course = st.courses.get(str(rule, "CurriculumId"));
        if (dbl(course, "Price") > 0 && !st.owns(mid, str(course, "CurriculumId"))) {
            throw new ApiError(ApiError.REFUSED, "请先购买课程后再参加考试");
        }
        int times = integer(rule, "TestTimes");
        if (times > 0 && memberPapers(mid, str(rule, "RuleId")).size() >= times) {
            throw new ApiError(ApiError.REFUSED, "考试次数已用完");
        }
        JsonObject paper = startPaper(rule, m, r.s("Phone", str(m, "Mobile")), now);
        JsonArray t1 = new JsonArray(), t2 = new JsonArray(), t3 = new JsonArray();
        for (JsonObject q : objs(arr(paper, "Questions"))) {
            JsonObject b = obj("QuestionId", str(q, "QuestionId"), "QuestionNumber", integer(q, "QuestionNumber"), "Title", str(q, "Title"),
                    "Type", str(q, "Type"), "CorrectAnswer", "", "PaperItem", str(q, "PaperItem"), "PaperId", str(paper, "PaperId"),
                    "CurriculumId", str(paper, "CurriculumId"), "PaperQuestionId", str(q, "PaperQuestionId"), "MemberId", mid,
                    "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId);
            ("1".equals(str(q, "Type")) ? t1 : "2".equals(str(q, "Type")) ? t2 : t3).add(b);
        }
        return obj("PaperId", str(paper, "PaperId"), "CurriculumId", str(paper, "CurriculumId"),
                "ExamTime", String.valueOf(integer(rule, "ExamTime")), "RuleId", str(rule, "RuleId"),
                "RuleTitle", str(rule, "RuleTitle"), "Type1", t1, "Type2", t2, "Type3", t3);
    }

    /** a new paper holding every question of the rule, true/false first, then single, then multiple choice */
    private JsonObject startPaper(JsonObject rule, JsonObject m, String phone, long time) {
        String paperId = st.nextId();
        List<JsonObject> questions = objs(arr(rule, "Questions"));
        questions.sort((a, b) -> str(a, "Type").compareTo(str(b, "Type")));
        JsonArray qs = new JsonArray();
        int n = 0;
        for (JsonObject q : questions) {
            JsonArray items = new JsonArray();
            TreeSet<String> right = new TreeSet<>();
            int i = 0;
            for (JsonObject it : objs(arr(q, "Items"))) {
                String itemId = str(q, "QuestionId") + (i + 1);
                items.add(obj("QuestionItemId", itemId, "Item", LETTERS[i], "ItemVale", str(it, "ItemVale")));
                if (it.has("Right") && it.get("Right").getAsBoolean()) right.add(itemId);
                i++;
            }
            qs.add(obj("Id", st.nextId(), "PaperQuestionId", st.nextId(), "QuestionId", str(q, "QuestionId"), "Type", str(q, "Type"),
                    "QuestionNumber", ++n, "Title", str(q, "Title"), "CorrectAnswer", String.join(",", right),
                    "PaperItem", GSON.toJson(items), "Answer", "", "Validity", "0"));
        }
        JsonObject paper = obj("PaperId", paperId, "RuleId", str(rule, "RuleId"), "CurriculumId", str(rule, "CurriculumId"),
                "MemberId", str(m, "MemberId"), "Phone", phone, "AddTime", time, "Questions", qs);
        st.papers.put(paperId, paper);
        return paper;
    }

    private Object finishExam(Req r) {
        JsonObject paper = st.papers.get(r.need("PaperId"));
        if (paper == null) throw new ApiError(ApiError.NOT_FOUND, "试卷不存在");
        if (r.member != null && !str(r.member, "MemberId").equals(str(paper, "MemberId"))) {
            throw new ApiError(ApiError.REFUSED, "这不是您的试卷");
        }
        if (paper.has("EndTime")) throw new ApiError(ApiError.REFUSED, "试卷已提交，请勿重复提交");
        Map<String, String> answers = new HashMap<>();
        String text = r.s("QuestionAnswers", "[]");
        try {
            JsonElement el = new JsonParser().parse(text);
            if (el.isJsonArray()) {
                for (JsonObject a : objs(el.getAsJsonArray())) {
                    if (str(a, "PaperQuestionId") != null) answers.put(str(a, "PaperQuestionId"), str(a, "Answer", ""));
                }
            }
        } catch (JsonParseException e) {
            throw new ApiError(ApiError.PARAM, "答案格式错误");
        }
        submit(paper, answers, now());
        return obj("PaperId", str(paper, "PaperId"), "GetScore", str(paper, "GetScore"), "RightNum", str(paper, "RightNum"));
    }

    private void submit(JsonObject paper, Map<String, String> answers, long time) {
        JsonArray qs = arr(paper, "Questions");
        int right = 0;
        for (JsonObject q : objs(qs)) {
            String answer = answers.get(str(q, "PaperQuestionId"));
            if (answer == null) answer = "";
            Set<String> given = new TreeSet<>();
            for (String s : answer.split(",")) if (!s.trim().isEmpty()) given.add(s.trim());
            Set<String> correct = new TreeSet<>(Arrays.asList(str(q, "CorrectAnswer").split(",")));
            boolean ok = !given.isEmpty() && given.equals(correct);
            if (ok) right++;
            q.addProperty("Answer", answer);
            q.addProperty("Validity", ok ? "1" : "0");
        }
        JsonObject rule = st.rules.get(str(paper, "RuleId"));
        double score = qs.size() == 0 ? 0 : Math.round(dbl(rule, "TotalScore") * right / qs.size());
        paper.addProperty("GetScore", num(score));
        paper.addProperty("RightNum", String.valueOf(right));
        paper.addProperty("EndTime", time);
        issueCertificates(str(paper, "MemberId"), time);
    }

    private JsonObject recordJson(JsonObject p) {
        JsonObject rule = st.rules.get(str(p, "RuleId"));
        JsonArray qs = new JsonArray();
        for (JsonObject q : objs(arr(p, "Questions"))) {
            qs.add(obj("Id", str(q, "Id"), "PaperQuestionId", str(q, "PaperQuestionId"), "CurriculumId", str(p, "CurriculumId"),
                    "PaperId", str(p, "PaperId"), "QuestionId", str(q, "QuestionId"), "Type", str(q, "Type"),
                    "QuestionNumber", str(q, "QuestionNumber"), "Title", str(q, "Title"), "CorrectAnswer", str(q, "CorrectAnswer"),
                    "Answer", str(q, "Answer"), "Validity", str(q, "Validity"), "PaperItem", str(q, "PaperItem"),
                    "MemberId", str(p, "MemberId"), "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId));
        }
        return obj("PaperId", str(p, "PaperId"), "RuleId", str(p, "RuleId"), "CurriculumId", str(p, "CurriculumId"),
                "RuleTitle", str(rule, "RuleTitle"), "GetScore", str(p, "GetScore"), "AddTime", fmt((long) dbl(p, "AddTime")),
                "EndTime", fmt((long) dbl(p, "EndTime")), "MemberId", str(p, "MemberId"), "StoreId", st.defaultStoreId,
                "SystemId", st.defaultStoreId, "Questions", qs);
    }

    // ---------------------------------------------------------------- certificates

    private boolean holds(String mid, String certId) {
        for (JsonObject g : st.grants) if (mid.equals(str(g, "MemberId")) && certId.equals(str(g, "CertificateSetId"))) return true;
        return false;
    }

    /** grants every certificate whose rules the member's best scores all satisfy */
    private void issueCertificates(String mid, long time) {
        for (JsonObject c : st.certs.values()) {
            String certId = str(c, "CertificateSetId");
            if (holds(mid, certId)) continue;
            boolean all = arr(c, "Rules").size() > 0;
            for (JsonObject rule : objs(arr(c, "Rules"))) {
                if (best(mid, str(rule, "RuleId")) < dbl(rule, "SetScore")) all = false;
            }
            if (all) st.grants.add(obj("CertificateId", st.nextId(), "CertificateSetId", certId, "MemberId", mid, "Time", time));
        }
    }

    private int awarded(String certId) {
        Set<String> who = new HashSet<>();
        for (JsonObject g : st.grants) if (certId.equals(str(g, "CertificateSetId"))) who.add(str(g, "MemberId"));
        return who.size();
    }

    private JsonObject certificateSet(JsonObject c, String mid) {
        String certId = str(c, "CertificateSetId");
        JsonArray rules = new JsonArray();
        List<String> courseIds = new ArrayList<>();
        double setScore = 0;
        int i = 0;
        for (JsonObject r : objs(arr(c, "Rules"))) {
            String cid = str(st.rules.get(str(r, "RuleId")), "CurriculumId");
            if (!courseIds.contains(cid)) courseIds.add(cid);
            setScore = Math.max(setScore, dbl(r, "SetScore"));
            rules.add(obj("Id", certId + "0" + (++i), "CertificateId", certId, "CurriculumId", cid, "RuleId", str(r, "RuleId"),
                    "SetScore", num(dbl(r, "SetScore"))));
        }
        boolean held = holds(mid, certId);
        String image = st.img(str(c, "Image"));
        return obj("CertificateSetId", certId, "CertificateName", str(c, "CertificateName"),
                "ApplyStartDate", day(daysAgo(30, 0)), "ApplyEndDate", day(now() + 365L * 86400000L),
                "TermType", integer(c, "TermType"), "TermValue", str(c, "TermValue", ""),
                "SetCondition", "考试成绩达到 " + num(setScore) + " 分", "SetScore", num(setScore), "IssueUnit", str(c, "IssueUnit"),
                "Picture", image, "Template", image, "Intro", str(c, "Intro"), "Status", "1", "AddTime", fmt(daysAgo(30, 0)),
                "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId, "IsCertificate", held ? 1 : 0, "ItemStatus", held ? 1 : 0,
                "ImgUrl", image, "AwardedNum", String.valueOf(awarded(certId)), "CurriculumIds", String.join(",", courseIds),
                "IsMust", integer(c, "IsMust"), "Rules", rules);
    }

    private JsonObject grantJson(JsonObject g) {
        JsonObject c = st.certs.get(str(g, "CertificateSetId"));
        JsonObject m = st.members.get(str(g, "MemberId"));
        long t = (long) dbl(g, "Time");
        boolean longTerm = integer(c, "TermType") != 2;
        String end = longTerm ? "" : Instant.ofEpochMilli(t).atZone(ZONE).toLocalDate().plusYears(integer(c, "TermValue")).toString();
        String image = st.img(str(c, "Image"));
        return obj("CertificateId", str(g, "CertificateId"), "CertificateSetId", str(g, "CertificateSetId"),
                "ApplyName", str(m, "RealName", str(m, "NickName")), "ApplyPhone", str(m, "Mobile"),
                "CertificateName", str(c, "CertificateName"), "StartDate", day(t), "EndDate", end, "LongTerm", longTerm ? "1" : "0",
                "GrantTime", fmt(t), "IssueUnit", str(c, "IssueUnit"), "CertificatePicture", image, "Status", "1",
                "AddTime", fmt(t), "ExamineTime", fmt(t), "Reason", "", "MemberId", str(g, "MemberId"),
                "StoreId", st.defaultStoreId, "SystemId", st.defaultStoreId, "ImgUrl", image, "Intro", str(c, "Intro"),
                "AwardedNum", String.valueOf(awarded(str(g, "CertificateSetId"))), "IsMust", integer(c, "IsMust"));
    }
}
