/*
 * Shows an article in a WebView that is built in code and placed first in the layout's
 * linearContent, above the comment UI of the base class. Settings and the imageListener bridge are
 * applied before the client is attached. When the presenter delivers details, their content is
 * loaded as a URL; onPageStarted shows loading. onPageFinished wires image taps, then requests
 * page 1 of the recommended articles. The WebView is torn down before the base view.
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
import com.obrivex.gravida.mvp.contract.ArticleImgContract
import com.obrivex.gravida.mvp.presenter.ArticleImgPresenterImpl

import kotlinx.android.synthetic.main.fragment_article_img.*

@SuppressLint("ValidFragment")
class ArticleImgFragment : BaseCommentFragment<ArticleImgPresenterImpl>(), ArticleImgContract.View{

    override fun getLayoutId(): Int {
        return R.layout.fragment_article_img
    }

    companion object {
        /**
         * The id and title are stored under "id" and "title" so they survive recreation of the
         * fragment.
         */
        fun newInstance(id: String, title: String): ArticleImgFragment {
            val fragment = ArticleImgFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Created on first access with this fragment as its view.
    override val mPresenter: ArticleImgPresenterImpl by lazy {
        ArticleImgPresenterImpl(this)
    }

    override fun lazyLoad() {

    }

    // Assigned in initView; any use before that throws UninitializedPropertyAccessException.
    lateinit var mWebView:WebView

    override fun initView(view: View) {
        super.initView(view)
        mWebView=WebView(mContext)
        mWebView.layoutParams= LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        //屏蔽长按
        mWebView.setOnLongClickListener { true }
        // Wide viewport together with overview mode lays the page out at its own width and zooms
        // out to fit the screen; text zoom is fixed at 100 percent.
        mWebView.settings.useWideViewPort = true//适应分辨率
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setTextZoom(100)
        // The page script reaches this object as window.imagelistener, calling openImage and
        // allImags on it.
        mWebView.addJavascriptInterface(imageListener, "imagelistener")
        mWebView.webViewClient = object : WebViewClient() {
            // For two images a and b the script sends "a,b," to allImags and makes each tap call
            // openImage with that image's src.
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

                // The recommended articles load from page 1 only once the page is done. A missing
                // articleId throws.
                mPresenter.loadArticleList(articleId ?: throw Exception("文章Id为空"), 1)
                onRefreshComplete()
            }

            override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
                super.onPageStarted(view, url, bitmap)
                showLoading()
            }
        }
        // Index 0 puts the WebView before every existing child.
        linearContent.addView(mWebView,0)
    }

    override fun showArticleDetails(result: ArticleDetailsBeen) {
        super.showArticleDetails(result)
        // content is treated as a URL to load.
        mWebView.loadUrl(result.content)
    }

    override fun onDestroyView() {
        // The WebView is removed from the layout, stopped and stripped of its bridge before
        // destroy(), and the base teardown runs last.
        linearContent.removeView(mWebView)
        mWebView.stopLoading()
        mWebView.removeJavascriptInterface("imagelistener")
        mWebView.destroy()
        super.onDestroyView()

    }

}
