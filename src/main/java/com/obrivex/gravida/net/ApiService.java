package com.obrivex.gravida.net;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.entity.request.RQAddNewKeywordsBeen;
import com.obrivex.gravida.entity.request.RQCommentBeen;
import com.obrivex.gravida.entity.request.RQDiaryAddBeen;
import com.obrivex.gravida.entity.request.RQErrorCorrectBeen;
import com.obrivex.gravida.entity.request.RQExtraInfo;
import com.obrivex.gravida.entity.request.RQHeartBeen;
import com.obrivex.gravida.entity.request.RQMakeLoveBeen;
import com.obrivex.gravida.entity.request.RQMenstruation;
import com.obrivex.gravida.entity.request.RQRegisterBeen;
import com.obrivex.gravida.entity.request.RQSuggestBeen;
import com.obrivex.gravida.entity.request.RQTemperature;
import com.obrivex.gravida.entity.request.RQThumbUpBeen;
import com.obrivex.gravida.entity.request.RQUserInfoBeen;
import com.obrivex.gravida.entity.request.RQWeightBeen;
import com.obrivex.gravida.entity.response.AddressBeen1;
import com.obrivex.gravida.entity.response.ArticleBeen;
import com.obrivex.gravida.entity.response.ArticleBuyBeen;
import com.obrivex.gravida.entity.response.ArticleDetailsBeen;
import com.obrivex.gravida.entity.response.BaseData;
import com.obrivex.gravida.entity.response.CollectBeen;
import com.obrivex.gravida.entity.response.CommentBeen;
import com.obrivex.gravida.entity.response.CommentDetailsBeen;
import com.obrivex.gravida.entity.response.DiaryBeen;
import com.obrivex.gravida.entity.response.DiaryDetailsBeen;
import com.obrivex.gravida.entity.response.DiseaseBeen;
import com.obrivex.gravida.entity.response.DoneBigBeen;
import com.obrivex.gravida.entity.response.EatBigBeen;
import com.obrivex.gravida.entity.response.EatTypeBeen;
import com.obrivex.gravida.entity.response.FoodsDetailsBeen;
import com.obrivex.gravida.entity.response.HospitalDetailsBeen;
import com.obrivex.gravida.entity.response.HospitalExtraInfoBeen;
import com.obrivex.gravida.entity.response.HospitalFilterAllBeen;
import com.obrivex.gravida.entity.response.MsgPraiseBeen;
import com.obrivex.gravida.entity.response.MsgReplyBeen;
import com.obrivex.gravida.entity.response.PregnancyArticleBeen;
import com.obrivex.gravida.entity.response.PregnancyHintBeen;
import com.obrivex.gravida.entity.response.PregnantCalendarBeen;
import com.obrivex.gravida.entity.response.ReadyPregnancyTypeBeen;
import com.obrivex.gravida.entity.response.RegisterBeen;
import com.obrivex.gravida.entity.response.RegisterHospitalBeen;
import com.obrivex.gravida.entity.response.ReplayBeen;
import com.obrivex.gravida.entity.response.SeniorPackageBeen;
import com.obrivex.gravida.entity.response.UserCalendarBeen;
import com.obrivex.gravida.entity.response.UserExtraInfoBeen;
import com.obrivex.gravida.entity.response.UserInfoBeen;
import com.obrivex.gravida.entity.search.SearchArticleBeen;
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen;

import com.obrivex.gravida.entity.RQRecordParam;
import com.obrivex.gravida.entity.request.RQInspectionModifyBeen;
import com.obrivex.gravida.entity.request.RQRecordSchoolBeen;
import com.obrivex.gravida.entity.response.HospitalNoticeBeen;
import com.obrivex.gravida.entity.response.InspectionBeen;
import com.obrivex.gravida.entity.response.InspectionDetailsBeen;
import com.obrivex.gravida.entity.response.NetReportBeen;
import com.obrivex.gravida.entity.response.RecordHospitalBeen;
import com.obrivex.gravida.entity.response.RecordListBeen;
import com.obrivex.gravida.entity.response.ReportDetailsBeen;
import com.obrivex.gravida.entity.response.ReportTitleBeen;
import java.util.HashMap;
import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * http service apis
 *
 */
