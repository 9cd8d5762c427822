/*
 * Base model for the MVP layer: it creates service interfaces through NetManager on first use,
 * runs network observables off the main thread and delivers them on it, turns marker-delimited
 * text into colored spans, and uploads files to OSS storage. An upload first requests temporary
 * STS credentials chosen by a type code. It then builds an OSSClient from the endpoint and keys in
 * that reply and puts each local file as one object, emitting one result per file. Callers either
 * subscribe an observer through uploadFiles or take the collected list to chain a further request.
 */
package com.obrivex.gravida.base.basemvp

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.dratetix.lib_base.MultipleFileIm
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.entity.response.ResultBeen
import com.obrivex.gravida.entity.response.UpLoadFielBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.FielApi
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID

abstract class BaseModelImpl<T> : BaseContract.BaseModel {
    /**
     * Created on first use, so NetManager is not touched here until an upload starts.
     */
    private val fielApi by lazy { NetManager.getInstance().createService(FielApi::class.java) }
    /**
     * Open so a subclass can supply a different service; it is also created on first access.
     */
    open val api: ApiService by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    /**
     * True only when both markers occur somewhere in non-empty content; their order is not
     * checked.
     */
    private fun hasHighlight(content: String,highLightStart:String,highLightEnd: String): Boolean {
        return if (TextUtils.isEmpty(content)) false
        else content.contains(highLightStart) && content.contains(
            highLightEnd
        )
    }

