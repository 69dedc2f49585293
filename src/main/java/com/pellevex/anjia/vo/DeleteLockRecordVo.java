/*
 * Carries an array of record ids, set only through setIds.
 */
package com.pellevex.anjia.vo;

public class DeleteLockRecordVo extends BaseVo {
	private String[] ids;

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}
}
