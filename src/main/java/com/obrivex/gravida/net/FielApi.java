/*
 * Declares Retrofit GET calls that fetch OSS upload credentials, one endpoint for each upload
 * category: general, avatar, social, others and qa. Each path has no leading slash, so Retrofit
 * resolves it against the configured base URL. Each call returns an RxJava Observable of
 * NetBaseEntity wrapping ResultBeen.
 */
package com.obrivex.gravida.net;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.entity.response.ResultBeen;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;

public interface FielApi {
    /**
     * 获取oss文件上传凭证
    */
    @NotNull
    @GET("oss/sts/credentials")
    Observable<NetBaseEntity<ResultBeen>> getCredentials();

    /**
     * 获取oss文件上传凭证
     */
    @NotNull
    @GET("oss/sts/avatar")
    Observable<NetBaseEntity<ResultBeen>> getAvatarCredentials();
    /**
     * 获取oss文件上传凭证
     */
    @NotNull
    @GET("oss/sts/social")
    Observable<NetBaseEntity<ResultBeen>> getSocialCredentials();

    /**
     * 获取oss文件上传凭证
     */
    @GET("oss/sts/others")
    @NotNull
    Observable<NetBaseEntity<ResultBeen>> getOthersCredentials();
    /**
     * 获取oss文件上传凭证
     */
    @GET("oss/sts/qa")
    @NotNull
    Observable<NetBaseEntity<ResultBeen>> getQaCredentials();
}