    /**
     * Returns the text with each start/end marker pair removed and the enclosed text colored;
     * without markers it strips carriage returns and line feeds instead, which the highlight
     * branch keeps.
     */
    public  fun highlightText(content: String,highLightStart:String,highLightEnd: String): SpannableString {
        var originText = content
        return if (hasHighlight(originText,highLightStart,highLightEnd)) {
            val startList = ArrayList<Int>()
            val endList = ArrayList<Int>()
            while (hasHighlight(originText,highLightStart,highLightEnd)) {
                //处理可能存在多个高亮标记的问题
                val startIndex = originText.indexOf(highLightStart)
                val endIndex = originText.indexOf(highLightEnd)
                originText = originText.replaceFirst(highLightStart, "")
                    .replaceFirst(highLightEnd, "")
                startList.add(startIndex)
                // Worked case: markers "<em>" and "</em>" in "a<em>bc</em>d" give startIndex 1 and
                // endIndex 7, removal leaves "abcd", and 7 - 4 = 3 is recorded, so the span [1, 3)
                // covers "bc". Each later pair is measured after earlier markers are gone, so all
                // indices refer to the final text; the subtraction assumes the end marker follows
                // its start marker.
                endList.add(endIndex - highLightStart.length)
            }
            val sp = SpannableString(originText)
            for (i in 0 until startList.size) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto text inserted at
                // either edge of the span.
                sp.setSpan(
                    ForegroundColorSpan(
                        Color.parseColor("#F575AA")
                    ), startList[i], endList[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            sp

        } else {
            originText = originText.replace("\r", "")
            originText = originText.replace("\n", "");

            SpannableString(originText)
        }
    }


    /**
     * Work runs on the IO scheduler and callbacks arrive on the Android main thread; open so a
     * subclass can change the threading.
     */
    open fun <T> doNet (observer: Observer<NetBaseEntity<T>>,
                        observable: Observable<NetBaseEntity<T>>){

        observable.compose(object :ObservableTransformer<NetBaseEntity<T>,NetBaseEntity<T>>{
            override fun apply(upstream: Observable<NetBaseEntity<T>>): ObservableSource<NetBaseEntity<T>> {
               return upstream.subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
            }
        }).subscribe (observer)
    }

    /**
     * subscribe, execute and request are identical aliases of doNet.
     */
    fun <T> subscribe(observer: Observer<NetBaseEntity<T>>, observable: Observable<NetBaseEntity<T>>) = doNet(observer, observable)

    fun <T> execute(observer: Observer<NetBaseEntity<T>>, observable: Observable<NetBaseEntity<T>>) = doNet(observer, observable)

    fun <T> request(observer: Observer<NetBaseEntity<T>>, observable: Observable<NetBaseEntity<T>>) = doNet(observer, observable)


    /**
     * The type code picks the credential request; 9996 and 9997 share one, as do 9992, 9993 and 9995. Any other
     * code leaves the observable null, so nothing is subscribed and the observer never gets a
     * callback.
     */
    override fun uploadFiles(observer: Observer<UpLoadFielBeen>, imgs:List<MultipleFileIm>, type: Int) {
        // With a null observable the ?. chain stops, so not even onSubscribe fires.
        uploadObservable(imgs, type)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(observer)
    }

    /**
     * All results of one upload as a single list, for chaining a request after it.
     */
    fun uploadFiles(imgs: List<MultipleFileIm>, type: Int): Observable<List<UpLoadFielBeen>>? =
        uploadObservable(imgs, type)?.toList()?.toObservable()

    /**
     * Chooses the credential request by type, then flatMaps its reply into per-file upload
     * results; returns null for an unmapped type.
     */
    private fun uploadObservable(imgs: List<MultipleFileIm>, type: Int): Observable<UpLoadFielBeen>? {
        var observable:Observable<NetBaseEntity<ResultBeen>>?=null
        // 根据上传类型获取OSS凭证
        when(type){
            9994->{
                observable=fielApi.getAvatarCredentials()
            }
            9992, 9993, 9995->{
                observable=fielApi.getCredentials()

            }
            9996->{
                observable=fielApi.getQaCredentials()
            }
            9997->{
                observable=fielApi.getQaCredentials()
            }
            9998->{
                observable=fielApi.getSocialCredentials()

            }
            9999->{
                observable=fielApi.getOthersCredentials()
            }
        }

        // Each credential reply starts its own upload batch; a reply with no result becomes an
        // error for the subscriber.
        return observable?.flatMap {
            var met: Observable<UpLoadFielBeen>

            if (it.result!=null){
                // The STS provider is built from the temporary key id, secret and token in the
                // reply; the override only delegates to the parent.
                val oSSStsTokenCredentialProvider = object : OSSStsTokenCredentialProvider(
                    it.result!!.accessKeyId, it.result!!.accessKeySecret, it.result!!.securityToken
                ) {
                    override fun getFederationToken(): OSSFederationToken {
                        return super.getFederationToken()
                    }
                }
                val conf = ClientConfiguration()
                conf.connectionTimeout = 15 * 1000 // 连接超时
                conf.socketTimeout = 15 * 1000 // socket超时
                conf.maxConcurrentRequest = 5 // 最大并发请求数
                conf.maxErrorRetry = 2 // 失败后最大重试次数


                // The client targets the endpoint returned with the credentials rather than a
                // fixed one.
                val oss =
                    OSSClient(
                        GravidaApp.getAppContext(),
                        it.result!!.endpoint,oSSStsTokenCredentialProvider, conf)

                var multipleFileImArr: MutableList<MultipleFileIm> = mutableListOf()

                // Only local files with a non-empty path are uploaded; the rest are dropped
                // without notice, so there can be fewer results than inputs.
                for( fileIm in imgs){
                    if (fileIm.multiplePath.isNotEmpty()&&fileIm.isLocal){
                        multipleFileImArr.add(fileIm)
                    }
                }


                met =this@BaseModelImpl.asyncUpLoad(multipleFileImArr,  it.result,type,oss)

            }else{
                met =  Observable.error(Throwable("上传信息错误"))
            }
            met!!
        }
    }

    private  fun  asyncUpLoad(imgs: List<MultipleFileIm>, been: ResultBeen?, type:Int,
                              oss: OSSClient): Observable<UpLoadFielBeen> {



        // Files go up one after another: map calls putObject synchronously on the subscribing
        // thread, which uploadFiles sets to IO. Any exception thrown there ends the stream through
        // onError, and files not yet reached are not sent.
        return Observable.fromIterable(imgs)
            .flatMap {it:MultipleFileIm-> Observable.just(it)}
            .map { fileIm->
                val uuid= UUID.randomUUID().toString()


                // The extension is the text after the last dot, so "/sdcard/p/a.jpg" gives "jpg";
                // a path with no dot yields the whole path, because lastIndexOf returns -1.
                val fileExt=fileIm.multiplePath.substring(fileIm.multiplePath.lastIndexOf(".") + 1)
                // A random UUID name under the bucket prefix keeps object keys from colliding
                // across uploads.
                val objectName =
                    "${been?.prefix}/$uuid.$fileExt"
                val objectKey = objectName+""

                val put =
                    PutObjectRequest(
                        been?.bucket, objectKey,
                      fileIm.multiplePath
                    )

                val putResult = oss.putObject(put)

                // The result carries the object key rather than a URL, together with the HTTP
                // status and the type code passed in.
                UpLoadFielBeen(objectName,putResult.statusCode,type)
            }
    }



}
