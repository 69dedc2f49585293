package com.pellevex.anjia.vo;

/**
 * Holds paging values and a type, set by the constructor. toString prints all three.
 */
public class ExchangeVo extends BaseVo {

	/**
	 * Public, so callers can write these fields directly without going through the setters.
	 */
	public int pageSize;
	public int pageNo;
	public int type;

	@Override
	public String toString() {
		return "ExchanngeVo{" +
				"pageSize=" + pageSize +
				", pageNo=" + pageNo +
				", type=" + type +
				'}';
	}

	public ExchangeVo(int pageSize, int pagNo, int type) {
		this.pageSize = pageSize;
		this.pageNo = pagNo;
		this.type = type;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pagNo) {
		this.pageNo = pagNo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
