/*
 * Robolectric tests for the article screen: the written HTML body and its recommendations,
 * comments with replies, likes and deletion, the login prompt, bookmarks and the picture viewer.
 * Each test logs in through AppTestSupport and opens the article with
 * ArticleDetailsActivity.start. It takes the screen's single comment fragment and waits until the
 * like count shows, which marks the loaded data. Lists are read by laying out their RecyclerView
 * at a fixed size, and clicks go through tap so posted work runs before the next check.
 */
package com.obrivex.gravida.knowledge

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.ArticleDetailsActivity
import com.obrivex.gravida.ui.activity.MyCollectActivity
import com.obrivex.gravida.ui.dialog.CheckBigPictureDailog
import com.obrivex.gravida.ui.dialog.CommentInputDialog
import com.obrivex.gravida.ui.dialog.LoginHintDialog
import com.obrivex.gravida.ui.dialog.PurchaseHintDialog
import com.obrivex.gravida.ui.fragment.ArticleHtmlFragment
import com.obrivex.gravida.utils.SharedPrefUtil
import com.obrivex.gravida.widget.replay.ReplayView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Clicks the view as laid out now, then runs what the click posted. */
private fun View.tap() {
    performClick()
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
}

/** The screens' start() calls are made from an activity, as the app makes them. */
private val host get() = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

/**
 * Measures and lays out the list at an exact 1080 by 5000 pixels so that it creates child views
 * for its rows. Only rows that fit in that height are returned, and a row without the id view
 * makes this throw.
 */
private fun RecyclerView.texts(id: Int): List<String> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
    return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
}