public interface ApiService {

    //==============================================================================================
    //
    // login/user
    //
    //==============================================================================================

    /**
     * fetch auth code
     *
     * @param telNo: phone number
     *
     * @return fetch results
     */
    @GET("login/user/code")
    @NotNull Observable<NetBaseEntity<String>> requestVerifyCode(@Query("telNo") @NotNull String telNo);

    /**
     * check phone number & auth code and login APP
     *
     * @param telNo registered phone number
     * @param authCode auth code send to phone
     *
     * @return
     */
    @GET("login/user/login")
    @NotNull Observable<NetBaseEntity<RegisterBeen>> loginUser(
            @Query("telNo") @NotNull String telNo,
            @Query("verifyCode") @NotNull String authCode
    );

    /**
     * check app version info<br></br>
     * GET
     *
     * @param appVersion app version
     * @param telNo phone number
     *
     * @return
     */
    @GET("login/user/check")
    @NotNull Observable<NetBaseEntity<Integer>> checkVersion(@Query("appVersion") @NotNull String appVersion,
                                                             @Query("telNo") @NotNull String telNo);

    /**
     * register user<br></br>
     * POST
     *
     * @param request
     *
     * @return
     */
    @POST("login/user/register")
    @NotNull Observable<NetBaseEntity<RegisterBeen>> registerUser(@Body @NotNull RQRegisterBeen request);

    /**
     * fetch activation hospitals<br></br>
     * GET
     *
     * @param activationCode activation code
     * @param keywords       keywords
     * @param pageIndex      current seek page index
     * @param pageSize       size of each page got data
     *
     * @return
     */
    @GET("login/user/ac-hos")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<RegisterHospitalBeen>>> fetchActivationHospitals(
            @Query("activeCode") @NotNull String activationCode,
            @Query("keyWords") @Nullable String keywords,
            @Query("current") int pageIndex,
            @Query("size") int pageSize
    );

    /**
     * check activation code<br></br>
     * GET
     *
     * @param activationCode activation code
     *
     * @return true if code right otherwise not right
     */
    @GET("login/user/ac-code/{activeCode}")
    @NotNull Observable<NetBaseEntity<Boolean>> checkActivationCode(//
            @Path("activeCode") @NotNull String activationCode //
    );

    //==============================================================================================
    //
    // common
    //
    //==============================================================================================

    /**
     * fetch result such as you want to search online<br></br>
     * GET
     *
     * @param params: search query parameters
     *
     * @return
     */
    @GET("es/search")
    @NotNull Observable<ResponseBody> searchContent(@QueryMap @NotNull Map<String, Object> params);

    /**
     * fetch base provinces and cities data<br></br>
     * GET
     *
     * @return province & city data
     */
    @GET("hos/core/province-city")
    @NotNull Observable<NetBaseEntity<List<AddressBeen1>>> address();

    //==============================================================================================
    //
    // home page
    //
    //==============================================================================================

    /**
     * fetch basic data<br></br>
     * GET
     *
     * @return base data required
     */
    @GET("home-page")
    @NotNull Observable<NetBaseEntity<BaseData>> fetchHomePage();

    /**
     * send heartbeat ping<br></br>
     * POST
     *
     * @param request heartbeat values
     *
     * @return response results
     */
    @POST("home-page/ping-v2")
    @NotNull Observable<NetBaseEntity<Object>> sendHeartbeat(@Body @NotNull RQHeartBeen request);

    //==============================================================================================
    //
    // search
    //
    //==============================================================================================

    /**
     * fetch hot words<br></br>
     * GET
     *
     * @param type associate type
     *
     * @return recommend contents
     */
    @GET("es/hot-word/{associateType}")
    @NotNull Observable<NetBaseEntity<List<String>>> fetchHotWords(@Path("associateType") int type);

    /**
     * search associate words<br></br>
     * GET
     *
     * @param keywords The key input by the user when searching
     * @param type     associate type
     * @param pageIndex
     * @param pageSize
     *
     * @return recommend contents
     */
    @GET("es/associate-word")
    @NotNull Observable<NetBaseEntity<List<String>>> fetchAssociateWords(@Query("keyWords") @NotNull String keywords,
                                                                         @Query("associateType") int type,
                                                                         @Query("current") int pageIndex,
                                                                         @Query("size") int pageSize);

