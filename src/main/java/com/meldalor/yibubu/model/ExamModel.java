/*
 * Wraps the online-exam and course-exercise requests: listing exam rules for a course, starting an
 * exam paper, listing the member's papers, listing exercises for a courseware position, and
 * submitting answers. Every method first checks that GlobalConsts.loginInfo has a member id and
 * reports a re-login message to onError when it does not. When the check passes, the method builds
 * a JSON body, sends it through RetrofitClient.getResult with the stored object, and relays the
 * result through a typed listener. startExam takes a rule id and finishExam a paper id. The class
 * keeps no state between calls beyond the stored object, so the caller must supply these ids each
 * time.
 */
package com.meldalor.yibubu.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldalor.yibubu.entity.AnswerInfo;
import com.meldalor.yibubu.entity.ExamInfo;
import com.meldalor.yibubu.entity.ExamRecordInfo;
import com.meldalor.yibubu.entity.ExamRuleInfo;
import com.meldalor.yibubu.entity.TestInfo;
import com.meldalor.yibubu.network.CallResult;
import com.meldalor.yibubu.network.RetrofitClient;
import com.meldalor.yibubu.utils.GlobalConsts;

import java.util.List;

/*线上考试接口model层类*/
public class ExamModel {
    /**
     * object: 随每个请求一起传给RetrofitClient的对象
     */
    private Object object;

    public ExamModel(Object object) {
        this.object = object;
    }

