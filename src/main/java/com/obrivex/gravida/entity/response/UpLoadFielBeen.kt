package com.obrivex.gravida.entity.response

/**
 * One uploaded file: its object name in storage, the upload's status code and the upload type.
 */
data class UpLoadFielBeen(var imgPath: String, var statusCode: Int, var type: Int)
