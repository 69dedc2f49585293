/*
 * Request body that opens a cabinet by order id, and also an xUtils database entity mapped to
 * open_lock_table.
 */
package com.pellevex.anjia.vo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 打开洗车柜；无网络时存入本地数据库
 */
@Table(name = "open_lock_table")
public class OpenLockVo extends BaseVo {
	@Column(name = "orderId")
	private long orderId;
	@Column(name = "id", isId = true, autoGen = true)
	private int id;

	public OpenLockVo() {
	}

	public OpenLockVo(long orderId) {
		this.orderId = orderId;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
}
