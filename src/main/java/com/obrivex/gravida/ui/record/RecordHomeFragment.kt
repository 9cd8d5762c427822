/*
 * Shows the record home screen by reading the stored userStatus and placing the matching child
 * fragment into flContent: the pregnancy version for 1 and the preparation version for 0. Any
 * other value leaves the container empty.
 */
package com.obrivex.gravida.ui.record

import android.view.View
import androidx.fragment.app.Fragment
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseFragment
import com.obrivex.gravida.ui.record.pregnancyhome.PregnancyRecordHomeFragment
import com.obrivex.gravida.ui.record.readyhome.ReadyRecordHomeFragment
import com.obrivex.gravida.utils.SharedPrefUtil

class RecordHomeFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_record_home
    }

    override fun lazyLoad() {

    }

    override fun initView(view: View) {
        // userStatus 1: pregnant, 0: preparing for pregnancy
        if (SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2) == 1) {
            replaceFragment(R.id.flContent, PregnancyRecordHomeFragment.newInstance())
        } else if (SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2) == 0) {
            replaceFragment(R.id.flContent, ReadyRecordHomeFragment.newInstance())
        }

    }

    private fun replaceFragment(id: Int, fragment: Fragment) {
        // Uses the child manager so the nested fragment follows this fragment's lifecycle; commit
        // runs asynchronously.
        childFragmentManager.beginTransaction().replace(id, fragment).commit()
    }

    companion object {
        fun newInstance(): Fragment = RecordHomeFragment()

    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
