package com.pellevex.anjia.home.dto;

/**
 * 天气（智能设备列表里带回，首页不读其字段）。
 */
public class WeatherDto {
}
