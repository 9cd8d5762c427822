/*
 * Hosts two child fragments inside flContent and switches between them from a title popup.
 * initView sizes a status bar spacer and sets the title to the first entry. It also makes the
 * title open the popup and the right icon open search. lazyLoad shows the first child. The popup
 * callback updates the title and calls replaceFragment, which tracks the visible child in
 * currentFragment and hides it before showing or adding the next one.
 */
package com.obrivex.gravida.ui.fragment

import android.content.res.Resources
import androidx.fragment.app.Fragment
import com.obrivex.gravida.extends_.clickWithTrigger
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.KnowledgeLocalBeen
import com.obrivex.gravida.mvp.contract.KnowledgeContract
import com.obrivex.gravida.mvp.presenter.KnowledgePresenterImpl
import com.obrivex.gravida.ui.activity.KnowledgeSearchActivity
import com.obrivex.gravida.ui.popupwindow.KnowledgePopupWindow

class KnowledgeFragment : BaseMVPFragment<KnowledgePresenterImpl>(), KnowledgeContract.View {

    companion object {
        fun newInstance(): KnowledgeFragment {
            return KnowledgeFragment()
        }
    }

    override val mPresenter: KnowledgePresenterImpl by lazy {
        KnowledgePresenterImpl(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_knowledge

    override fun initView(view: View) {
        super.initView(view)

        val ctx = mContext

        // The spacer takes the system status bar height, looked up by name in the android package.
        // If that lookup returns 0, it falls back to 24dp converted with the system display
        // metrics, for example 72px at density 3.
        this.view!!.findViewById<View>(R.id.statusView).apply {
            val layoutParams = this.layoutParams
            // The height changes only for MarginLayoutParams; otherwise the unchanged params are
            // assigned back.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                val resourceId = ctx.resources.getIdentifier("status_bar_height", "dimen", "android")
                layoutParams.height = if (resourceId > 0) {
                    ctx.resources.getDimensionPixelSize(resourceId)
                } else {
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt()
                }
            }
            // Assigning layoutParams again makes the view apply the new height.
            this.layoutParams = layoutParams
        }

        // titleList[0] is the entry marked selected, which matches lazyLoad showing
        // readyPregnancyFragment first.
        this.view!!.findViewById<TextView>(R.id.tvTitle).text = titleList[0].title
        // The mask is set to shadowV again before each toggle, and the popup is anchored at the
        // line view.
        this.view!!.findViewById<TextView>(R.id.tvTitle).clickWithTrigger { _: View ->
            titlePopupWindow.maskView = this.view!!.findViewById<View>(R.id.shadowV)
            titlePopupWindow.toggle(this.view!!.findViewById<View>(R.id.line))
        }
        this.view!!.findViewById<ImageView>(R.id.ivRight).clickWithTrigger { _: View ->
            KnowledgeSearchActivity.start(mContext)
        }

    }

    override fun lazyLoad() {
        // This always starts on the first child, whichever entry was picked before.
        replaceFragment(R.id.flContent, readyPregnancyFragment)
    }

    /**
     * Built on first use from titleList; the callback receives the picked item.
     */
    private val titlePopupWindow by lazy {
        KnowledgePopupWindow(mContext, titleList) { item, _ ->
            this@KnowledgeFragment.view!!.findViewById<TextView>(R.id.tvTitle).text = item.title
            // Id "1" selects the first tab; any other id shows the second. Each tab reuses one
            // instance, so replaceFragment adds it once and afterwards shows it.
            if (item.id == "1") {
                replaceFragment(R.id.flContent, readyPregnancyFragment)
            } else
                replaceFragment(R.id.flContent, pregnancyIngFragment)
        }.apply {
            maskView = this@KnowledgeFragment.view!!.findViewById<View>(R.id.shadowV)
        }
    }

    /**
     * There are two entries with ids "1" and "2", and only the first starts with isSelect set.
     */
    private val titleList by lazy {
        mutableListOf<KnowledgeLocalBeen>(
            KnowledgeLocalBeen("备孕").also { it.isSelect = true; it.id = "1" },
            KnowledgeLocalBeen("孕中").also { it.id = "2" })
    }

    private val readyPregnancyFragment by lazy { ReadyPregnancyFragment.newInstance() }

    private val pregnancyIngFragment by lazy { PregnancyIngFragment.newInstance() }

    private var currentFragment: Fragment? = null //当前显示的fragment

    /**
     * Trace: the first lazyLoad adds the first child with nothing to hide. Picking the second
     * entry hides the first child and adds the second. Picking the first entry again hides the
     * second child and shows the first without adding it again.
     */
    private fun replaceFragment(id: Int, fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // 如果被add过
        if (fragment.isAdded) {
            if (currentFragment != null)
                transaction.hide(currentFragment!!).show(fragment)
            else
                transaction.show(fragment)
        } else {
            if (currentFragment != null)
                transaction.hide(currentFragment!!).add(id, fragment)
            else
                transaction.add(id, fragment)
        }
        // currentFragment is updated before commit, so the fragment passed in last is treated as
        // the visible one.
        currentFragment = fragment
        transaction.commit()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
