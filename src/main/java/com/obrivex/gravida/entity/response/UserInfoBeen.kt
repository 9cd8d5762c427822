package com.obrivex.gravida.entity.response

/**
 * telNo is val, so only copy() can produce a different number.
 */
data class UserInfoBeen(
    var checkHospital: String = "",//登记医院
    var gender: Int = 0,
    var nickName: String = "",//昵称
    var percent: String = "",
    var sickness: String = "",//疾病信息
    var specInfoNames: String = "",//感兴趣科室
    var status: Int = 0,//用户状态
    var userAvatar: String = "",//用户头像
    val telNo: String = ""//用户手机号
)
