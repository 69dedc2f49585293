/*
 * Adds brakeInfoList, which is read from BrakeRepository once in onCreate and not fetched again
 * while the service runs.
 */
package com.cc.base;

import com.cc.Brake.BrakeRepository;

import java.util.List;

/**
 * 旧版按车牌找道闸的服务的基类：brakeInfoList 为用户可开道闸的车牌（创建时取一次）。
 */
public abstract class BaseService2 extends BaseService {

	protected List brakeInfoList;

	@Override
	public void onCreate() {
		super.onCreate();
		brakeInfoList = BrakeRepository.getInstance().getBrakes();
	}
}
