package com.pellevex.anjia.bluetooth.entity;

/**
 * 用户车辆可开的道闸（StoredUserCarBrake 保存的条目）
 */
public class CarBrakeEntity {
}
