/*
 * Household lookup body for one room number plus a type string, both fixed by the constructor.
 */
package com.pellevex.anjia.vo;

public class QueryRoomHouseholdVo extends BaseVo {
	private String type;
	private String roomNumber;

	public QueryRoomHouseholdVo(String type, String roomNumber) {
		this.type = type;
		this.roomNumber = roomNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}
}
