/*
 * Holds one community ID, set by the only constructor and changeable through its setter.
 */
package com.pellevex.anjia.vo;

public class UserSignVo extends BaseVo {
	 //小区ID
	private String communityNumber;
	 
	public UserSignVo( String communityNumber){
		this.communityNumber = communityNumber ;
	}
	
	public String getCommunityNumber() {
		return communityNumber;
	}

	public void setCommunityNumber(String communityNumber) {
		this.communityNumber = communityNumber;
	}

}
