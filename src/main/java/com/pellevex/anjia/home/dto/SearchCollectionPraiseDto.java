/*
 * Carries the user's two totals together with a list of content entries, with no logic beyond
 * direct field access.
 */
package com.pellevex.anjia.home.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.List;

public class SearchCollectionPraiseDto extends BaseDto {

    /**
     * Both totals are boxed Longs and may be null when absent. Unboxing a null into a long throws
     * NullPointerException, so check for null before doing arithmetic.
     */
    private Long totalContent;          //我的点赞总数
    private Long totalUserCount;        //我的收藏总数
    private List<ContentListsBean> contentLists;

    public Long getTotalContent() {
        return totalContent;
    }

    public void setTotalContent(Long totalContent) {
        this.totalContent = totalContent;
    }

    public Long getTotalUserCount() {
        return totalUserCount;
    }

    public void setTotalUserCount(Long totalUserCount) {
        this.totalUserCount = totalUserCount;
    }

    public List<ContentListsBean> getContentLists() {
        return contentLists;
    }

    public void setContentLists(List<ContentListsBean> contentLists) {
        this.contentLists = contentLists;
    }

}