    /**
     * add search keywords<br></br>
     * POST
     *
     * @param request bean fields
     *
     * @return success if true otherwise failed
     */
    @POST("sys/search-words/add")
    @NotNull Observable<NetBaseEntity<Boolean>> addSearchKeywords(//
            @Body @NotNull RQAddNewKeywordsBeen request //
    );

    /**
     * used for handle article type search<br></br>
     * GET
     *
     * @param articleType: article type id
     * @param pageIndex
     * @param pageSize
     *
     * @return article list
     */
    @GET("arc/arc-article-info/cli/base-page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<SearchArticleBeen>>> fetchSearchArticles(
            @Query("typeId") @NotNull String articleType, //
            @Query("current") int pageIndex, //
            @Query("size") int pageSize //
    );

    //==============================================================================================
    //
    // user info
    //
    //==============================================================================================

    /**
     * fetch user basic info<br></br>
     * GET
     *
     * @return user basic info
     */
    @GET("user/info/basic-info")
    @NotNull Observable<NetBaseEntity<UserInfoBeen>> fetchBasicInfo();

    /**
     * update user basic info<br></br>
     * PUT
     *
     * @param request user info entity
     *
     * @return update results
     */
    @PUT("user/info")
    @NotNull Observable<NetBaseEntity<Boolean>> updateUserInfo(@Body @NotNull RQUserInfoBeen request);

    /**
     * submit error correction content<br></br>
     * POST
     *
     * @param request: submit bean fields
     *
     * @return results(true: success, otherwise failed)
     */
    @POST("sys/corrected-error")
    @NotNull Observable<NetBaseEntity<Boolean>> submitErrorCorrection(@Body @NotNull RQErrorCorrectBeen request);

    /**
     * submit user suggest content item<br></br>
     * POST
     *
     * @param request: submit bean values
     *
     * @return results(true: success, otherwise failed)
     */
    @POST("soc/suggest/submit")
    @NotNull Observable<NetBaseEntity<Boolean>> submitSuggestion(@Body @NotNull RQSuggestBeen request);

    /**
     * update user temperature signal<br></br>
     * PUT
     *
     * @param request updating values
     *
     * @return update results
     */
    @PUT("user/info/temperature")
    @NotNull Observable<NetBaseEntity<Boolean>> updateTemperature(@Body @NotNull RQTemperature request);

    /**
     * update user weight here<br></br>
     * PUT
     *
     * @param request updating values
     *
     * @return update results
     */
    @PUT("user/info/weight")
    @NotNull Observable<NetBaseEntity<Boolean>> updateWeight(@Body @NotNull RQWeightBeen request);

    /**
     * update user intimacy status<br></br>
     * PUT
     *
     * @param request status values
     *
     * @return update results
     */
    @PUT("user/info/mkl-status")
    @NotNull Observable<NetBaseEntity<Boolean>> updateIntimacyStatus(@Body @NotNull RQMakeLoveBeen request);

    /**
     * update user folate status<br></br>
     * PUT
     *
     * @param request status values
     *
     * @return update results
     */
    @PUT("user/info/folate-status")
    @NotNull Observable<NetBaseEntity<Boolean>> updateFolateStatus(@Body @NotNull RQMakeLoveBeen request);

    /**
     * fetch user calendar<br></br>
     * GET
     *
     * @param date: local date
     *
     * @return results data
     */
    @GET("user/info/user-calendar/{localDate}")
    @NotNull Observable<NetBaseEntity<LinkedHashMap<String, UserCalendarBeen>>> fetchUserCalendar(//
                                                                                                  @Path("localDate") @NotNull String date //
    );

    /**
     * update menstruation status<br></br>
     * POST
     *
     * @param request submit values
     *
     * @return update or operation results
     */
    @POST("user/info/menses-status")
    @NotNull Observable<NetBaseEntity<Boolean>> updateMenstruationStatus(@Body @NotNull RQMenstruation request);

