/*
 * Declares the app's HTTP API as a Retrofit interface. Retrofit generates the implementation, and
 * each method returns an unexecuted Call that the caller runs with execute() or enqueue(). Every
 * method except downloadFile is a form-encoded POST to the same relative index.php. All of those
 * send app and method fields, and all but getOssInfo also send data. The server therefore picks
 * the action from those field values, not from the path or the Java method name. The methods
 * differ only in the response type the converter fills, mostly a JsonRoot wrapping one entity or a
 * list of them.
 */
package com.meldalor.yibubu.network;

import com.google.gson.JsonElement;
import com.meldalor.yibubu.entity.AddCourseRecord;
import com.meldalor.yibubu.entity.AdvertisementInfo;
import com.meldalor.yibubu.entity.CertificateInfo;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.entity.CoursewareDetailsInfo;
import com.meldalor.yibubu.entity.DocumentInfo;
import com.meldalor.yibubu.entity.ExamInfo;
import com.meldalor.yibubu.entity.ExamRecordInfo;
import com.meldalor.yibubu.entity.ExamRuleInfo;
import com.meldalor.yibubu.entity.ExitBean;
import com.meldalor.yibubu.entity.InteractionInfoBean;
import com.meldalor.yibubu.entity.JsonRoot;
import com.meldalor.yibubu.entity.LoginInfo;
import com.meldalor.yibubu.entity.MemberDetails;
import com.meldalor.yibubu.entity.MessageInfo;
import com.meldalor.yibubu.entity.MyCertificateInfo;
import com.meldalor.yibubu.entity.NewItemsInfo;
import com.meldalor.yibubu.entity.NewNotReadNum;
import com.meldalor.yibubu.entity.NotUseInfo;
import com.meldalor.yibubu.entity.NoteInfo;
import com.meldalor.yibubu.entity.OrderInfo;
import com.meldalor.yibubu.entity.OssInfo;
import com.meldalor.yibubu.entity.OssUrl;
import com.meldalor.yibubu.entity.PlayAuthInfo;
import com.meldalor.yibubu.entity.SevenStudyInfo;
import com.meldalor.yibubu.entity.StudyStatistics;
import com.meldalor.yibubu.entity.TestInfo;
import com.meldalor.yibubu.entity.TranstrationOrdersInfo;
import com.meldalor.yibubu.entity.VersionBean;
import com.meldalor.yibubu.entity.VideoUrlInfo;
import com.meldalor.yibubu.entity.XuexiJiluInfo;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Nothing here holds state. Each returned Call can be executed once, so repeating a request needs
 * a new call or clone(). The route lives in the app and method values, so adding an endpoint means
 * copying the FormUrlEncoded and POST annotations and choosing a response type. The Java method
 * name never goes over the wire. Two methods break the wrapping pattern: getNewsNotReadNum yields
 * NewNotReadNum and exitTeam yields ExitBean directly, not inside JsonRoot. Code written against
 * JsonRoot therefore cannot take their responses.
 */
public interface RetrofitService {
    /**
     * FormUrlEncoded makes Retrofit URL-encode each Field into the request body, and a null field
     * value is left out rather than sent empty. data is one string, so any structured argument
     * must already be serialized by the caller before it is passed. The relative index.php
     * resolves against the base URL of the Retrofit instance that created this service. This
     * method types the payload as a plain String, so it suits endpoints whose answer is text or
     * that have no dedicated method below.
     */
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<String>> request(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    /**
     * The type argument of JsonRoot alone decides how the payload is read. Gson's JsonElement
     * takes a value of any JSON shape, whether object, array or primitive, so the caller can
     * inspect it without a matching entity class. Further down, downloadFile is the only GET. Its
     * Url parameter is used as given, so an absolute address replaces the base URL entirely.
     * Streaming hands the body over without buffering it in memory, so the caller must read and
     * close the ResponseBody itself.
     */
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<JsonElement>> requestJson(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //下载文件
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    //  获取广告列表
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<AdvertisementInfo>>> getAdvertiseItemList(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    获取新闻列表
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<NewItemsInfo>>> getNewsItemList(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    获取动态最新数量
    @FormUrlEncoded
    @POST("index.php")
    Call<NewNotReadNum> getNewsNotReadNum(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    获取公告列表
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<MessageInfo>>> getMessageList(@Field("app") String app, @Field("method") String method, @Field("data") String data);


    //  获取会员详情
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<MemberDetails>> getMemberItemDetail(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    登录
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<LoginInfo>> login(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    注册
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<LoginInfo>> register(@Field("app") String app, @Field("method") String method, @Field("data") String data);


    //  退出小组
    @FormUrlEncoded
    @POST("index.php")
    Call<ExitBean> exitTeam(@Field("app") String app, @Field("method") String method, @Field("data") String data);


    //    获取所有课程
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<CourseInfo>>> getCourseList(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    获取课程详情
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<CourseDetail>> getCourseDetail(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    获取课件详情
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<CoursewareDetailsInfo>> getCourseCoursewareDetail(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    获取课件亮点
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<NoteInfo>>> getNoteList(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    获取课件播放资料
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<DocumentInfo>>> getCourseCoursewarePlayInfo(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    获取课件考试列表
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<TestInfo>>> getTestList(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    课件:检查课程协作情况
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<NotUseInfo>> interaction(@Field("app") String app, @Field("method") String method, @Field("data") String data);


    //    提交学习记录
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<AddCourseRecord>> addCourseRecord(@Field("app") String app, @Field("method") String method, @Field("data") String data);


    //    购买课程
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<OrderInfo>> buyCourse(@Field("app") String app, @Field("method") String method, @Field("data") String data);


    //    获取协作人列表
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<InteractionInfoBean>>> interactionList(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    课件:获取视频播放信息
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<VideoUrlInfo>> getVideoPlayInfo(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    考试规则列表
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<ExamRuleInfo>>> getExamRuleList(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    获取视频播放凭证
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<PlayAuthInfo>> getVideoUrl(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    开始考试
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<ExamInfo>> startExam(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    考试记录
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<ExamRecordInfo>>> getExamRecordList(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    上报数据
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<String>> reportDate(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //  获取oss信息
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<OssInfo>> getOssInfo(@Field("app") String app, @Field("method") String method);


    //  获取oss地址
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<OssUrl>> getOssUrl(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    获取证书列表
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<CertificateInfo>>> getCertificateList(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    获取版本信息
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<VersionBean>> getVersionData(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    证书列表
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<MyCertificateInfo>>> getMyCertificateList(@Field("app") String app, @Field("method") String method, @Field("data") String data);


    //获取课程学习统计
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<StudyStatistics>> getCourseViewStatistics(@Field("app") String app, @Field("method") String method, @Field("data") String data);


    //获取课程学习统计
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<SevenStudyInfo>>> courseStudyRecordStatistics(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    获取学习记录
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<XuexiJiluInfo>>> courseStudyRecord(@Field("app") String app, @Field("method") String method, @Field("data") String data);


    //    获取交易订单
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<List<TranstrationOrdersInfo>>> getAppOrderList(@Field("app") String app, @Field("method") String method, @Field("data") String data);

    //    获取交易订单详情
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonRoot<TranstrationOrdersInfo>> getAppOrderDetail(@Field("app") String app, @Field("method") String method, @Field("data") String data);


}
