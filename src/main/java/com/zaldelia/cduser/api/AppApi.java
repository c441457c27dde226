/*
 * Declares the backend endpoints as Retrofit methods that return RxJava Observables; Retrofit
 * generates the implementation and resolves each relative path against the base URL it is built
 * with. Every call here is a GET with query parameters. Most list calls page with pge and cnt, and
 * calls tied to the signed-in user also send uid and tok. Responses come wrapped in BaseObject,
 * with DataObject or ListObject around list payloads, while plain actions such as the deletes
 * return a bare AppObject. A request goes out only when its Observable is subscribed.
 */
package com.zaldelia.cduser.api;

import com.zaldelia.cduser.module.book.BRDObject;
import com.zaldelia.cduser.module.book.BRObject;
import com.zaldelia.cduser.module.cases.CaseDetailObject;
import com.zaldelia.cduser.module.cases.CaseObject;
import com.zaldelia.cduser.object.AddCustomerObject;
import com.zaldelia.cduser.object.AppObject;
import com.zaldelia.cduser.object.BaseObject;
import com.zaldelia.cduser.object.CustomerObject;
import com.zaldelia.cduser.object.DataObject;
import com.zaldelia.cduser.object.ForbesObject;
import com.zaldelia.cduser.object.HomeObject;
import com.zaldelia.cduser.object.ImageObject;
import com.zaldelia.cduser.object.ListObject;
import com.zaldelia.cduser.object.NewsObject;
import com.zaldelia.cduser.object.PeopleObject;
import com.zaldelia.cduser.object.VersionObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AppApi {

    /**
     * 首页
     */
    @GET("svr/69.php")
    Observable<BaseObject<HomeObject>> home(@Query("uid") String uid, @Query("tok") String tok);

    /**
     * 小天使咨询
     */
    @GET("svr/02.php")
    Observable<BaseObject<DataObject<List<NewsObject>>>> notice(@Query("uid") String uid, @Query("tok") String tok,
                                                            @Query("pge") int pge, @Query("cnt") int cnt);

    /**
     * 小天使资讯
     */
    @GET("svr/05.php")
    Observable<BaseObject<DataObject<List<NewsObject>>>> news(@Query("uid") String uid, @Query("tok") String tok,
                                                          @Query("pge") int pge, @Query("cnt") int mLimit);

    /**
     * 富翁榜
     */
    @GET("svr/04.php")
    Observable<BaseObject<List<ForbesObject>>> forbes();

    /**
     * 获取检测员列表
     */
    @GET("svr/65.php")
    Observable<BaseObject<DataObject<List<PeopleObject>>>> people(@Query("pge") int pge, @Query("cnt") int cnt);

    /**
     * 获取预约检测员列表
     */
    @GET("svr/662.php")
    Observable<BaseObject<DataObject<List<PeopleObject>>>> preKeeper(@Query("pge") int pge, @Query("cnt") int cnt);

    /**
     * 获取我的检测员列表
     */
    @GET("svr/66.php")
    Observable<BaseObject<DataObject<List<PeopleObject>>>> keeper(@Query("pge") int pge, @Query("cnt") int cnt);

    /**
     * 案件列表
     */
    @GET("svr/62.php")
    Observable<BaseObject<DataObject<List<CaseObject>>>> caseList(@Query("uid") String uid, @Query("tok") String tok, @Query("nme") String nme,
                                                                  @Query("pge") int pge, @Query("cnt") int mLimit, @Query("dte1") String dte1, @Query("dte2") String dte2);

    /**
     * 录入案件
     */
    @GET("svr/61.php")
    Observable<AppObject> addCase(@QueryMap Map<String, String> option_maps);

    /**
     * 删除案件
     */
    @GET("svr/84.php")
    Observable<AppObject> delCase(@Query("uid") String uid, @Query("tok") String tok, @Query("id") String id);

    /**
     * 案件详情
     */
    @GET("svr/63.php")
    Observable<BaseObject<CaseDetailObject>> caseDetail(@Query("id") String id);

    /**
     * 客户列表
     */
    @GET("svr/67.php")
    Observable<BaseObject<DataObject<List<CustomerObject>>>> customerList(@Query("uid") String uid, @Query("tok") String tok, @Query("nme") String nme,
                                                                          @Query("pge") int pge, @Query("cnt") int cnt);

    /**
     * 添加客户
     */
    @GET("svr/60.php")
    Observable<BaseObject<AddCustomerObject>> addCustomer(@QueryMap Map<String, String> option_maps);

    /**
     * 删除客户
     */
    @GET("svr/83.php")
    Observable<AppObject> delCustomer(@Query("uid") String uid, @Query("tok") String tok, @Query("id") String id);

    /**
     * 客户详情
     */
    @GET("svr/68.php")
    Observable<BaseObject<CustomerObject>> customerDetail(@Query("id") String id);

    /**
     * 预约记录列表
     */
    @Deprecated
    @GET("svr/80.php")
    Observable<BaseObject<ListObject<List<BRObject>>>> bookRecordList(@Query("uid") String uid, @Query("tok") String tok,
                                                            @Query("pge") int pge, @Query("cnt") int cnt);

    /**
     * Same endpoint and response type as the four-argument bookRecordList above. The map form lets
     * a caller add or leave out query keys. For example, a map holding uid, tok, pge and cnt sends
     * the same request as the older method.
     */
    @GET("svr/80.php")
    Observable<BaseObject<ListObject<List<BRObject>>>> bookRecordList(@QueryMap Map<String, Object> params);

    /**
     * 确认预约
     */
    @GET("svr/82.php")
    Observable<AppObject> confirmBook(@Query("uid") String uid, @Query("tok") String tok, @Query("id") String id,
                                             @Query("tye") String tye, @Query("chk") String chk);

    /**
     * 接单操作
     */
    @GET("svr/822.php")
    Observable<AppObject> reception(@Query("uid") String uid, @Query("tok") String tok, @Query("id") String id,
                                 @Query("tye") String tye, @Query("ste") String ste);

    /**
     * 预约记录详情
     */
    @GET("svr/81.php")
    Observable<BaseObject<BRDObject>> bookRecordDetail(@Query("id") String id, @Query("tye") String tye);


    /**
     * 橱窗
     */
    @GET("svr/08.php")
    Observable<BaseObject<DataObject<List<ImageObject>>>> image(@Query("pge") int pge, @Query("cnt") int cnt);

    /**
     * 检测项目
     */
    @GET("svr/64.php")
    Observable<BaseObject<DataObject<List<PeopleObject>>>> project(@Query("pge") int pge, @Query("cnt") int cnt);

    /**
     * 版本更新
     */
    @GET("svr/99.php")
    Observable<BaseObject<VersionObject>> checkVersion(@Query("tye") String tye, @Query("apk") String apk);
}