    // Records, hospital notices, prenatal checks and reports, prenatal school

    @GET("rec/hospital/mine")
    @NotNull Observable<NetBaseEntity<RecordHospitalBeen>> getMineHospitalRecord();

    @GET("rec/record/size/{recordType}")
    @NotNull Observable<NetBaseEntity<HashMap<String, Integer>>> getRecordSize(@Path("recordType") int recordType);

    @GET("rec/record/page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<RecordListBeen>>> getRecordPage(@Query("recordId") int recordId, @Query("recordType") int recordType,
                                                                                     @Query("current") int current, @Query("size") int size);

    @GET("rec/record/{id}")
    @NotNull Observable<NetBaseEntity<RQRecordParam.AllRecordParam>> getRecordInfo(@Path("id") @NotNull String id);

    @POST("rec/record")
    @NotNull Observable<NetBaseEntity<Boolean>> addRecord(@Body @NotNull RQRecordParam request);

    @PUT("rec/record")
    @NotNull Observable<NetBaseEntity<Boolean>> updateRecord(@Body @NotNull RQRecordParam request);

    @GET("hos/notice/page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<HospitalNoticeBeen>>> getHospitalNotices(@Query("hosId") @NotNull String hospitalId,
                                                                                              @Query("current") int current, @Query("size") int size);

    @GET("pre/prenatal/list")
    @NotNull Observable<NetBaseEntity<List<InspectionBeen>>> getPrenatalList();

    @GET("pre/prenatal/{dicId}")
    @NotNull Observable<NetBaseEntity<InspectionDetailsBeen>> getInspectionDetails(@Path("dicId") @NotNull String dicId);

    @PUT("pre/prenatal")
    @NotNull Observable<NetBaseEntity<Boolean>> modifyInspection(@Body @NotNull RQInspectionModifyBeen request);

    @GET("pre/report/all/{dicId}")
    @NotNull Observable<NetBaseEntity<List<NetReportBeen>>> getAllReports(@Path("dicId") @NotNull String dicId);

    @GET("pre/report/columns")
    @NotNull Observable<NetBaseEntity<List<ReportTitleBeen>>> getReportColumns();

    @GET("pre/report/{id}")
    @NotNull Observable<NetBaseEntity<ReportDetailsBeen>> getReportDetails(@Path("id") @NotNull String id);