    /**
     * 获取考试规则表列表
     *
     * @param id       课程ID
     * @param listener 请求结果返回监听器
     */
    public void getExamRuleList(String id, ExamListListener listener) {
        // Status goes as the number 1 while the course id goes as a string, and the rule list is
        // scoped to both the course and the member.
        if (GlobalConsts.loginInfo != null && GlobalConsts.loginInfo.getMemberId() != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("CurriculumId", id);
            jsonObject.addProperty("Status", 1);
            jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
            RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getExamRuleList("online",
                    "OnlineRuleList", jsonObject.toString()), new CallResult<List<ExamRuleInfo>>() {
                @Override
                public void onSuccess(List<ExamRuleInfo> examRuleInfoList) {
                    listener.onSuccess(examRuleInfoList);
                }

                @Override
                public void onFalse(String msg) {
                    listener.onError(msg);
                }
            });
        } else {
            // This uses the same gate and message as the other methods, so a missing member id
            // ends the call here without touching the network.
            listener.onError("没有会员信息，请重新登录");
        }
    }

    /**
     * 开始考试
     *
     * @param id       考试规则ID
     * @param listener 请求结果返回监听器
     */
    public void startExam(String id, ExamListener listener) {
        if (GlobalConsts.loginInfo != null && GlobalConsts.loginInfo.getMemberId() != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("RuleId", id);
            jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
            // Besides the member id, the member's mobile number from the login record is put in
            // the body that creates the paper.
            jsonObject.addProperty("Phone", GlobalConsts.loginInfo.getMobile());
            RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().startExam("online", "OnlinePaperAdd", jsonObject.toString()),
                    new CallResult<ExamInfo>() {
                        @Override
                        public void onSuccess(ExamInfo examInfo) {
                            listener.onSuccess(examInfo);
                        }

                        @Override
                        public void onFalse(String msg) {
                            listener.onError(msg);
                        }
                    }
            );
        } else {
            listener.onError("没有会员信息，请重新登录");
        }
    }

    /**
     * 获取线上考试记录表列表
     *
     * @param listener 请求结果返回监听器
     */
    public void getExamRecordList(ExamRecordListener listener) {
        if (GlobalConsts.loginInfo != null && GlobalConsts.loginInfo.getMemberId() != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
            jsonObject.addProperty("Status", 1);
            // No course or rule id is sent, so the list is selected by MemberId and Status 1
            // alone.
            RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getExamRecordList(
                    "online", "OnlinePaperList", jsonObject.toString()), new CallResult<List<ExamRecordInfo>>() {
                @Override
                public void onSuccess(List<ExamRecordInfo> examRecordInfoList) {
                    listener.onSuccess(examRecordInfoList);
                }

                @Override
                public void onFalse(String msg) {
                    listener.onError(msg);
                }
            });
        } else {
            listener.onError("没有会员信息，请重新登录");
        }
    }

    /**
     * 获取测试列表
     *
     * @param CurriculumId 课程的id
     * @param ChapterId    章的Id
     * @param SectionId    节的Id
     * @param CoursewareId 课件的Id
     * @param listener     请求结果返回监听器
     */
    public void getTestList(String CurriculumId, String ChapterId, String SectionId, String CoursewareId, TestInfoListener listener) {
        // This request goes to the "course" group rather than "online". Each of the four position
        // ids is added as given, and a null one is stored as a JSON null rather than being left
        // out.
        if (GlobalConsts.loginInfo != null && GlobalConsts.loginInfo.getMemberId() != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
            jsonObject.addProperty("CurriculumId", CurriculumId);
            jsonObject.addProperty("ChapterId", ChapterId);
            jsonObject.addProperty("SectionId", SectionId);
            jsonObject.addProperty("CoursewareId", CoursewareId);
            RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getTestList(
                    "course", "CourseExercisesList", jsonObject.toString()), new CallResult<List<TestInfo>>() {
                @Override
                public void onSuccess(List<TestInfo> testInfoList) {
                    listener.onSuccess(testInfoList);
                }

                @Override
                public void onFalse(String msg) {
                    listener.onError(msg);
                }
            });
        } else {
            listener.onError("没有会员信息，请重新登录");
        }
    }

    /**
     * 提交考试并修改考试记录表
     *
     * @param id             考试记录表id
     * @param answerInfoList 答案列表
     * @param listener       请求结果返回监听器
     */
    public void finishExam(String id, List<AnswerInfo> answerInfoList, ResponseInfoListener listener) {
        if (GlobalConsts.loginInfo != null && GlobalConsts.loginInfo.getMemberId() != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("PaperId", id);
            // The answer list is turned into a JSON string and stored as a string property, so it
            // is encoded twice. A list with one answer becomes a quoted text like "[{...}]" inside
            // the outer object, and a null list becomes the text "null".
            jsonObject.addProperty("QuestionAnswers", new Gson().toJson(answerInfoList));
            // Login gates this call, but the member id is not put in the body, so the paper id
            // alone names the record to update. The generic requestJson call is used and its
            // JsonElement reply is ignored, so the listener gets an empty string on success.
            RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().requestJson("online", "OnlinePaperEdit", jsonObject.toString()),
                    new CallResult<JsonElement>() {
                @Override
                public void onSuccess(JsonElement jsonElement) {
                    listener.onSuccess("");
                }

                @Override
                public void onFalse(String msg) {
                    listener.onError(msg);
                }
            });
        } else {
            listener.onError("没有会员信息，请重新登录");
        }
    }

    /*考试规则表返回信息的接口*/
    public interface ExamListListener {
        /*成功回调事件*/
        void onSuccess(List<ExamRuleInfo> list);

        /*失败回调事件*/
        void onError(String err);
    }

    /*开始考试返回信息的接口*/
    public interface ExamListener {
        /*成功回调事件*/
        void onSuccess(ExamInfo examInfo);

        /*失败回调事件*/
        void onError(String err);
    }

    /*考试记录表返回信息的接口*/
    public interface ExamRecordListener {
        /*成功回调事件*/
        void onSuccess(List<ExamRecordInfo> list);

        /*失败回调事件*/
        void onError(String err);
    }

    /*测试返回信息的接口*/
    public interface TestInfoListener {
        /*成功回调事件*/
        void onSuccess(List<TestInfo> list);

        /*失败回调事件*/
        void onError(String err);
    }
}
