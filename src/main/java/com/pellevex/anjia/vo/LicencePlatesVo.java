package com.pellevex.anjia.vo;

/**
 * 车牌VO
 */
public class LicencePlatesVo {
}