    @GET("sch/attend/page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<RQRecordSchoolBeen>>> getSchoolAttendPage(@Query("current") int current, @Query("size") int size);

    @GET("sch/attend/{id}")
    @NotNull Observable<NetBaseEntity<RQRecordSchoolBeen>> getSchoolAttendInfo(@Path("id") @NotNull String id);

    @POST("sch/attend")
    @NotNull Observable<NetBaseEntity<Boolean>> addSchoolAttend(@Body @NotNull RQRecordSchoolBeen request);

    @PUT("sch/attend")
    @NotNull Observable<NetBaseEntity<Boolean>> updateSchoolAttend(@Body @NotNull RQRecordSchoolBeen request);

    /**
     * submit ready pregnance extra info<br></br>
     * POST
     *
     * @param request
     *
     * @return update result
     */
    @POST("user/info/ready-extra")
    @NotNull Observable<NetBaseEntity<Boolean>> submitReadyExtraInfo(//
                                                                     @Body @NotNull RQExtraInfo request //
    );

    /**
     * fetch daily records<br></br>
     * GET
     *
     * @param date
     *
     * @return results matched
     */
    @GET("user/info/every-day/{localDate}")
    @NotNull Observable<NetBaseEntity<List<String>>> fetchDailyRecords(//
                                                                       @Path("localDate") @NotNull String date //
    );

    /**
     * submit pregnance extra info<br></br>
     * PUT
     *
     * @param request
     *
     * @return update result
     */
    @PUT("user/info/edit-men")
    @NotNull Observable<NetBaseEntity<Boolean>> editMenstrualInfo(//
                                                                  @Body @NotNull RQExtraInfo request //
    );

    /**
     * fetch extra info<br></br>
     * GET
     *
     * @return ready pregnancy extra data
     */
    @GET("user/info/extra-info")
    @NotNull Observable<NetBaseEntity<UserExtraInfoBeen>> fetchUserExtraInfo();

    /**
     * fetch article type tree of a stage<br></br>
     * GET
     *
     * @return article types
     */
    @GET("gene/article-type-tree/tree/{stage}")
    @NotNull Observable<NetBaseEntity<List<ReadyPregnancyTypeBeen>>> fetchArticleTypeTree(@Path("stage") int stage);

    /**
     * fetch my comments<br></br>
     * GET
     *
     * @param pageIndex
     * @param pageSize
     *
     * @return comments bound on me
     */
    @GET("soc/arc-comment/page-of-mine")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<MsgReplyBeen>>> fetchMyReplies(@Query("current") int pageIndex,
                                                                                     @Query("size") int pageSize);

    /**
     * fetch my thumbs<br></br>
     * GET
     *
     * @param pageIndex
     * @param pageSize
     *
     * @return thumbs bound on me
     */
    @GET("soc/thumb/page-of-mine")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<MsgPraiseBeen>>> fetchMyPraises(@Query("current") int pageIndex,
                                                                                      @Query("size") int pageSize);

    /**
     * post app version to fest/common<br></br>
     * POST
     *
     * @return response results
     */
    @FormUrlEncoded
    @POST("fest/common")
    @NotNull Observable<NetBaseEntity<String>> fetchFestInfo(@NotNull @Field("appVersion") String version);

    /**
     * update user thumb status<br></br>
     * POST
     *
     * @param request
     *
     * @return thumb success results
     */
    @POST("soc/thumb")
    @NotNull Observable<NetBaseEntity<Boolean>> submitThumbUp(//
                                                              @Body @NotNull RQThumbUpBeen request //
    );

    /**
     * logout current app<br></br>
     * DELETE
     *
     * @return logout results
     */
    @DELETE("user/info/logout")
    @NotNull Observable<NetBaseEntity<Object>> logout(@Header("uetk") String token);

    //==============================================================================================
    //
    // evaluate page
    //
    //==============================================================================================

    /**
     * fetch evaluate base content<br></br>
     * GET
     */
    @GET("tools/nt/{crl}/{nt}")
    @NotNull Observable<NetBaseEntity<String>> fetchToolContent(//
                                                                @Path("crl") @NotNull String cRL, //
                                                                @Path("nt") @NotNull String nt //
    );

    //==============================================================================================
    //
    // hospital
    //
    //==============================================================================================

    /**
     * fetch hospital filter info<br></br>
     * GET
     *
     * @return response results
     */
    @GET("es/hos-filter")
    @NotNull Observable<NetBaseEntity<List<HospitalFilterAllBeen>>> fetchHospitalFilters();

    /**
     * fetch hospital details<br></br>
     * GET
     *
     * @param hospitalId: hospital id
     *
     * @return results of specified hospital
     */
    @GET("hos/core/detail/{id}")
    @NotNull Observable<NetBaseEntity<HospitalDetailsBeen>> fetchHospitalDetails(//
                                                                                 @Path("id") @NotNull String hospitalId //
    );

    /**
     * fetch hospital extra info<br></br>
     * GET
     *
     * @param hospitalId: id of hospital
     *
     * @return request data
     */
    @GET("hos/extra/{id}")
    @NotNull Observable<NetBaseEntity<List<HospitalExtraInfoBeen>>> fetchHospitalExtraInfo(//
                                                                                           @Path("id") @NotNull String hospitalId //
    );

    //==============================================================================================
    //
    // diary
    //
    //==============================================================================================

    /**
     * fetch my diaries<br></br>
     * GET
     *
     * @return diaries of the user, newest first
     */
    @GET("user/diary/page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<DiaryBeen>>> getDiaryList(@Query("current") int pageIndex,
                                                                                @Query("size") int pageSize);

    /**
     * add a diary<br></br>
     * POST
     *
     * @return success if true otherwise failed
     */
    @POST("user/diary/add")
    @NotNull Observable<NetBaseEntity<Boolean>> addDiary(@Body @NotNull RQDiaryAddBeen request);

    /**
     * fetch diary details<br></br>
     * GET
     *
     * @param diaryId diary id
     *
     * @return the diary
     */
    @GET("user/diary/{id}")
    @NotNull Observable<NetBaseEntity<DiaryDetailsBeen>> getDiaryDetails(@Path("id") @NotNull String diaryId);

    //==============================================================================================
    //
    // articles & comments
    //
    //==============================================================================================

    /**
     * fetch base articles<br></br>
     * GET
     *
     * @param dateTime date
     * @param articleType article type id
     * @param pageIndex page index
     * @param pageSize size of data contents fetched each page
     *
     * @return data matched
     */
    @GET("arc/arc-article-info/base-page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<ArticleBeen>>> fetchBaseArticles(//
                                                                                       @Query("date") @Nullable String dateTime, //
                                                                                       @Query("geneTypeId") @Nullable String articleType, //
                                                                                       @Query("current") int pageIndex, //
                                                                                       @Query("size") int pageSize, //
                                                                                       @Query("userStatus") int isMine //
    );

    /**
     * fetch recommend articles<br></br>
     * GET
     *
     * @param pageIndex
     * @param pageSize
     *
     * @return data matched
     */
    @GET("arc/arc-article-info/recommend-page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<ArticleBeen>>> fetchRecommendArticles(//
                                                                                            @Query("articleId") @NotNull String articleId,
                                                                                            @Query("current") int pageIndex, //
                                                                                            @Query("size") int pageSize //
    );

    /**
     * fetch special articles<br></br>
     * GET
     *
     * @param packageId special id
     * @param pageIndex current access page index
     * @param pageSize size of data content per page
     * @param isMine user status
     *
     * @return special content
     */
    @GET("arc/arc-article-info/spe-page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<ArticleBeen>>> fetchSpecialArticles(//
                                                                                          @Query("speId") @Nullable String packageId, //
                                                                                          @Query("current") int pageIndex, //
                                                                                          @Query("size") int pageSize, //
                                                                                          @Query("userStatus") int isMine //
    );

    /**
     * fetch articles of a day<br></br>
     * GET
     *
     * @param dateTime date
     * @param articleType article type id
     * @param pageIndex page index
     * @param pageSize size of data contents fetched each page
     *
     * @return data matched
     */
    @GET("arc/arc-article-info/base-page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<ArticleBeen>>> fetchArticleList(//
                                                                                      @Query("date") @Nullable String dateTime, //
                                                                                      @Query("geneTypeId") @Nullable String articleType, //
                                                                                      @Query("current") int pageIndex, //
                                                                                      @Query("size") int pageSize //
    );

    /**
     * fetch special articles for the home page<br></br>
     * GET
     *
     * @param packageId special id
     * @param pageIndex current access page index
     * @param pageSize size of data content per page
     *
     * @return special content
     */
    @GET("arc/arc-article-info/spe-page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<ArticleBeen>>> fetchHomeArticles(//
                                                                                       @Query("speId") @Nullable String packageId, //
                                                                                       @Query("current") int pageIndex, //
                                                                                       @Query("size") int pageSize //
    );

    /**
     * fetch base content article details<br></br>
     * GET
     *
     * @param articleId specific article id
     *
     * @return fetch details results
     */
    @GET("arc/arc-article-info/{articleId}")
    @NotNull Observable<NetBaseEntity<ArticleDetailsBeen>> fetchArticleDetails(//
                                                                               @Path("articleId") @NotNull String articleId //
    );

    /**
     * collect article<br></br>
     * POST
     *
     * @param articleId specific article id
     *
     * @return fetch results
     */
    @POST("arc/arc-user-collect/{articleId}")
    @NotNull Observable<NetBaseEntity<Boolean>> collectArticle(//
                                                               @Path("articleId") @NotNull String articleId //
    );

    /**
     * submit comment or reply<br></br>
     * POST
     *
     * @param request submit bean request
     *
     * @return submit results
     */
    @POST("soc/arc-comment/comment")
    @NotNull Observable<NetBaseEntity<Boolean>> postComment(@Body @NotNull RQCommentBeen request);

    /**
     * fetch comments of a target<br></br>
     * GET
     *
     * @param targetId commented target id
     * @param pageIndex
     * @param pageSize
     *
     * @return comments matched
     */
    @GET("soc/arc-comment/cli-comment/page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<CommentBeen>>> fetchComments(@Query("targetId") @NotNull String targetId,
                                                                                   @Query("current") int pageIndex,
                                                                                   @Query("size") int pageSize);

    @NotNull default Observable<NetBaseEntity<NetBaseListBeen<CommentBeen>>> fetchComments(@NotNull String targetId, int pageIndex) {
        return fetchComments(targetId, pageIndex, 20);
    }

    /**
     * fetch comment details<br></br>
     * GET
     *
     * @param commentId comment id
     *
     * @return comment details
     */
    @GET("soc/arc-comment/cli-comment/info/{id}")
    @NotNull Observable<NetBaseEntity<CommentDetailsBeen>> fetchCommentDetails(@Path("id") @NotNull String commentId);

    /**
     * delete a comment<br></br>
     * DELETE
     *
     * @param commentId comment id
     *
     * @return delete results
     */
    @DELETE("soc/arc-comment/{id}")
    @NotNull Observable<NetBaseEntity<Boolean>> deleteComment(@Path("id") @NotNull String commentId);

    /**
     * fetch replies of a comment<br></br>
     * GET
     *
     * @param commentId comment id
     * @param pageIndex
     * @param pageSize
     *
     * @return replies matched
     */
    @GET("soc/arc-comment/cli-replay/page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<ReplayBeen>>> fetchReplies(@Query("comId") @NotNull String commentId,
                                                                                 @Query("current") int pageIndex,
                                                                                 @Query("size") int pageSize);

    /**
     * fetch collections<br></br>
     * GET
     *
     * @param pageIndex specific page index
     * @param pageSize size of each page contents
     *
     * @return fetch data in net
     */
    @GET("arc/arc-user-collect")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<CollectBeen>>> fetchCollections(@Query("current") int pageIndex,
                                                                                      @Query("size") int pageSize);

    //==============================================================================================
    //
    // tools
    //
    //==============================================================================================

    /**
     * fetch eat tips json content<br></br>
     * GET
     *
     * @param params map values
     *
     * @return page of EatTypeBeen
     */
    @GET("eat/tips/page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<EatTypeBeen>>> fetchEatTips(@QueryMap @NotNull Map<String, Object> params);

    /**
     * fetch eat tips details<br></br>
     * GET
     *
     * @param id: id
     *
     * @return FoodsDetailsBeen
     */
    @GET("eat/tips/{id}")
    @NotNull Observable<NetBaseEntity<FoodsDetailsBeen>> fetchEatTipDetails(@Path("id") @NotNull String id);

    /**
     * fetch diet tips json content<br></br>
     * GET
     *
     * @param params map values
     *
     * @return page of EatTypeBeen
     */
    @GET("dod/tips/page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<EatTypeBeen>>> fetchDietTips(@QueryMap @NotNull Map<String, Object> params);

    /**
     * fetch diet tips details<br></br>
     * GET
     *
     * @param id: specified tips id
     *
     * @return FoodsDetailsBeen
     */
    @GET("dod/tips/{id}")
    @NotNull Observable<NetBaseEntity<FoodsDetailsBeen>> fetchDietTipDetails(@Path("id") @NotNull String id);

    /**
     * fetch eat tips types<br></br>
     * GET
     *
     * @return list of entity matched with local fields
     */
    @GET("eat/catalog/all")
    @NotNull Observable<NetBaseEntity<List<EatBigBeen>>> fetchEatCatalog();

    /**
     * fetch diet tips types<br></br>
     * GET
     *
     * @return list of entity matched with local fields
     */
    @GET("dod/catalog/all")
    @NotNull Observable<NetBaseEntity<List<DoneBigBeen>>> fetchDietCatalog();

    /**
     * fetch senior package user own<br></br>
     * GET
     *
     * @param type stage of the packages
     *
     * @return specified list matched
     */
    @GET("spec/special-info/find-all/{stage}")
    @NotNull Observable<NetBaseEntity<List<SeniorPackageBeen>>> fetchSeniorPackages(@Path("stage") int type);

    /**
     * fetch disease list<br></br>
     * GET
     *
     * @return request disease data
     */
    @GET("spec/special-ill/all")
    @NotNull Observable<NetBaseEntity<List<DiseaseBeen>>> fetchDiseases();

    /**
     * fetch specific package details<br></br>
     * GET
     *
     * @param specialId: specified package id
     *
     * @return details contents
     */
    @GET("spec/special-info/info/{id}")
    @NotNull Observable<NetBaseEntity<SeniorPackageBeen>> fetchSeniorPackageDetails(@Path("id") @NotNull String specialId);

    /**
     * buy special packages<br></br>
     * POST
     *
     * @param ids multi ids
     *
     * @return buy results
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("spec/user-special-rela/buy")
    @NotNull Observable<NetBaseEntity<Boolean>> buySpecialPackages(@Body @NotNull List<String> ids);

    /**
     * cancel special packages<br></br>
     * DELETE
     *
     * @param ids multi ids
     *
     * @return cancel results
     */
    @HTTP(method = "DELETE", path = "spec/user-special-rela/cancel", hasBody = true)
    @Headers("Content-Type:application/json; charset=utf-8")
    @NotNull Observable<NetBaseEntity<Boolean>> cancelSpecialPackages(//
                                                                      @Body @NotNull List<String> ids //
    );

    /**
     * check article isBuy or not<br></br>
     * GET
     *
     * @param articleId article id
     *
     * @return buy info of the article
     */
    @GET("arc/arc-article-info/buy-judge/{articleId}")
    @NotNull Observable<NetBaseEntity<ArticleBuyBeen>> checkArticleBought(//
                                                                        @Path("articleId") @NotNull String articleId //
    );

    //==============================================================================================
    //
    // pregnancy weeks
    //
    //==============================================================================================

    /**
     * fetch today's recommended articles of the pregnant home<br></br>
     * GET
     *
     * @param date day shown, millis
     * @param pageIndex page index
     * @param pageSize size of data contents fetched each page
     *
     * @return data matched
     */
    @GET("arc/arc-article-info/pregnant-recommend-page")
    @NotNull Observable<NetBaseEntity<NetBaseListBeen<PregnantBeen.RecommendBeen>>> getRecommendArticles(//
                                                                                                         @Query("date") long date, //
                                                                                                         @Query("current") int pageIndex, //
                                                                                                         @Query("size") int pageSize //
    );

    /**
     * fetch the summary of the current pregnancy week<br></br>
     * GET
     *
     * @return summary items
     */
    @GET("pregnant/week-summary")
    @NotNull Observable<NetBaseEntity<List<PregnantBeen.GeneralizeBeen>>> getWeekSummary();

    /**
     * fetch the pregnancy calendar of a month<br></br>
     * GET
     *
     * @param date any day of the month, millis
     *
     * @return pregnancy info keyed by yyyy-MM-dd
     */
    @GET("pregnant/calendar/{date}")
    @NotNull Observable<NetBaseEntity<LinkedHashMap<String, PregnantCalendarBeen>>> getPregnantCalendar(@Path("date") long date);

    /**
     * fetch the day by day changes of a pregnancy week<br></br>
     * GET
     *
     * @param actor 1 baby, 2 mom
     * @param week pregnancy week, 0 to 40
     *
     * @return changes of the week
     */
    @GET("pregnant/week-hint/{actor}/{week}")
    @NotNull Observable<NetBaseEntity<PregnancyHintBeen>> getPregnancyHint(@Path("actor") int actor, @Path("week") int week);

    /**
     * fetch the articles of a summary type, by pregnancy week<br></br>
     * GET
     *
     * @param summaryId summary type id
     * @param pageIndex page index
     * @param pageSize size of data contents fetched each page
     *
     * @return articles keyed by week
     */
    @GET("pregnant/summary-type/{summaryId}")
    @NotNull Observable<NetBaseEntity<LinkedHashMap<String, List<PregnancyArticleBeen>>>> getSummaryOfType(//
                                                                                                      @Path("summaryId") @NotNull String summaryId, //
                                                                                                      @Query("current") int pageIndex, //
                                                                                                      @Query("size") int pageSize //
    );
}
