/*
 * Shows a centred two-button prompt whose layout, texts, click listeners, divider colour, width
 * and cancel rules all come from one HintParams object. The Builder fills that object and wraps it
 * in a new HintDialog fragment. The lifecycle then applies it in stages: onCreate sets style and
 * back-press cancelling, onCreateDialog sets outside-touch cancelling, onViewCreated binds texts
 * and listeners, and onStart sizes and centres the window.
 */
package com.obrivex.gravida.ui.dialog.hint

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.obrivex.gravida.R

@SuppressLint("ValidFragment")
class HintDialog(val params: HintParams) : DialogFragment() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancelability is set on the fragment here and again on the Dialog itself in
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        isCancelable = params.mCancelable
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(params.mOutSide)
        dialog.setCancelable(params.mCancelable)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(params.layoutId, container)
    }


    override fun onStart() {
        super.onStart()
        val dog = dialog
        if (dog != null) {
            val window = dog!!.window
            // A positive fraction wins over the fixed width. For example, a 1080 px wide screen
            // with the default 0.7 gives 1080 * 0.7 = 756 px.
            if (params.withPercentage <= 0) {
                window.setLayout(params.with, WindowManager.LayoutParams.WRAP_CONTENT)
            } else {
                val dm = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(dm)
                window.setLayout((dm.widthPixels * params.withPercentage).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            }
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //window背景设置为透明
            window.setWindowAnimations(android.R.style.Animation_Dialog)
            val lp = window.attributes
            lp.gravity = Gravity.CENTER
            // Dims the content behind the dialog to half.
            lp.dimAmount = 0.5f
            window.attributes = lp
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Safe calls skip any id the inflated layout lacks, so a custom layoutId may omit the
        // title, either button or either line.
        view.findViewById<TextView>(R.id.tvTitle)?.text = params.title
        view.findViewById<TextView>(R.id.tvLeft)?.text = params.leftText
        // The caller's listener runs before dismiss, so it still sees the dialog showing. A null
        // listener just dismisses.
        view.findViewById<TextView>(R.id.tvLeft)?.setOnClickListener { it ->
            params.onLeftClickListener?.onClick(it)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvRight)?.text = params.rightText
        view.findViewById<TextView>(R.id.tvRight)?.setOnClickListener { it ->
            params.onRightClickListener?.onClick(it)
            dismiss()
        }
        view.findViewById<View>(R.id.lineVertical)?.setBackgroundColor(params.lineColor)
        view.findViewById<View>(R.id.lineHorizontal)?.setBackgroundColor(params.lineColor)

    }

    fun interface OnClickListener {
        fun onClick(v: View)
    }

    companion object

    /**
     * Any layout passed here should use the same view ids that onViewCreated looks up.
     */
    class Builder(context: Context, layoutId: Int = R.layout.dialog_hint1) {
        /**
         * Created on first access and shared by every dialog this Builder creates.
         */
        val params by lazy { HintParams(context, layoutId) }


        fun setTitle(title: CharSequence): Builder {
            params.title = title
            return this
        }

        @JvmOverloads
        fun setLeftButton(text: CharSequence, listener: OnClickListener? = null): Builder {
            params.leftText = text
            params.onLeftClickListener = listener
            return this
        }

        @JvmOverloads
        fun setRightButton(text: CharSequence, listener: OnClickListener? = null): Builder {
            params.rightText = text
            params.onRightClickListener = listener
            return this
        }

        /**
         * Each call returns a new fragment holding the same params instance.
         */
        fun create(): HintDialog = HintDialog(params)

        fun show(supportFragmentManager: FragmentManager): HintDialog {
            val dialog = create()
            // Uses the class simple name as the fragment tag.
            dialog.show(supportFragmentManager, HintDialog::class.java.simpleName)
            return dialog
        }
    }


}
