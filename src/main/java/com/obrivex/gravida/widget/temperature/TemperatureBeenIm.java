/*
 * One day's point for a temperature line chart: the reading, its date, a stage value, a today
 * flag, and a supply flag.
 */
package com.obrivex.gravida.widget.temperature;

import org.jetbrains.annotations.NotNull;

public interface TemperatureBeenIm {
    /**
     * 是否调用该方法后未立即更新而导致折线图断开
     */
    boolean isSupply();

    /**
     * @return 返回孕期,一般初孕,中孕,晚孕
     */
    int getStage();

    /**
     * 获取当前天的数据
     */
    float getTemperature();

    /**
     * 获取当前天的时间
     */
    @NotNull
    String getDate();

    boolean isToday();
}
