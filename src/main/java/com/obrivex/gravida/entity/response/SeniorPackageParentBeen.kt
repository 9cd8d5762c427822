/*
 * Groups package records into subscribed, unsubscribed and combined lists, each defaulting to
 * empty; only the first two may be null.
 */
package com.obrivex.gravida.entity.response

class SeniorPackageParentBeen(
        var subscribeDatas: List<SeniorPackageBeen>? = ArrayList(),
        var unSubscribeDatas: List<SeniorPackageBeen>? = ArrayList(),
        var allDatas: List<SeniorPackageBeen> = ArrayList()
) {
}
