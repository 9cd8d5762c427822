/*
 * Steps a time picker's setup calls in turn: build the picker with its outer text colour, set the
 * dialog window's size and attributes, pick its animation, and make the layout params for its
 * content container. Each window setter returns the picker dialog's window again, so the calls can
 * be chained.
 */
package helper.ui.dialog.picker

import android.graphics.Color
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.BasePickerView
import com.bigkoo.pickerview.view.TimePickerView

/**
 * Steps shared by the bottom-sheet time pickers: build, then size and place the picker's dialog.
 */
object TagHelper {

    @JvmStatic
    fun createPickerView(outColor: String, builder: TimePickerBuilder, isDialog: Boolean): TimePickerView {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
        return builder.setTextColorOut(Color.parseColor(outColor)).isDialog(isDialog).build()
    }

    @JvmStatic
    fun dialogWindow(view: BasePickerView, expression: String?): Window? {
        // Throws IllegalStateException, with a message naming expression, when the picker has no
        // dialog; the window it returns may still be null.
        return checkNotNull(view.dialog) { "$expression must not be null" }.window
    }

    @JvmStatic
    fun setWindowSize(window: Window, width: Int, height: Int, view: BasePickerView, expression: String?): Window? {
        window.setLayout(width, height)
        return dialogWindow(view, expression)
    }

    @JvmStatic
    fun setWindowAttributes(window: Window, lp: WindowManager.LayoutParams, view: BasePickerView, expression: String?): Window? {
        window.attributes = lp
        return dialogWindow(view, expression)
    }

    @JvmStatic
    fun windowLayoutParams(window: Window, animStyle: Int, width: Int, height: Int, gravity: Int): FrameLayout.LayoutParams {
        window.setWindowAnimations(animStyle)
        return FrameLayout.LayoutParams(width, height, gravity)
    }

    @JvmStatic
    fun setContainerParams(view: BasePickerView, expression: String?, params: FrameLayout.LayoutParams) {
        checkNotNull(view.dialogContainerLayout) { "$expression must not be null" }.layoutParams = params
    }
}
