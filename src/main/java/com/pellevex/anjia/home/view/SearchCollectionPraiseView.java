/*
 * Supplies the filter values for a collection/praise search and receives the results. The filters
 * are the classify id, comment and content ids, a start and end time, the community number, type,
 * sort and user name. Results arrive as the dto together with its content list, or as a failure
 * message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.home.dto.SearchCollectionPraiseDto;

import java.util.List;

public interface SearchCollectionPraiseView extends BaseView{
	String getClassifyId();
	Long commentId();
	Long getContentId();
	String getStartTime();
	String getEndTime();
	String getCommunityNumber();
	String getType();
	String getSort();
	String getQueryUserName();
	void searchCollectionPraiseSuccess(SearchCollectionPraiseDto dto,List<ContentListsBean> list);
	void searchCollectionPraiseFailure(String msg);
}
