/*
 * Screen contract for a user's community binding: supplies community number and name, and receives
 * the bundle, the modify result, user community info and CommunityDto lists, each with a failure
 * message path.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.dto.CommunityBundledDto;
import com.pellevex.anjia.dto.CommunityDto;
import com.pellevex.anjia.openecc.dto.UserCommunityDto;

import java.util.List;

public interface CommunityView {

	void getCommunityBundleSuccess(CommunityBundledDto communityBundledDto);
	void modifyCommunityBundleSuccess(java.lang.String s);
	void modifyCommunityBundleFail(String message);
	String getCommunityNo();
	String getCommunityName();
	void getUserComInforSuccess(UserCommunityDto usercommunityDto);
	void getUserComInforFailure(String message);
	
	void getCommunityInfoByIdSuccess(List<CommunityDto> communityDtos);
	void getCommunityInfoByIdFail(String message);
	

}
