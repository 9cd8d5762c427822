/*
 * Shows an article in a WebView that is built in code and inserted into the layout's
 * linearContent, beside the comment UI of the base class. The presenter supplies article details,
 * and their content is loaded as a URL. Starting a page shows loading. Finishing a page injects a
 * script that wires image taps and the image list to the imageListener bridge, then asks the
 * presenter for page 1 of the recommended articles. The WebView is torn down before the base view.
 */
package com.obrivex.gravida.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseCommentFragment
import com.obrivex.gravida.entity.response.ArticleDetailsBeen
import com.obrivex.gravida.mvp.contract.ArticleHtmlContract
import com.obrivex.gravida.mvp.presenter.ArticleHtmlPresenterImpl
import com.obrivex.gravida.utils.LogUtils

import kotlinx.android.synthetic.main.fragment_artic_html.*

@SuppressLint("ValidFragment")
class ArticleHtmlFragment : BaseCommentFragment<ArticleHtmlPresenterImpl>(), ArticleHtmlContract.View{

    override fun getLayoutId(): Int {
        return R.layout.fragment_artic_html
    }

    companion object {
        /**
         * Only the id and title are stored as arguments, under the keys "id" and "title", so they
         * survive recreation of the fragment.
         */
        fun newInstance(id: String, title: String): ArticleHtmlFragment {
            val fragment = ArticleHtmlFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Built on first access and bound to this fragment as its view.
    override val mPresenter: ArticleHtmlPresenterImpl by lazy {
        ArticleHtmlPresenterImpl(this)
    }

    override fun lazyLoad() {

    }

    // Set in initView; reading it before then throws UninitializedPropertyAccessException.
    lateinit var mWebView:WebView

    override fun initView(view: View) {
        super.initView(view)
        mWebView=WebView(mContext)
        mWebView.layoutParams= LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mWebView.webViewClient = object : WebViewClient() {
            // The injected script joins every img src with a trailing comma, so images a and b
            // give "a,b,", and passes that to allImags. It also makes each tap call openImage with
            // that image's src.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                //为页面图片绑定点击事件并收集图片地址
                view?.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "var allImgSrc=\"\";"+
                        "for(var i=0;i<objs.length;i++)  " +
                        "{allImgSrc = allImgSrc + objs[i].src+\",\";" +
                        "    objs[i].onclick=function()  " +
                        "    {  " +
                        "        window.imagelistener.openImage(this.src);  " +
                        "    }  " +
                        "}" +
                        "window.imagelistener.allImags(allImgSrc);"+
                        "})()")

                // Recommended articles are requested only after the page finishes, starting at
                // page 1. A null articleId throws here.
                mPresenter.loadArticleList(articleId ?: throw Exception("文章Id为空"), 1)
                onRefreshComplete()
            }

            override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
                super.onPageStarted(view, url, bitmap)
                showLoading()
            }
        }

        //屏蔽长按
        mWebView.setOnLongClickListener { true }
        mWebView.settings.useWideViewPort = true//适应分辨率
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript must be on for the injected script and the imagelistener bridge to run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setTextZoom(100)
        mWebView.addJavascriptInterface(imageListener, "imagelistener")
        // Index 1 places the WebView after the layout's first child.
        linearContent.addView(mWebView,1)
    }

    override fun showArticleDetails(result: ArticleDetailsBeen) {
        super.showArticleDetails(result)
        LogUtils.d("content->" + result.content, "ArticleHtmlFragment")

        // content is loaded as a URL, not as HTML markup.
        mWebView.loadUrl(result.content)
    }

    override fun onDestroyView() {
        // The WebView is detached and stopped before destroy(), and the bridge is dropped so no
        // script can reach it after teardown.
        linearContent.removeView(mWebView)
        mWebView.stopLoading()
        mWebView.removeJavascriptInterface("imagelistener")
        mWebView.destroy()
        super.onDestroyView()

    }

}
