/*
 * Lets the user pick a province and then a city from two lists in a dialog that slides in from the
 * left. Callers open it through show(manager, list), which stores the province list and preloads
 * the cities of the entry flagged isSelect. Tapping a province refills the shared city list, and
 * tapping a city reports both names through onSelect and dismisses. The province entry "全部"
 * reports "全部" for both and closes at once.
 */
package com.obrivex.gravida.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.AddressAdapter
import com.obrivex.gravida.adapter.CityAdapter
import com.obrivex.gravida.entity.response.AddressBeen
import com.obrivex.gravida.entity.response.CityBeen
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.dialog_address.view.*

@SuppressLint("ValidFragment")
class AddressDialog(private val onSelect: (String, String) -> Unit) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_address, container, false)

    @SuppressLint("RtlHardcoded")
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true)

            dialog.window?.setGravity(Gravity.LEFT)
            dialog.window?.setWindowAnimations(R.style.LeftAnimation)
            // The dialog spans three quarters of the screen width at full height; on a
            // 1080-pixel-wide display that is 810 pixels.
            val width = (dialog.context.resources.displayMetrics.widthPixels * 0.75).toInt()
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private var provinceName: String? = null
    private var cityName: String? = null
    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.rcvProvince.layoutManager = LinearLayoutManager(context)
        // Reading provinceAdapter here builds it, which reads addressDataList; that works because
        // show() assigns the list before the view is created.
        view.rcvProvince.adapter = provinceAdapter
        view.rcvProvince.addItemDecoration(SuperDividerItemDecoration.Builder(context)
                .setIncludeLast(true)
                .setDividerSize(1.toInt())
                .setDividerColor(ContextCompat.getColor(context!!, R.color.color_line)).build())

        view.rcvCity.layoutManager = LinearLayoutManager(context)
        view.rcvCity.adapter = cityAdapter

    }

    private val provinceAdapter: AddressAdapter by lazy {
        AddressAdapter(context!!,addressDataList, { data, _ ->
            provinceName = data.provinceName
            cityDataList.clear()
            cityDataList.addAll(data.cityName)
            cityAdapter.notifyDataSetChanged()

            if (data.provinceName == "全部"){
                onSelect("全部", "全部")
                dismiss()
            }
        })
    }

    private val cityAdapter: CityAdapter by lazy {
        CityAdapter(context!!,cityDataList, { data, _ ->
            cityName = data.cityName
            // With no province chosen yet, provinceName is null or empty, so the tap only stores
            // the city name and reports nothing.
            if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
                onSelect(provinceName!!, cityName!!)
                dismiss()
            }
        })
    }

    private lateinit var addressDataList: MutableList<AddressBeen>
    private val cityDataList: MutableList<CityBeen> by lazy {
        mutableListOf<CityBeen>()
    }

    fun show(manager: FragmentManager, list: MutableList<AddressBeen>) {
        // DialogFragment.show commits its transaction asynchronously, so the view and the adapters
        // are created after the assignment below.
        super.show(manager, AddressDialog::class.java.simpleName)
        addressDataList = list
        if (addressDataList.isNotEmpty()) {
            // Only the first entry with isSelect set is used; with none, provinceName becomes null
            // and the city list stays empty.
            val been = addressDataList.find {
                it.isSelect
            }
            provinceName = been?.provinceName
            cityDataList.clear()
            been?.apply {
                cityDataList.addAll(cityName)
            }
        }
    }
}
