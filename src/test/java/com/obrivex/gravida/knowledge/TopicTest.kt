/*
 * Robolectric tests for topic packages across five screens: the Knowledge tab's topic list inside
 * MainActivity, the package screen, a topic's detail page, its article list and My topics. Paid
 * state is set on AppTestSupport.server with markTopicPaid before or during a test, which decides
 * whether an article tap starts ArticleDetailsActivity or adds a PurchaseHintDialog. Subscribe and
 * unsubscribe taps are expected to end in the REFUSED toast with the lists unchanged. Fragments
 * nested in pagers are found by a recursive walk of the fragment managers.
 */
package com.obrivex.gravida.knowledge

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.ui.activity.ArticleDetailsActivity
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.activity.MySpecialActivity
import com.obrivex.gravida.ui.activity.SeniorPackageActivity
import com.obrivex.gravida.ui.activity.SpecialArticleActivity
import com.obrivex.gravida.ui.activity.SpecialDetailsActivity
import com.obrivex.gravida.ui.dialog.PurchaseHintDialog
import com.obrivex.gravida.ui.fragment.ReadyPregnancyFragment
import com.obrivex.gravida.ui.fragment.ReadyPregnancySpecialFragment
import com.obrivex.gravida.ui.fragment.SeniorPackageReadyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Clicks the view as laid out now, then runs what the click posted. */
private fun View.tap() {
    performClick()
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
}

/** The screens' start() calls are made from an activity, as the app makes them. */
private val host get() = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

/**
 * Lays the list out at 1080 by 5000 so all rows bind, then reads each row's view with the given
 * id. Every row must hold that id, or the call fails with a NullPointerException. It is also used
 * on R.id.ivRight, which therefore has to be a TextView in these rows.
 */
private fun RecyclerView.texts(id: Int): List<String> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
    return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
}

/**
 * Depth-first search of a fragment tree. Each fragment is tested in list order; when it is not of
 * the type, its child fragments are searched before the next sibling. The first match wins, and an
 * empty tree gives null. For example, MainActivity holds a ReadyPregnancyFragment whose pager
 * children include the ReadyPregnancySpecialFragment.
 */
private fun <T : Fragment> search(type: Class<T>, list: List<Fragment>): T? =
    list.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else search(type, it.childFragmentManager.fragments) }

private inline fun <reified T : Fragment> FragmentActivity.fragment(): T? = search(T::class.java, supportFragmentManager.fragments)

/**
 * Waits for the exact row count, then lays the rows out through texts, so the rows must have
 * tvTitle.
 */
private fun FragmentActivity.list(id: Int, size: Int): RecyclerView {
    AppTestSupport.idleUntil { findViewById<RecyclerView>(id).adapter!!.itemCount == size }
    return findViewById<RecyclerView>(id).apply { texts(R.id.tvTitle) }
}

/**
 * The toast text the tests wait for after a subscribe or unsubscribe tap that leaves the lists
 * unchanged.
 */
private const val REFUSED = "支付服务不可用"