/** Reading an article: body, comments, likes, bookmarks, recommendations, the paid-topic gate, pictures. */
@RunWith(AppTestRunner::class)
class ArticleTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() = AppTestSupport.useStandIn()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Throws unless the activity holds exactly one BaseCommentFragment. A contentType of 0 gives
     * the HTML fragment, as the first test's cast shows.
     */
    private fun open(id: String, title: String, contentType: Int = 0): Fragment {
        ArticleDetailsActivity.start(host, id, title, contentType)
        val fragment = AppTestSupport.startNext(ArticleDetailsActivity::class.java).supportFragmentManager.fragments.filterIsInstance<com.obrivex.gravida.base.baseui.basefragment.BaseCommentFragment<*>>().single()
        AppTestSupport.idleUntil { fragment.view!!.findViewById<TextView>(R.id.tvPraise).text.isNotEmpty() }
        return fragment
    }

    private fun Fragment.list(id: Int, size: Int): RecyclerView {
        AppTestSupport.idleUntil { view!!.findViewById<RecyclerView>(id).adapter!!.itemCount == size }
        return view!!.findViewById(id)
    }

    /**
     * The comment input dialog must already be shown, by a tap on the input hint or on a comment,
     * or the lookup by tag throws. The test waits for the dialog's view before typing.
     */
    private fun Fragment.send(text: String) {
        val input = childFragmentManager.findFragmentByTag(CommentInputDialog::class.java.simpleName)!!
        AppTestSupport.idleUntil { input.view != null }
        input.view!!.findViewById<EditText>(R.id.edtInput).setText(text)
        input.view!!.findViewById<View>(R.id.tvRelease).tap()
    }

    @Test
    fun htmlBodyIsWrittenWithTheStyleAndRecommendationsGatePaidArticles() {
        val token = AppTestSupport.login("13800000010")
        val article = open("101", "备孕为什么要补叶酸") as ArticleHtmlFragment
        val file = File(app.filesDir, "article/101.html")
        assertTrue(file.readText().contains("<p>备孕期间每天补充0.4毫克叶酸。</p>"))
        assertTrue(file.readText().contains("file:///android_asset/local/html_style/css/style.css"))
        assertEquals("file://" + file.path, shadowOf(article.mWebView).lastLoadedUrl)
        assertEquals("备孕为什么要补叶酸", article.view!!.findViewById<TextView>(R.id.tvArticleTitle).text.toString())

        // The page-finished callback is called by hand; the recommendation list is waited on only
        // after this call.
        shadowOf(article.mWebView).webViewClient.onPageFinished(article.mWebView, file.path)
        val recommended = article.list(R.id.rcvArticle, 3)
        assertEquals(listOf("孕前检查做哪些", "妊娠糖尿病饮食", "妊娠糖尿病运动"), recommended.texts(R.id.tvTitle))
        recommended.getChildAt(1).tap()
        AppTestSupport.idleUntil { article.childFragmentManager.findFragmentByTag(PurchaseHintDialog::class.java.simpleName) != null }
        assertNull(shadowOf(app).peekNextStartedActivity())

        AppTestSupport.server.markTopicPaid(token, "301")
        recommended.getChildAt(2).tap()
        AppTestSupport.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("104", AppTestSupport.startNext(ArticleDetailsActivity::class.java).articleId)
    }

    @Test
    fun commentReplyLikeAndDelete() {
        AppTestSupport.login("13800000011")
        val article = open("102", "孕前检查做哪些", 1)
        article.view!!.findViewById<View>(R.id.tvInputHint).tap()
        article.send("很有用")
        AppTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "评论成功" }
        // Tapping a comment row opens the reply input. The reply must raise that comment's reply
        // count to 1. Liking selects the like label and shows "1", and deleting the comment
        // empties the list.
        val comments = article.list(R.id.rcvComment, 1)
        assertEquals(listOf("很有用"), comments.texts(R.id.tvContent))

        comments.getChildAt(0).tap()
        article.send("谢谢")
        AppTestSupport.idleUntil { (comments.adapter as com.obrivex.gravida.adapter.CommentAdapter).getData()[0].replayNum == 1 }
        // Laid out again so the row rebinds with the new reply count; the returned texts are not
        // used.
        comments.texts(R.id.tvContent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val replay = comments.getChildAt(0).findViewById<ReplayView<*>>(R.id.mReplayView)
        assertEquals(View.VISIBLE, replay.visibility)
        assertTrue((replay.getChildAt(0) as TextView).text.contains("谢谢"))

        val praise = article.view!!.findViewById<TextView>(R.id.tvPraise)
        praise.tap()
        AppTestSupport.idleUntil { praise.isSelected }
        assertEquals("1", praise.text.toString())

        comments.getChildAt(0).findViewById<View>(R.id.tvDelete).tap()
        AppTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "删除成功" }
        assertEquals(0, comments.adapter!!.itemCount)
    }

    @Test
    fun commentingWithoutLoginAsksToLogIn() {
        AppTestSupport.resetLoginHint()
        // An empty token counts as logged out, so sending must show the login prompt and add no
        // comment.
        SharedPrefUtil.open("GRAVIDA").putString("token", "")
        val article = open("102", "孕前检查做哪些", 1)
        article.view!!.findViewById<View>(R.id.tvInputHint).tap()
        article.send("很有用")
        AppTestSupport.idleUntil { article.childFragmentManager.findFragmentByTag(LoginHintDialog::class.java.simpleName) != null }
        assertEquals(0, article.view!!.findViewById<RecyclerView>(R.id.rcvComment).adapter!!.itemCount)
    }

    @Test
    fun bookmarkedArticlesAreListedInMyBookmarks() {
        AppTestSupport.login("13800000012")
        for ((id, title) in listOf("101" to "备孕为什么要补叶酸", "102" to "孕前检查做哪些")) {
            val collect = open(id, title, if (id == "101") 0 else 1).view!!.findViewById<TextView>(R.id.tvCollect)
            collect.tap()
            AppTestSupport.idleUntil { collect.isSelected }
        }
        MyCollectActivity.start(host)
        val mine = AppTestSupport.startNext(MyCollectActivity::class.java)
        AppTestSupport.idleUntil { mine.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount == 2 }
        assertEquals(listOf("备孕为什么要补叶酸", "孕前检查做哪些"), mine.findViewById<RecyclerView>(R.id.mRecyclerView).texts(R.id.tvTitle))
    }

    @Test
    fun removingABookmarkClearsTheIcon() {
        AppTestSupport.login("13800000014")
        val collect = open("102", "孕前检查做哪些", 1).view!!.findViewById<TextView>(R.id.tvCollect)
        collect.tap()
        AppTestSupport.idleUntil { collect.isSelected }
        collect.tap()
        AppTestSupport.idleUntil { !collect.isSelected }
    }

    @Test
    fun aCommentPictureOpensTheViewer() {
        val token = AppTestSupport.login("13800000013")
        // The comment is posted through the API before the article opens. Its two comma-separated
        // image addresses should give the viewer two items.
        NetManager.getInstance().createService(ApiService::class.java)
            .postComment(RQCommentBeen(targetId = "102", targetType = "1", content = "看图", image = "https://img.example/a.png,https://img.example/b.png")).blockingFirst()
        val article = open("102", "孕前检查做哪些", 1)
        val comments = article.list(R.id.rcvComment, 1)
        comments.texts(R.id.tvContent)
        comments.getChildAt(0).findViewById<View>(R.id.imgPicture).tap()
        val viewer = article.childFragmentManager.findFragmentByTag(CheckBigPictureDailog::class.java.simpleName)!!
        AppTestSupport.idleUntil { viewer.view != null }
        assertEquals(2, viewer.view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
        assertTrue(token.isNotEmpty())
    }
}
