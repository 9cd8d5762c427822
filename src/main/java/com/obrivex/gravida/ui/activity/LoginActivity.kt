/*
 * Runs phone-number sign-in by SMS code in one of three modes, which the presenter picks through
 * showStatus: new user, registration with a five-character invitation code, and login for an
 * existing account. The presenter drives the screen through the View callbacks. showProgress shows
 * or hides the hospital picker, showError toasts and starts the resend countdown, and the register
 * or login result routes to the next screen. A complete invitation code triggers a presenter
 * check, and the hospital picker returns its choice through onActivityResult.
 */
package com.obrivex.gravida.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dratetix.lib_base.versionName
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.isPhone
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQRegisterBeen
import com.obrivex.gravida.entity.response.RegisterBeen
import com.obrivex.gravida.entity.response.RegisterHospitalBeen
import com.obrivex.gravida.mvp.contract.LoginContract
import com.obrivex.gravida.mvp.presenter.LoginPresenterImpl
import com.obrivex.gravida.utils.AppManager
import com.obrivex.gravida.utils.SharedPrefUtil
import com.obrivex.gravida.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseMVPActivity<LoginPresenterImpl>(), LoginContract.View {
    // Mirrors whether the hospital group is shown; while true, registration mode needs a selected
    // hospital.
    private var hospitalVisible: Boolean = false
    // Set by the invitation code watcher and sent to the hospital picker, so the watcher must have
    // fired before the picker is opened.
    private lateinit var currentCode: String
    private var selectedHospital: RegisterHospitalBeen? = null
    override fun getLayoutId(): Int = R.layout.activity_login
    // Starts at 2, the existing-account login branch, until showStatus sets it; any value other
    // than 0, 1 or 2 makes the login button do nothing.
    private var registerMode = 2
    override val mPresenter: LoginPresenterImpl by lazy { LoginPresenterImpl(this) }

    override fun showProgress(visible: Boolean) {
        hospitalVisible = visible
        groupHospital.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showError(code: String) {
        ToastUtils.createInstance()
            .show(code)
        updateCountdown(60000)
    }

    @SuppressLint("SetTextI18n")
    private fun updateCountdown(countdown: Int) {
        if (countdown <= 0) {
            tvSendCode.text = resources.getText(R.string.code_hint)
            tvSendCode.isEnabled = true
        } else {
            if (countdown % 1000 == 0) {
                tvSendCode.text = "${countdown / 1000}s"
                tvSendCode.isEnabled = false
            }
            handler.postDelayed({
                updateCountdown(countdown - 100)
            }, 100)
        }
    }

    override fun showStatus(status: Int) {
        registerMode = status
        // Only mode 1 shows the invitation code field.
        groupInvitation.visibility = if (status == 1) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9999 is the request code used when opening RegisterHospitalActivity below; 9998 is the
        // result code that carries the chosen hospital under the "data" key.
        if (requestCode == 9999 && 9998 == resultCode && data != null) {
            val hospital = data.getParcelableExtra<RegisterHospitalBeen>("data")
            selectedHospital = hospital
            tvHospital.text = hospital.hosName
        }
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        //短信验证码
        tvSendCode.setOnClickListener {
            val phone = edtPhone.text.toString()
            // The version is sent in an update check before the code request; a null version name
            // throws instead of sending.
            if (phone.isPhone()) {
                mPresenter.checkUpdate(
                    versionName ?: throw NullPointerException("未获取到版本名称"),
                    phone
                )
                mPresenter.requestVerifyCode(phone)
            } else {
                ToastUtils.createInstance()
                    .show("请输入正确电话号码")
            }
        }
        //登录
        btLogin.clickWithTrigger login@{ _: View ->
            var errorHint: String? = null
            // Nothing is validated or sent unless the agreement text is in its selected state.
            if (tvAgreementHint.isSelected) {
                val phone = edtPhone.text.toString()
                val smsCode = edtSmsCode.text.toString()
                // The invitation code is upper-cased before its length check and before being
                // sent.
                val invitationCode = edtInvitationCode.text.toString().toUpperCase()
                when (registerMode) {
                //0新用户
                    0 -> {
                        if (!phone.isPhone()) {
                            errorHint = "请输入正确电话号码"
                        } else if (smsCode.length != 5) {
                            errorHint = "验证码错误"
                        }
                        if (errorHint != null) {
                            ToastUtils.createInstance()
                                .show(errorHint)
                        } else {
                            mPresenter.register(
                                RQRegisterBeen(
                                    telNo = phone,
                                    verifyCode = smsCode
                                )
                            )
                        }
                    }
                //注册
                    1 -> {
                        errorHint = when {
                            !phone.isPhone() -> "请输入正确电话号码"
                            smsCode.length != 5 -> "请输入正确验证码"
                            invitationCode.length != 5 -> "请输入正确邀请码"
                            else -> null
                        }
                        if (errorHint != null) {
                            ToastUtils.createInstance()
                                .show(errorHint)
                        } else {
                            val rqRegisterBeen = RQRegisterBeen(
                                activeCode = invitationCode,
                                telNo = phone,
                                verifyCode = smsCode
                            )
                            // A hospital is demanded only while the hospital group is shown;
                            // returning from the login label skips the register call entirely.
                            if (hospitalVisible) {
                                if (selectedHospital == null) {
                                    ToastUtils.createInstance()
                                        .show("请选择您的医院！")
                                    return@login
                                }
                                rqRegisterBeen.hosId = selectedHospital?.hosId
                                rqRegisterBeen.hosName = selectedHospital?.hosName
                            }
                            mPresenter.register(
                                rqRegisterBeen
                            )
                        }
                    }
                //已注册
                    2 -> {
                        errorHint = when {
                            !phone.isPhone() -> "请输入正确电话号码"
                            smsCode.length != 5 -> "验证码错误"
                            else -> null
                        }
                        if (errorHint != null) {
                            ToastUtils.createInstance()
                                .show(errorHint)
                        } else {
                            // Existing accounts log in with phone number and SMS code instead of
                            // registering.
                            mPresenter.loginByCode(phone, smsCode)
                        }
                    }
                }
            } else {
                ToastUtils.createInstance()
                    .show("未同意协议，不能进行下一步！")
            }
        }
        // LinkMovementMethod is needed for the ClickableSpan parts to react to taps.
        tvAgreementHint.movementMethod = LinkMovementMethod.getInstance()
        tvAgreementHint.text = SpannableStringBuilder("登录即同意")
            .append("用户协议", object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebActivity.start(
                        this@LoginActivity,
                        "https://www.terms-host.example/gravid_protocal.html",
                        "用户协议"
                    )
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("与")
            .append("隐私政策", object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebActivity.start(
                        this@LoginActivity,
                        "https://www.terms-host.example/gravid_protocal.html",
                        "用户协议"
                    )
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Consent starts granted, and each tap on the text flips it.
        tvAgreementHint.isSelected = true
        tvAgreementHint.setOnClickListener {
            it.isSelected = !it.isSelected
        }
        //请输入邀请码
        edtInvitationCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                currentCode = s.toString()
                // Only a full five-character code is checked with the presenter; any other length
                // hides the hospital group directly.
                if (currentCode.length == 5) {
                    mPresenter.checkCode(currentCode)
                } else {
                    groupHospital.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        tvHospital.setOnClickListener {
            startActivityForResult(Intent(this, RegisterHospitalActivity::class.java).apply {
                putExtra("activeCode", currentCode)
            }, 9999)
        }
    }

    override fun showRegisterResult(been: RegisterBeen) {
        // A userStatus of -1 stores 0 under userStatus in the GRAVIDA preferences and opens
        // LoginReadyPregnantActivity. A status of 0 opens MainActivity, and any other value leaves
        // the user on this screen.
        when (been.userStatus) {
            -1 -> {
                SharedPrefUtil.open("GRAVIDA")
                    .putInt("userStatus", 0)
                LoginReadyPregnantActivity.start(this)
            }
            0 -> {
                MainActivity.start(this)
            }
        }
    }

    override fun showLoginResult(been: RegisterBeen) {
        // This uses the same status handling as showRegisterResult.
        when (been.userStatus) {
            -1 -> {
                SharedPrefUtil.open("GRAVIDA")
                    .putInt("userStatus", 0)
                LoginReadyPregnantActivity.start(this)
            }
            0 -> {
                MainActivity.start(this)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, the app is closed through AppManager.
        AppManager.getInstance().exitApp(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending countdown steps so updateCountdown stops rescheduling itself and touching
        // views after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, LoginActivity::class.java))
        }
    }
}