/** Topic packages: the Knowledge tab's topic list, the package screen, a topic's page and My topics. */
@RunWith(AppTestRunner::class)
class TopicTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() = AppTestSupport.useStandIn()
    }

    /**
     * nextStartedActivity removes the intent from the queue, whereas peekNextStartedActivity
     * leaves it. Repeated calls therefore drain the queue, and a null result means no activity was
     * started.
     */
    private fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun topicsTabListsTheStageTopicsAndOpensOne() {
        AppTestSupport.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.nvKnowledge).tap()
        // Drains every queued intent so that startNext below sees only the topic's intent.
        while (nextStarted() != null) Unit // MainActivity's permission request
        AppTestSupport.idleUntil { main.fragment<ReadyPregnancyFragment>()?.view?.findViewById<ViewPager>(R.id.mViewPager)?.adapter != null }
        // Item 1 of the Knowledge tab's pager holds the topic list.
        main.fragment<ReadyPregnancyFragment>()!!.view!!.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        AppTestSupport.idleUntil { main.fragment<ReadyPregnancySpecialFragment>()?.view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter?.itemCount == 2 }
        val topics = main.fragment<ReadyPregnancySpecialFragment>()!!.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(listOf("多囊卵巢备孕专题", "备孕营养专题"), topics.texts(R.id.tvTitle))
        topics.getChildAt(1).tap()
        assertEquals("303", AppTestSupport.startNext(SpecialDetailsActivity::class.java).intent.getStringExtra("id"))
    }

    @Test
    fun subscribingIsRefusedByBillingAndUnsubscribingToo() {
        val token = AppTestSupport.login()
        // Topic 303 is marked paid before the screen opens, so it loads into the purchased list
        // and the other topic loads into the unpurchased list.
        AppTestSupport.server.markTopicPaid(token, "303")
        SeniorPackageActivity.start(host)
        val packages = AppTestSupport.startNext(SeniorPackageActivity::class.java)
        AppTestSupport.idleUntil { packages.fragment<SeniorPackageReadyFragment>()?.view != null }
        val unpaid = packages.list(R.id.rcvUnpurchased, 1)
        val paid = packages.list(R.id.rcvPurchased, 1)
        assertEquals(listOf("多囊卵巢备孕专题"), unpaid.texts(R.id.tvTitle))
        assertEquals(listOf("备孕营养专题"), paid.texts(R.id.tvTitle))

        unpaid.getChildAt(0).findViewById<View>(R.id.ivRight).tap()
        AppTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == REFUSED }
        // After the refusal the button still reads "订阅", and neither list has moved a row.
        assertEquals(listOf("订阅"), unpaid.texts(R.id.ivRight))
        assertEquals(1, unpaid.adapter!!.itemCount)
        assertEquals(1, paid.adapter!!.itemCount)

        // Clearing the toasts stops the next wait from being satisfied by the toast left from the
        // first tap.
        ShadowToast.reset()
        paid.getChildAt(0).findViewById<View>(R.id.ivRight).tap()
        AppTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == REFUSED }
        assertEquals(listOf("取消订阅"), paid.texts(R.id.ivRight))
        assertEquals(1, paid.adapter!!.itemCount)
    }

    @Test
    fun topicPageRefusesSubscriptionAndGatesPaidArticlesUntilPaid() {
        // Logs in with a phone and status 1; the returned token is what markTopicPaid takes below.
        val token = AppTestSupport.login("13800000001", 1)
        SpecialDetailsActivity.start(host, "301")
        val details = AppTestSupport.startNext(SpecialDetailsActivity::class.java)
        val articles = details.list(R.id.rcvKnowledge, 2)
        assertEquals(listOf("妊娠糖尿病饮食", "妊娠糖尿病运动"), articles.texts(R.id.tvTitle))
        // The title is loaded asynchronously, apart from the article list, so it gets its own
        // wait.
        AppTestSupport.idleUntil { details.findViewById<TextView>(R.id.tvTitle).text.toString() == "妊娠糖尿病专题" }
        assertEquals("2个知识点", details.findViewById<TextView>(R.id.tvKnowledge).text.toString())
        val subscribe = details.findViewById<TextView>(R.id.tvSubscribe)
        assertEquals("订阅", subscribe.text.toString())

        subscribe.tap()
        AppTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == REFUSED }
        assertEquals("订阅", subscribe.text.toString())
        // A refused subscribe leaves both the label and the selected state as they were.
        assertFalse(subscribe.isSelected)

        // While topic 301 is unpaid, tapping an article adds the hint dialog and starts no
        // activity.
        articles.getChildAt(0).tap()
        AppTestSupport.idleUntil { details.supportFragmentManager.findFragmentByTag(PurchaseHintDialog::class.java.simpleName) != null }
        assertNull(nextStarted())

        AppTestSupport.server.markTopicPaid(token, "301")
        articles.getChildAt(1).tap()
        // The wait uses peek so that the intent stays queued for startNext to consume.
        AppTestSupport.idleUntil { RuntimeEnvironment.getApplication().let { shadowOf(it).peekNextStartedActivity() } != null }
        assertEquals("104", AppTestSupport.startNext(ArticleDetailsActivity::class.java).articleId)
    }

    @Test
    fun topicArticleListGatesPaidArticles() {
        AppTestSupport.login("13800000002", 1)
        // SpecialArticleActivity is built straight from an intent carrying the id and title
        // extras, instead of through a start() helper.
        val intent = Intent(RuntimeEnvironment.getApplication(), SpecialArticleActivity::class.java).putExtra("id", "301").putExtra("title", "妊娠糖尿病专题")
        val screen = Robolectric.buildActivity(SpecialArticleActivity::class.java, intent).setup().get()
        val articles = screen.list(R.id.mRecyclerView, 2)
        articles.getChildAt(0).tap()
        AppTestSupport.idleUntil { screen.supportFragmentManager.findFragmentByTag(PurchaseHintDialog::class.java.simpleName) != null }
        assertNull(nextStarted())
    }

    @Test
    fun myTopicsListsOnlyPaidTopicsAndUnsubscribingIsRefused() {
        val token = AppTestSupport.login("13800000003", 0)
        // Only topics 302 and 303 are marked paid, and My topics is expected to list exactly those
        // two.
        AppTestSupport.server.markTopicPaid(token, "302")
        AppTestSupport.server.markTopicPaid(token, "303")
        MySpecialActivity.start(host)
        val mine = AppTestSupport.startNext(MySpecialActivity::class.java)
        val topics = mine.list(R.id.mRecyclerView, 2)
        assertEquals(listOf("多囊卵巢备孕专题", "备孕营养专题"), topics.texts(R.id.tvTitle))

        topics.getChildAt(0).findViewById<View>(R.id.ivRight).tap()
        // The cast requires the dialog to be added by the time tap returns; the wait that follows
        // only covers its view being created.
        val hint = mine.supportFragmentManager.findFragmentByTag(PurchaseHintDialog::class.java.simpleName) as PurchaseHintDialog
        AppTestSupport.idleUntil { hint.view != null }
        assertEquals("取消订阅该专题？", hint.view!!.findViewById<TextView>(R.id.tvHint).text.toString())
        // Confirming the dialog still ends in the refusal toast, and both topics stay listed.
        hint.view!!.findViewById<View>(R.id.tvSure).tap()
        AppTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == REFUSED }
        assertEquals(2, topics.adapter!!.itemCount)
    }
}
