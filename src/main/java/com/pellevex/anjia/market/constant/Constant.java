/*
 * Holds ten shared status titles; index 0, 全部, means all.
 */
package com.pellevex.anjia.market.constant;

public class Constant {

	public static String[] TITLES={
		"全部","待付款","待审核","待配送","已配送","已收货","已完成","已失败","已取消","已拒绝"
	};
	
}
