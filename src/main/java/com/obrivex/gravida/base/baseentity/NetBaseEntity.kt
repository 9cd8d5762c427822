/*
 * Wraps a typed network result with a code and an error message.
 */
package com.obrivex.gravida.base.baseentity

import java.io.Serializable

class NetBaseEntity<T> : Serializable {

    var result: T? = null

    var resCode: String? = null
        get() {
            // A null or empty code reads as "0".
            if (field.isNullOrEmpty()) return "0"
            return field
        }

    var errMsg: String? = null

}
