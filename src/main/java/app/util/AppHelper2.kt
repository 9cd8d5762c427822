/*
 * Static helpers reached from Java through @JvmStatic. They cover string concatenation and
 * StringBuilder chains, Android logging, dimension conversion, null-checked lookups, and small
 * picker, toast and array tasks. The object keeps no state. Builder helpers either return a fresh
 * StringBuilder or append into one the caller owns and return its text. Intrinsics checks throw
 * when a value is null and name the given expression in the error.
 */
package app.util

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.Window
import android.widget.EditText

import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.bigkoo.pickerview.view.BasePickerView
import com.contrarywind.view.WheelView
import com.obrivex.gravida.utils.ToastUtils

import kotlin.jvm.internal.Intrinsics

/**
 * Shared helpers for string building, logging and small view operations.
 */
object AppHelper2 {

    @JvmStatic
    fun concatInt(str: String?, number: Int): String {
        // Kotlin's nullable String plus writes a null str as "null", so concatInt(null, 5) gives
        // "null5"; the other concat helpers follow the same rule.
        return str + number
    }

    @JvmStatic
    fun concatLong(str: String?, number: Long): String {
        return str + number
    }

    @JvmStatic
    fun concatTwo(str1: String?, str2: String?): String {
        return str1 + str2
    }

    @JvmStatic
    fun concatThree(str1: String?, str2: String?, str3: String?): String {
        return str1 + str2 + str3
    }

    @JvmStatic
    fun concatObject(str: String?, obj: Any?): String {
        return str + obj
    }

    @JvmStatic
    fun concatObjectThree(str1: String?, obj: Any?, str2: String?): String {
        return str1 + obj + str2
    }

    @JvmStatic
    fun buildTwoStrings(str1: String?, str2: String?): StringBuilder {
        // Returns the builder rather than its text, so callers can keep appending.
        return StringBuilder().append(str1).append(str2)
    }

    @JvmStatic
    fun buildObjectString(str1: String?, obj: Any?, str2: String?): StringBuilder {
        return StringBuilder().append(str1).append(obj).append(str2)
    }

    @JvmStatic
    fun buildStringInt(str1: String?, number: Int, str2: String?): StringBuilder {
        return StringBuilder().append(str1).append(number).append(str2)
    }

    @JvmStatic
    fun buildMixedString(str1: String?, number1: Int, str2: String?, number2: Int, str3: String?): StringBuilder {
        return StringBuilder().append(str1).append(number1).append(str2).append(number2).append(str3)
    }

    @JvmStatic
    fun appendTwoStrings(sb: StringBuilder, str1: String?, str2: String?): String {
        // Appends into the caller's builder, so sb keeps str1 and str2 after the call. The
        // returned String also holds any text sb had before.
        sb.append(str1)
        sb.append(str2)
        return sb.toString()
    }

    @JvmStatic
    fun appendObjectAndString(sb: StringBuilder, obj: Any?, str: String?): String {
        sb.append(obj)
        sb.append(str)
        return sb.toString()
    }

    @JvmStatic
    fun appendIntAndString(sb: StringBuilder, number: Int, str: String?): String {
        sb.append(number)
        sb.append(str)
        return sb.toString()
    }

    @JvmStatic
    fun convertDimension(expression: String?, unit: Int, value: Float): Float {
        val system = Resources.getSystem()
        Intrinsics.checkExpressionValueIsNotNull(system, expression)
        // With unit TypedValue.COMPLEX_UNIT_DIP, value 16 and a density of 2.0, the result is 32
        // pixels.
        return TypedValue.applyDimension(
                unit, value,
                system.displayMetrics)
    }

    @JvmStatic
    fun getDialogWindow(view: BasePickerView, expression: String?): Window? {
        val dialog = view.dialog
        // Throws when the picker has no dialog; the returned window can still be null.
        Intrinsics.checkExpressionValueIsNotNull(dialog, expression)
        return dialog.window
    }

    @JvmStatic
    fun appendRecyclerInfo(view: RecyclerView, sb: StringBuilder): String {
        sb.append(view.adapter)
        return sb.toString()
    }

    @JvmStatic
    fun getTextString(editText: EditText, expression: String?): String {
        Intrinsics.checkExpressionValueIsNotNull(editText, expression)
        // A missing text becomes "null", as String.valueOf would give
        val text: Any? = editText.text
        return text.toString()
    }

    @JvmStatic
    fun logDebug(message: String?, number: Int, tag: String?) {
        // The tag is the last parameter but the first argument to Log.d, and the number follows
        // message with no separator.
        Log.d(tag, message + number)
    }

    @JvmStatic
    fun logVerbose(message: String?, obj: Any?, tag: String?) {
        Log.v(tag, message + obj)
    }

    @JvmStatic
    fun getSimpleClassName(any: Any?, expression: String?, cls: Class<*>, nameExpression: String?): String {
        // Only the null check uses any; the name comes from cls alone and is empty for an
        // anonymous class.
        Intrinsics.checkExpressionValueIsNotNull(any, expression)
        val simpleName = cls.simpleName
        Intrinsics.checkExpressionValueIsNotNull(simpleName, nameExpression)
        return simpleName
    }

    @JvmStatic
    fun startBuilder(name: String?): StringBuilder {
        return StringBuilder().append(name)
    }

    @JvmStatic
    fun newCheckedBuilder(any: Any?, expression: String?): StringBuilder {
        Intrinsics.checkExpressionValueIsNotNull(any, expression)
        return StringBuilder()
    }

    @JvmStatic
    fun scaleValue(value: Float, origin: Float, factor: Float, offset: Float): Float {
        // value 5, origin 2, factor 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
        return (value - origin) * factor + offset
    }

    @JvmStatic
    fun showToastFromResource(fragment: Fragment, resId: Int, toastUtils: ToastUtils) {
        // Fragment.resources needs the fragment attached to a context.
        toastUtils.show(fragment.resources.getString(resId))
    }

    @JvmStatic
    fun copyArrayRange(number1: Int, number2: Int, x: Int, obj: Any?, y: Int, obj2: Any?, x2: Int) {
        // Copies number1 - number2 - x elements, so 10, 2 and 3 copy 5 from obj at y into obj2 at
        // x2. System.arraycopy throws on null arrays or bad bounds.
        System.arraycopy(obj, y, obj2, x2, number1 - number2 - x)
    }

    @JvmStatic
    fun setWheelRange(x: Int, y: Int, wheel: WheelView) {
        // Replaces any existing adapter with a numeric one bounded by x and y.
        wheel.adapter = NumericWheelAdapter(x, y)
    }
}
