/*
 * Wraps a single String id. It is set through the constructor or setId, and the no-argument
 * constructor leaves it null.
 */
package com.pellevex.anjia.lifepayment.vo;

import com.pellevex.anjia.vo.BaseVo;

public class FindRepairDetailVo extends BaseVo{
	private String id;
	
	public FindRepairDetailVo(String id) {
		this.id = id;
	}

	public FindRepairDetailVo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
