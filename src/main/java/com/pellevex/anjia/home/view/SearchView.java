/*
 * Supplies a keyword and a community number, and receives search results or a list of suggestion
 * strings, each with its own failure path; it does not extend BaseView.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.dto.BaseDto;

import java.util.List;

public interface SearchView{
	String getKeyword();
	String getCommunityNumber();
	void searchSuccess(BaseDto dto);
	void searchFailuer(String msg);
	void searchSuggestSuccess(List<String> list);
	void searchSuggestFailuer(String msg);
}
