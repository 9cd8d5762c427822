/*
 * Holds storage credentials, bucket and expiry returned in a response.
 */
package com.obrivex.gravida.entity.response

data class ResultBeen(
    var accessKeyId: String = "",
    var accessKeySecret: String = "",
    var bucket: String = "",
    var expiration: String = "",
    var prefix: String = "",
    var requestId: String = "",
    var securityToken: String = ""
) {
    /**
     * Every read appends ".aliyuncs.com" to the stored value, so "oss" reads as
     * "oss.aliyuncs.com".
     */
    var endpoint: String = ""
        get() = StringBuilder().append(field).append(".aliyuncs.com").toString()
        set
    }
