/*
 * Shows a centered contact dialog in which tapping the phone label opens the dialer, tapping the
 * close icon dismisses it and tapping the leave-message label opens FeedBackActivity; each of
 * these three taps ends by dismissing the dialog.
 */
package com.obrivex.gravida.ui.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.obrivex.gravida.extends_.clickWithTrigger
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basedialog.BaseCenterDialog
import com.obrivex.gravida.ui.activity.FeedBackActivity
import kotlinx.android.synthetic.main.dialog_contact.view.*

class ContactDialog : BaseCenterDialog() {

    override fun getLayout(): Int {
        return R.layout.dialog_contact
    }

    override fun initView(view: View) {
        // Only the appended working-hours line gets ContactTextStyle, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps that style from spreading to text inserted at either edge of it.
        val span = SpannableStringBuilder("100-0000-0000\n")
                .append("工作时间：9:00-18:00", TextAppearanceSpan(mContext, R.style.ContactTextStyle), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.tvPhone.text = span
        view.tvPhone.clickWithTrigger {
            /*拨打电话*/
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"))
            // NEW_TASK is required if mContext is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mContext.startActivity(intent)
            dismissDialog(isResumed)
        }
        view.ivClose.clickWithTrigger { dismissDialog(isResumed) }
        view.tvLeaveMsg.clickWithTrigger {
            FeedBackActivity.start(mContext)
            dismissDialog(isResumed)
        }
    }

    override fun initArguments(bundle: Bundle) {

    }
}
