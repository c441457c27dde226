/*
 * Declares the sign-in and account endpoints. login sends usr and pwd as GET query values and
 * returns a LoginObject. password sends the new values pwd and pwd2 for a uid and tok pair. avatar
 * uploads an image and returns an AvatarObject.
 */
package com.zaldelia.cduser.api;

import com.zaldelia.cduser.object.AppObject;
import com.zaldelia.cduser.object.AvatarObject;
import com.zaldelia.cduser.object.BaseObject;
import com.zaldelia.cduser.object.LoginObject;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * avatar is the only multipart POST here. uid and tok still travel in the query string, while the
 * image goes as one part whose name and content type come from the MultipartBody.Part the caller
 * builds.
 */
public interface LoginApi {
    /**
     * 用户登陆
     */
    @GET("svr/51.php")
    Observable<BaseObject<LoginObject>> login(@Query("usr") String usr, @Query("pwd") String pwd);

    /**
     * 用户密码修改
     */
    @GET("svr/53.php")
    Observable<AppObject> password(@Query("uid") String uid, @Query("tok") String tok, @Query("pwd") String pwd, @Query("pwd2") String pwd2);

    /**
     * 用户头像修改
     */
    @Multipart
    @POST("svr/54.php")
    Observable<BaseObject<AvatarObject>> avatar(@Query("uid") String uid, @Query("tok") String tok, @Part MultipartBody.Part img);

}
