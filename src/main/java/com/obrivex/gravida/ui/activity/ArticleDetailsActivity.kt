/*
 * Shows one article, choosing an HTML or image fragment from the contentType extra that start
 * sets. On first creation, initView reads the title and id and adds the chosen fragment. After
 * recreation, it only looks up the fragment the system restored. onNewIntent does the same work
 * for a reused instance and also updates the title view. showFragment hides the current fragment
 * and adds or shows the new one, keeping currentFragment in step.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.widget.TextView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.mvp.contract.ArticleDetailsContract
import com.obrivex.gravida.mvp.presenter.ArticleDetailsPresenterImpl
import com.obrivex.gravida.ui.fragment.ArticleHtmlFragment
import com.obrivex.gravida.ui.fragment.ArticleImgFragment

class ArticleDetailsActivity : BaseMVPActivity<ArticleDetailsPresenterImpl>(), ArticleDetailsContract.View {
    var articleTitle: String? = null
    var articleId: String? = null
    /**
     * Holds the fragment last passed to showFragment so that the next call can hide it.
     */
    var currentFragment: Fragment? = null
    override val mPresenter: ArticleDetailsPresenterImpl by lazy { ArticleDetailsPresenterImpl(this) }


    companion object {
        /**
         * A contentType of 0 selects the HTML fragment and 1 selects the image fragment; any other
         * value leaves the container empty.
         */
        fun start(context: Context, id: String, title: String, contentType: Int) {
            val intent = Intent(context.applicationContext, ArticleDetailsActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("id", id)
            intent.putExtra("contentType", contentType)
            context.startActivity(intent);
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        var intent = this.getIntent();

        intent?.let {
            articleTitle = it.getStringExtra("title")
            articleId = it.getStringExtra("id")
            // After recreation the fragment manager restores its fragments itself, so adding
            // another would stack a duplicate; only currentFragment is recovered.
            if (savedInstanceState != null) {
                currentFragment = supportFragmentManager.findFragmentById(R.id.flContent)
                return@let
            }
            val contentType = it.getIntExtra("contentType", 0)
            when (contentType) {
                0 -> {
                    // Both title and id must be non-null here or !! throws; start always puts both
                    // extras.
                    showFragment(R.id.flContent, ArticleHtmlFragment.newInstance(articleId!!, articleTitle!!))
                }
                1 -> {
                    showFragment(R.id.flContent, ArticleImgFragment.newInstance(articleId!!, articleTitle!!))
                }

            }
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            it.getStringExtra("title")?.let {
                findViewById<TextView>(R.id.tvTitle).setText(it)
            }
            articleTitle = it.getStringExtra("title")
            articleId = it.getStringExtra("id")
            // A missing extra defaults to 0, which selects the HTML fragment.
            val contentType = it.getIntExtra("contentType", 0)
            when (contentType) {
                0 -> {
                    showFragment(R.id.flContent, ArticleHtmlFragment.newInstance(articleId!!, articleTitle!!))
                }
                1 -> {
                    showFragment(R.id.flContent, ArticleImgFragment.newInstance(articleId!!, articleTitle!!))
                }

            }
        }

    }

    fun showFragment(contentId: Int, fragment: Fragment) {

        val transaction = supportFragmentManager.beginTransaction()

        if (!fragment.isAdded) {    // 先判断是否被add过
            if (currentFragment != null) {
                // Earlier fragments are hidden rather than removed, so they stay in the fragment
                // manager behind the new one.
                transaction.hide(currentFragment!!).add(contentId, fragment)
            } else {
                transaction.add(contentId, fragment)
            }
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment!!).show(fragment)
            } else {
                transaction.show(fragment)
            }
        }
        // currentFragment is set before the transaction runs, because commit only schedules the
        // transaction to run later.
        currentFragment = fragment
        transaction.commit()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_article_details
    }
}
