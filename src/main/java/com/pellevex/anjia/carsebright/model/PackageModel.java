/*
 * Declares three package queries, each answered through a listener: a paged community package
 * list, a paged list of the user's packages, and a count of the user's packages.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.vo.CommunityVo;
import com.pellevex.anjia.vo.MyPackagesVo;

/**
 * 获取套餐的数据访问层
 */
public interface PackageModel {
    void selectPackage(CommunityVo vo, int num,int size,PackageModelImpl.SelectPackageListener listener);
    void getMyPackagesList(MyPackagesVo vo, int num,int size,PackageModelImpl.SelectPackageListener listener);
    void getMyPackagesNum(MyPackagesVo vo,PackageModelImpl.SelectPackageNumListener listener);
}
