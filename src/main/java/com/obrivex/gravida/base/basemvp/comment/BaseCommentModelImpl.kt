package com.obrivex.gravida.base.basemvp.comment

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.entity.request.RQThumbUpBeen
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.ArticleDetailsBeen
import com.obrivex.gravida.entity.response.CommentBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

import io.reactivex.Observer
import io.reactivex.functions.Function

import java.io.File
import java.io.FileWriter

abstract class BaseCommentModelImpl : BaseModelImpl<ApiService>(), BaseCommentContract.BaseModel {
    /**
     * The service is created on first access of api, not when the model is constructed. Every
     * request in this class goes through it.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun postComment(observer: Observer<NetBaseEntity<Boolean>>, data: RQCommentBeen) {
        doNet(observer, api.postComment(data))
    }

    override fun deleteComment(observer: Observer<NetBaseEntity<Boolean>>, id: String) {
        doNet(observer, api.deleteComment(id))
    }

    override fun loadArticleDetails(
        observer: Observer<NetBaseEntity<ArticleDetailsBeen>>,
        articleId: String,
        mFileDir: String,
    ) {
        val observable = api.fetchArticleDetails(articleId)
            .map(object : Function<NetBaseEntity<ArticleDetailsBeen>, NetBaseEntity<ArticleDetailsBeen>> {
                override fun apply(entity: NetBaseEntity<ArticleDetailsBeen>): NetBaseEntity<ArticleDetailsBeen> {
                    // A null result or a null contentType both count as 0, so the HTML file path
                    // is taken in either case.
                    val contentType = entity.result?.contentType ?: 0
                    if (contentType == 0) {
                        var fileWriter: FileWriter? = null
                        try {
                            // 文件名
                            val fileName: String = entity.result?.id + ".html"
                            // 保存目录
                            val filePath = mFileDir
                            // 获取html内容
                            val html = entity.result?.content

                            // 生成html文件
                            val file = File(filePath)
                            if (!file.exists()) {
                                file.mkdirs()
                            }
                            // The directory and the file name are joined with no separator, so
                            // mFileDir must already end with one; for example "/data/app/files/"
                            // and "42.html" give "/data/app/files/42.html".
                            val file1 = File(filePath + fileName)
                            if (!file1.exists()) {
                                file1.createNewFile()
                            }
                            // FileWriter opens in overwrite mode, so fetching the same article
                            // again replaces the earlier page rather than appending to it.
                            fileWriter = FileWriter(file1)
                            // The template sets a viewport, caps images at 100% width and links a
                            // stylesheet from the app assets. The server HTML is inserted directly
                            // after </head>, with no body tags added around it.
                            val fileContent = "<!DOCTYPE html>\n" +
                                    "<html lang=\"en\">\n" +
                                    "<head>\n" +
                                    "<script type=\"text/javascript\"></script><meta charset=\"UTF-8\">\n" +
                                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> \n" +
                                    "<style>img{max-width: 100%; width:auto; height:auto;}</style>\n" +
                                    "<title>Document</title>\n" +
                                    "<link rel=\"stylesheet\" href=\"file:///android_asset/local/html_style/css/style.css\">\n" +
                                    "</head>" +
                                     html +
                                    "\n" +
                                    "</html>"
                            fileWriter.write(fileContent)

                            // Content is rewritten only after the write succeeds. If any step
                            // above throws, content keeps the raw HTML and the entity is still
                            // returned.
                            entity.result?.content = "file://" + filePath + fileName

                        } catch (e: Exception) {
                            // The exception is only printed, so a file error does not turn into an
                            // error on the stream.
                            e.printStackTrace()
                        } finally {
                            try {
                                // Closing flushes the buffered text to disk; a failure while
                                // closing is printed and otherwise ignored.
                                fileWriter?.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    return entity
                }
            })
        // The map runs only when the observable emits, so the file is written after the request
        // answers, not when this method is called.
        doNet(observer, observable)
    }

    override fun collectArticle(observer: Observer<NetBaseEntity<Boolean>>, articleId: String) {
        doNet(observer, api.collectArticle(articleId))
    }

    override fun loadComments(
        observer: Observer<NetBaseEntity<NetBaseListBeen<CommentBeen>>>,
        articleId: String, page: Int,
    ) {
        // The page size is fixed at 20 comments per page.
        doNet(observer, api.fetchComments(articleId, page, 20))
    }

    override fun buyArticle(observer: Observer<NetBaseEntity<ArticleBuyBeen>>, articleId: String) {
        // Delegates to checkArticleBought, and the observer receives its ArticleBuyBeen.
        doNet(observer, api.checkArticleBought(articleId))
    }

    override fun postThumbUp(observer: Observer<NetBaseEntity<Boolean>>, data: RQThumbUpBeen) {
        doNet(observer, api.submitThumbUp(data))
    }

    override fun loadArticles(
        observer: Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>>,
        articleId: String, page: Int,
    ) {
        // Fetches recommended articles for articleId, with a fixed page size of 3.
        doNet(observer, api.fetchRecommendArticles(articleId, page, 3))
    }

}
