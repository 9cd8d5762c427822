/*
 * Holds three strings, empty by default, and prints them as pairs like age->a,crl->b,nt->c.
 */
package com.obrivex.gravida.entity.response

data class NTResultBeen(
    var age: String = "",
    var crl: String = "",
    var nt: String = ""
) {
    override fun toString(): String {
        return StringBuilder("age->").append(age).append(",crl->").append(crl).append(",nt->").append(nt).toString()
    }
}
