package com.obrivex.gravida.hospital

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.AppTestRunner
import com.obrivex.gravida.AppTestSupport
import com.obrivex.gravida.R
import com.obrivex.gravida.app.ToolsHelper
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.DossierActivity
import com.obrivex.gravida.ui.activity.DossierSearchActivity
import com.obrivex.gravida.ui.activity.HospitalDetailsActivity
import com.obrivex.gravida.ui.activity.HospitalExtraInfoActivity
import com.obrivex.gravida.ui.activity.ImageTextReleaseActivity
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.dialog.AddressDialog
import com.obrivex.gravida.ui.dialog.CheckBigPictureDailog
import com.obrivex.gravida.ui.dialog.CommentInputDialog
import com.obrivex.gravida.ui.dialog.DeleteHintDialog
import com.obrivex.gravida.ui.dialog.ElementDialog
import com.obrivex.gravida.ui.dialog.ReplyCommentDialog
import com.obrivex.gravida.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(AppTestRunner::class)
class HospitalTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() = AppTestSupport.useStandIn()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Screens start others from an activity, as the app's own callers do. */
    private val host: Activity get() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Clicks on one view pass the app's double-click guard (wall clock, 600 ms) when spaced out. */
    private fun View.tap() {
        Thread.sleep(650)
        performClick()
    }
    private val api get() = NetManager.getInstance().createService(ApiService::class.java)

    private fun laid(list: RecyclerView): RecyclerView = list.apply { measure(0, 0); layout(0, 0, 1000, 5000) }
    private fun row(list: RecyclerView, position: Int): View = laid(list).findViewHolderForAdapterPosition(position)!!.itemView
    private fun count(list: RecyclerView) = list.adapter!!.itemCount
    private fun texts(list: RecyclerView, id: Int) =
            (0 until count(list)).map { row(list, it).findViewById<TextView>(id).text.toString() }
    private fun idle(ms: Long = 700) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T {
        AppTestSupport.idleUntil { (supportFragmentManager.findFragmentByTag(T::class.java.simpleName) as T?)?.view != null }
        return supportFragmentManager.findFragmentByTag(T::class.java.simpleName) as T
    }

    /** Reviews stay on the stand-in for the whole run, so each test reviews its own hospital id. */
    private fun review(hospital: String, content: String, image: String? = null) = api.postComment(RQCommentBeen(targetId = hospital,
            targetName = "市妇幼保健院", targetType = "1", replayId = "-1", targetAsk = "2", content = content, image = image)).blockingFirst()

    private fun dossier(): DossierActivity {
        ToolsHelper.openTool(host, "1")
        val dossier = AppTestSupport.startNext(DossierActivity::class.java)
        AppTestSupport.idleUntil { count(dossier.findViewById(R.id.mRecyclerView)) == 2 }
        return dossier
    }

    private fun details(hospital: String): HospitalDetailsActivity {
        HospitalDetailsActivity.start(host, hospital, "医院$hospital")
        val details = AppTestSupport.startNext(HospitalDetailsActivity::class.java)
        idle()
        return details
    }

    private fun comments(a: Activity): RecyclerView = a.findViewById(R.id.mRecyclerView)

    @Test
    fun homeOpensHospitalListFilteredByCityAndConditions() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        home.view!!.findViewById<View>(R.id.tvDossier).tap()
        val dossier = AppTestSupport.startNext(DossierActivity::class.java)
        val list = dossier.findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.idleUntil { count(list) == 2 }
        assertEquals(listOf("市妇幼保健院", "第一人民医院"), texts(list, R.id.tvName))

        dossier.findViewById<View>(R.id.tvFilterAddress).tap()
        val address = dossier.dialog<AddressDialog>().view!!
        AppTestSupport.idleUntil { count(address.findViewById(R.id.rcvProvince)) == 3 } // 全部 and two provinces
        row(address.findViewById(R.id.rcvProvince), 2).tap()
        assertEquals(listOf("全部", "南京市", "苏州市"), texts(address.findViewById(R.id.rcvCity), R.id.tvName))
        row(address.findViewById(R.id.rcvCity), 1).tap()
        AppTestSupport.idleUntil { count(list) == 1 }
        assertEquals("江苏省 南京市", dossier.findViewById<TextView>(R.id.tvFilterAddress).text.toString())
        assertEquals(listOf("第一人民医院"), texts(list, R.id.tvName))

        dossier.findViewById<View>(R.id.tvFilterAddress).tap()
        idle()
        row(dossier.dialog<AddressDialog>().view!!.findViewById(R.id.rcvProvince), 0).tap() // 全部
        AppTestSupport.idleUntil { count(list) == 2 }

        dossier.findViewById<View>(R.id.linearElement).tap()
        val element = dossier.dialog<ElementDialog>().view!!
        val filters = element.findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.idleUntil { count(filters) == 6 } // two groups, each a heading and two conditions
        row(filters, 4).findViewById<View>(R.id.tvContent).tap() // 无痛分娩
        element.findViewById<View>(R.id.tvSure).tap()
        AppTestSupport.idleUntil { count(list) == 1 }
        assertEquals(listOf("市妇幼保健院"), texts(list, R.id.tvName))
    }

    @Test
    fun searchUsesAssociationsAndKeepsHistory() {
        dossier().findViewById<View>(R.id.tvSearch).tap()
        val search = AppTestSupport.startNext(DossierSearchActivity::class.java)
        search.findViewById<EditText>(R.id.edtSearch).setText("院")
        AppTestSupport.idleUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        val popup: PopupWindow = shadowOf(app).latestPopupWindow
        val words = popup.contentView.findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.idleUntil { count(words) == 3 } // the keyword itself and both hospitals
        row(words, 0).tap()
        val list = search.findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.idleUntil { count(list) == 2 }
        assertEquals(View.GONE, search.findViewById<View>(R.id.linearHistory).visibility)

        val again = Robolectric.buildActivity(DossierSearchActivity::class.java).setup().get()
        val history = again.findViewById<RecyclerView>(R.id.rcvHistory)
        AppTestSupport.idleUntil { count(history) > 0 }
        assertEquals("院", texts(history, R.id.tvContents)[0])
        row(history, 0).tap()
        AppTestSupport.idleUntil { count(again.findViewById(R.id.mRecyclerView)) == 2 }
    }

    @Test
    fun detailsShowHospitalAndReviewsLikeAndComment() {
        AppTestSupport.login("13600000001")
        review("1", "环境不错")
        val dossier = dossier()
        row(dossier.findViewById(R.id.mRecyclerView), 0).tap()
        val details = AppTestSupport.startNext(HospitalDetailsActivity::class.java)
        val list = comments(details)
        AppTestSupport.idleUntil { count(list) == 1 && details.findViewById<TextView>(R.id.hospitalName).text.isNotEmpty() }
        assertEquals("市妇幼保健院", details.findViewById<TextView>(R.id.hospitalName).text.toString())
        assertEquals(2, count(details.findViewById(R.id.rcvLabel))) // 产科,儿科
        assertEquals("0571-00000001", details.findViewById<TextView>(R.id.tvPhone).text.toString())

        row(list, 0).findViewById<View>(R.id.tvPraise).tap()
        AppTestSupport.idleUntil { row(list, 0).findViewById<TextView>(R.id.tvPraise).text.toString() == "1" }
        assertTrue(row(list, 0).findViewById<View>(R.id.tvPraise).isSelected)
        idle()
        row(list, 0).findViewById<View>(R.id.tvPraise).tap()
        AppTestSupport.idleUntil { row(list, 0).findViewById<TextView>(R.id.tvPraise).text.toString() == "0" }

        details.findViewById<View>(R.id.tvInputHint).tap()
        val input = details.dialog<CommentInputDialog>().view!!
        input.findViewById<EditText>(R.id.edtInput).setText("医生很耐心")
        input.findViewById<View>(R.id.tvRelease).tap()
        AppTestSupport.idleUntil { count(list) == 2 }
        assertEquals(listOf("环境不错", "医生很耐心"), texts(list, R.id.tvContent))
    }

    @Test
    fun replyDeleteOwnReviewAndPhotos() {
        AppTestSupport.login("13600000002")
        review("h2", "别人的点评", "gravida/x.jpg,gravida/y.jpg")
        AppTestSupport.login("13600000003")
        review("h2", "我的点评")
        val details = details("h2")
        val list = comments(details)
        AppTestSupport.idleUntil { count(list) == 2 }
        assertEquals(View.GONE, row(list, 0).findViewById<View>(R.id.tvDelete).visibility)

        row(list, 0).findViewById<View>(R.id.imgPicture).tap()
        val big = details.dialog<CheckBigPictureDailog>()
        assertEquals(2, count(big.view!!.findViewById(R.id.mRecyclerView)))
        big.dismiss()

        row(list, 0).tap()
        val reply = details.dialog<ReplyCommentDialog>().view!!
        reply.findViewById<EditText>(R.id.edtInput).setText("谢谢分享")
        reply.findViewById<View>(R.id.tvSend).tap()
        AppTestSupport.idleUntil { count(reply.findViewById(R.id.mRecyclerView)) == 1 }
        AppTestSupport.idleUntil { row(list, 0).findViewById<View>(R.id.mReplayView).visibility == View.VISIBLE }
        details.supportFragmentManager.findFragmentByTag(ReplyCommentDialog::class.java.simpleName)!!.let { (it as DialogFragment).dismiss() }
        idle()

        row(list, 1).findViewById<View>(R.id.tvDelete).tap()
        details.dialog<DeleteHintDialog>().view!!.findViewById<View>(R.id.tvSure).tap()
        AppTestSupport.idleUntil { count(list) == 1 }
        assertEquals(listOf("别人的点评"), texts(list, R.id.tvContent))
        assertEquals(1, api.fetchComments("h2", 1).blockingFirst().result!!.records.size)
    }

    @Test
    fun deletingFromTheReplyCountOpensTheRightReview() {
        AppTestSupport.login("13600000007")
        review("h5", "有三条回复")
        val id = api.fetchComments("h5", 1).blockingFirst().result!!.records[0].id
        repeat(3) { api.postComment(RQCommentBeen(targetId = "h5", targetType = "1", comId = id, comType = "2", content = "回复$it")).blockingFirst() }
        val details = details("h5")
        val list = comments(details)
        AppTestSupport.idleUntil { count(list) == 1 }
        idle()
        val replies = row(list, 0).findViewById<ViewGroup>(R.id.mReplayView)
        assertEquals("共3条回复 >", (replies.getChildAt(2) as TextView).text.toString())
        replies.getChildAt(2).tap()
        details.dialog<ReplyCommentDialog>().view!!.findViewById<View>(R.id.tvDelete).tap()
        AppTestSupport.idleUntil { count(list) == 0 }
    }

    @Test
    fun reviewsLoadPageByPage() {
        AppTestSupport.login("13600000004")
        repeat(21) { review("h3", "点评$it") }
        val details = details("h3")
        val list = comments(details)
        AppTestSupport.idleUntil { count(list) >= 20 }
        details.onLoadMore(details.smartRefreshLayout!!)
        AppTestSupport.idleUntil { count(list) > 20 }
        assertEquals("点评20", texts(list, R.id.tvContent).last())
    }

    @Test
    fun reviewWithPhotoIsUploadedAndShown() {
        AppTestSupport.login("13600000005")
        val details = details("h4")
        details.findViewById<View>(R.id.tvInputHint).tap()
        val input = details.dialog<CommentInputDialog>().view!!
        input.findViewById<EditText>(R.id.edtInput).setText("产房很干净")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        input.findViewById<View>(R.id.ivChoosePic).tap()
        val file = File(app.cacheDir, "room.png").also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        val request = shadowOf(details).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        shadowOf(details).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val release = AppTestSupport.startNext(ImageTextReleaseActivity::class.java)
        assertEquals("产房很干净", release.findViewById<EditText>(R.id.mEditText).text.toString())
        release.findViewById<View>(R.id.tvRight).tap()
        AppTestSupport.idleUntil { release.isFinishing }
        val list = comments(details)
        AppTestSupport.idleUntil { count(list) == 1 }
        assertEquals("产房很干净", texts(list, R.id.tvContent)[0])
        assertEquals(View.VISIBLE, row(list, 0).findViewById<View>(R.id.imgPicture).visibility)
        val again = comments(details("h4")) // opened again: the photo reads back from the stand-in's object store
        AppTestSupport.idleUntil { count(again) == 1 && (row(again, 0).findViewById<ImageView>(R.id.imgPicture).drawable as? BitmapDrawable)?.bitmap != null }
    }

    @Test
    fun releaseRefusesEmptyText() {
        AppTestSupport.login("13600000006")
        ImageTextReleaseActivity.start(host, RQCommentBeen(targetId = "1", targetType = "1"), arrayListOf())
        val release = AppTestSupport.startNext(ImageTextReleaseActivity::class.java)
        release.findViewById<View>(R.id.tvRight).tap()
        idle(2000)
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        assertFalse(release.isFinishing)
    }

    @Test
    fun extraInfoListsTheHospitalsConditions() {
        val details = details("1")
        details.findViewById<View>(R.id.include_hospital_other_info).tap()
        val extra = AppTestSupport.startNext(HospitalExtraInfoActivity::class.java)
        AppTestSupport.idleUntil { count(extra.findViewById(R.id.mRecyclerView)) == 2 }
    }
}
