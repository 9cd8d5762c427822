/*
 * Holds a record request made of an id, two numeric fields, and a nested group of optional string
 * fields. The nested AllRecordParam is Parcelable through a custom companion Parceler, which finds
 * its String fields by reflection instead of listing them. Writing and reading both walk the same
 * name-sorted field list, so the parcel holds one string slot per field in alphabetical order. A
 * round trip therefore depends on the writer and the reader using the same class with identical
 * field names.
 */
package com.obrivex.gravida.entity

import android.os.Parcel
import android.os.Parcelable

import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize
import java.lang.reflect.Modifier

/**
 * Every property has a default, so the no-argument constructor gives an empty info object, zero
 * numbers and a null id. AllRecordParam declares no equals, so data class equality compares info
 * by reference.
 */
data class RQRecordParam(
    var info: AllRecordParam = AllRecordParam(),
    var recordId: Int? = 0,
    var recordType: Int? = 0,
    var id: String? = null
) {

    // The fields are written and read by the companion Parceler below.
    @Parcelize
    class AllRecordParam : Parcelable {
        /**
         * Every field below defaults to null, and none is a constructor parameter. A Parcel
         * round trip keeps their values through the companion Parceler. Values are held as
         * nullable strings, so an unset field and an empty string are different states.
         */
        var ShunChan: String? = null
        var abo: String? = null
        var bChaoRiqi: String? = null
        var bChaoYunZhou: String? = null
        var baBaGanShou: String? = null
        var baMaGanShou: String? = null
        var biJi: String? = null
        var biYun: String? = null
        var biYunFangFa: String? = null
        var bmi: String? = null
        var chanHouTianShu: String? = null
        var chuShengShiJian: String? = null
        var chuXueLiang: String? = null
        var diDian: String? = null
        var eLu: String? = null
        var eLuSeLiang: String? = null
        var eLuYiWei: String? = null
        var eXin: String? = null
        var faRe: String? = null
        var fenMianDiDian: String? = null
        var fenMianJiGou: String? = null
        var fenMianRiQi: String? = null
        var fuJian: String? = null
        var fuTong: String? = null
        var fuZhong: String? = null
        var ganGong: String? = null
        var gaoWeiQingKuang: String? = null
        var gaoWeiYinSu: String? = null
        var geiBaoBaoDeHua: String? = null
        var gongDiGaoDu: String? = null
        var gongGao: String? = null
        var gongJing: String? = null
        var gongTi: String? = null
        var hiv: String? = null
        var hongZhong: String? = null
        var jianChaDanWei: String? = null
        var jianChaJieGuo: String? = null
        var jianChaJieGuoMiaoShu: String? = null
        var jianChaRiQi: String? = null
        var jianChaYisheng: String? = null
        var jianChaZhe: String? = null
        var jianYi: String? = null
        var kaiShiShiJian: String? = null
        var maMaGanShou: String? = null
        var meiDu: String? = null
        var moCiYueJing: String? = null
        var nianChangGui: String? = null
        var nianDanBai: String? = null
        var niaoChangGui: String? = null
        var niaoTang: String? = null
        var niaoTongTi: String? = null
        var peiTongRen: String? = null
        var pouGongChan: String? = null
        var qiTa: String? = null
        var qiTaQingKuang: String? = null
        var qiTaQingKuangMiaoShu: String? = null
        var qingXuDiLuo: String? = null
        var rh: String? = null
        var ruFang: String? = null
        var ruFangHongZhong: String? = null
        var ruTouPoLie: String? = null
        var ruZhi: String? = null
        var shangKouQingKuang: String? = null
        var shangKouYuHe: String? = null
        var shenGong: String? = null
        var shiFangJieGuo: String? = null
        var shiFangJieGuoMiaoShu: String? = null
        var shiFangRiqi: String? = null
        var shouChiBuRu: String? = null
        var shuTaiDong: String? = null
        var shunChanFangShi: String? = null
        var taiDongRiQi: String? = null
        var taiDongYiChang: String? = null
        var taiDongYunZhou: String? = null
        var taiXinYin: String? = null
        var tiWen: String? = null
        var tiZhong: String? = null
        var tiZhongZhengJia: String? = null
        var tiZhongZhengZhang: String? = null
        var touYun: String? = null
        var waiYin: String? = null
        var weiYangFangShi: String? = null
        var wenTi: String? = null
        var xinDe: String? = null
        var xinHuang: String? = null
        var xueChangGui: String? = null
        var xueHongDanBai: String? = null
        var xueXiaoBan: String? = null
        var xueXiaoTingKe: String? = null
        var xueYa: String? = null
        var xueYaDaYu: String? = null
        var yiChangQingKuang: String? = null
        var yiChangQingKuangMiaoShu: String? = null
        var yiGanBiaoMian: String? = null
        var yiShengQianMing: String? = null
        var yinDao: String? = null
        var yinDaoFenMiWuChou: String? = null
        var yinDaoLiuShui: String? = null
        var yinDaoLiuXue: String? = null
        var yinDaoLiuXueTianShu: String? = null
        var yinDaoZhuChan: String? = null
        var youWuShuXue: String? = null
        var yuChanQi: String? = null
        var yuYueRiQi: String? = null
        var yueJingHuiFu: String? = null
        var yunZhou: String? = null
        var yunZhouDaYu: String? = null
        var zhiDao: String? = null
        var taiWei: String? = null
        var zhuSu: String? = null
        /**
         * A field's slot in the parcel comes from its name, not its declaration order. Moving a
         * declaration changes nothing, but renaming or adding a String field shifts the slot of
         * every field that sorts after it.
         */
        var ouTu: String? = null

        companion object : Parceler<AllRecordParam> {
            /**
             * Collects the JVM backing fields whose type is exactly String and drops static ones,
             * such as the companion reference. getDeclaredFields promises no order, so sorting by
             * name gives write and create the same sequence. The sort is case-sensitive, so
             * ShunChan, with its capital S, comes before abo. The backing fields are private,
             * which is why isAccessible is set. The lookup runs again on every call.
             */
            private fun stringFields() = AllRecordParam::class.java.declaredFields
                .filter { it.type == String::class.java && !Modifier.isStatic(it.modifiers) }
                .sortedBy { it.name }
                .onEach { it.isAccessible = true }

            /**
             * Writes one string per field, nulls included. writeString records a null so that
             * readString later returns null rather than an empty string.
             */
            override fun AllRecordParam.write(parcel: Parcel, flags: Int) {
                stringFields().forEach { parcel.writeString(it.get(this) as String?) }
            }

            /**
             * Starts from a new instance whose fields are all null, then overwrites each field in
             * the same sorted order that write used.
             */
            override fun create(parcel: Parcel): AllRecordParam {
                val param = AllRecordParam()
                // Each readString takes the next slot, so the number and order of fields must
                // match the writer exactly. One extra or missing field misaligns every value after
                // it.
                stringFields().forEach { it.set(param, parcel.readString()) }
                return param
            }
        }
    }
}
