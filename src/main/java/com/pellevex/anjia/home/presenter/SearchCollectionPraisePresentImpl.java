/*
 * Runs paged searches for collection and praise content and accumulates the pages in one list that
 * is passed to the view. Each query is built from the view's current filters plus the presenter's
 * page counter. The refresh variants reset the counter to 1 before searching. The model answers
 * through this object as its listener. A non-empty page is appended and advances the counter. An
 * empty page is reported as a failure whose text depends on whether it was the first page.
 */
package com.pellevex.anjia.home.presenter;

import android.content.res.Resources;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.Vo.SearchCollectionPraiseVo;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.home.dto.SearchCollectionPraiseDto;
import com.pellevex.anjia.home.model.SearchCollectionPraiseModel;
import com.pellevex.anjia.home.model.SearchCollectionPraiseModelImpl;
import com.pellevex.anjia.home.view.SearchCollectionPraiseView;

import java.util.ArrayList;
import java.util.List;

public class SearchCollectionPraisePresentImpl implements SearchCollectionPraisePresent,SearchCollectionPraiseModel.SearchCollectionPraiseListener{

    private SearchCollectionPraiseView mSearchCollectionPraiseView;
    private SearchCollectionPraiseModel mSearchCollectionPraiseModel;
    /**
     * Page size for the list variant only. The home variant requests 5 rows, but getPageSize still
     * returns this value.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Next page to request. It rises only after a non-empty page, so after one full page of 10 it
     * is 2, and an empty second page leaves it at 2.
     */
    private int pageNo = 1;
    /**
     * Rows gathered across pages. The same list object is passed to the view on each success.
     */
    private List<ContentListsBean> list = new ArrayList<>();
    final Resources res = AxdApplication.getInstance().getResources();
    public SearchCollectionPraisePresentImpl(SearchCollectionPraiseView searchCollectionPraiseView){
        this.mSearchCollectionPraiseView=searchCollectionPraiseView;
        mSearchCollectionPraiseModel=new SearchCollectionPraiseModelImpl();
    }

    @Override
    public void searchCollectionPraiseRefresh() {
        pageNo = 1;
        searchCollectionPraise();
    }



    @Override
    public void searchCollectionPraise() {
        // The list variant asks for PAGE_SIZE rows of page pageNo, with every filter read fresh
        // from the view at call time.
        SearchCollectionPraiseVo searchCollectionPraiseVo = new SearchCollectionPraiseVo(mSearchCollectionPraiseView.getQueryUserName(),
                mSearchCollectionPraiseView.getType(),mSearchCollectionPraiseView.getCommunityNumber(),pageNo,PAGE_SIZE,
                mSearchCollectionPraiseView.getClassifyId(),mSearchCollectionPraiseView.getContentId(),mSearchCollectionPraiseView.getStartTime(),
                mSearchCollectionPraiseView.getEndTime(),mSearchCollectionPraiseView.getSort(),mSearchCollectionPraiseView.commentId());
        mSearchCollectionPraiseModel.searchCollectionPraise(searchCollectionPraiseVo,this);

    }
    @Override
    public void searchCollectionPraiseHome() {
        // Same query as the list variant but with a fixed page size of 5. It shares pageNo and the
        // collected list with the list variant.
        SearchCollectionPraiseVo searchCollectionPraiseVo = new SearchCollectionPraiseVo(mSearchCollectionPraiseView.getQueryUserName(),
                mSearchCollectionPraiseView.getType(),mSearchCollectionPraiseView.getCommunityNumber(),pageNo,5,
                mSearchCollectionPraiseView.getClassifyId(),mSearchCollectionPraiseView.getContentId(),mSearchCollectionPraiseView.getStartTime(),
                mSearchCollectionPraiseView.getEndTime(),mSearchCollectionPraiseView.getSort(),mSearchCollectionPraiseView.commentId());
        mSearchCollectionPraiseModel.searchCollectionPraise(searchCollectionPraiseVo,this);
    }

    @Override
    public void searchCollectionPraiseRefreshHome() {
        pageNo = 1;
        searchCollectionPraiseHome();
    }

    @Override
    public void searchCollectionPraiseSuccess(SearchCollectionPraiseDto searchCollectionPraiseDto) {
        mSearchCollectionPraiseView.hideProgress();
        List<ContentListsBean> dtoList = searchCollectionPraiseDto.getContentLists();
        // An empty page is sent to the view's failure path. On page 1 it means no data at all,
        // otherwise no more data. Neither pageNo nor the collected list changes.
        if(dtoList.size()==0){
            if (pageNo == 1) {
                mSearchCollectionPraiseView.searchCollectionPraiseFailure(res.getString(R.string.req_no_data));
            } else {
                mSearchCollectionPraiseView.searchCollectionPraiseFailure(res.getString(R.string.req_no_more));
            }
        }else {
            // A first page replaces the earlier rows, so a refresh never shows stale rows mixed
            // with new ones.
            if(pageNo==1){
                list.clear();
            }
            list.addAll(dtoList);
            // Advancing only after rows arrive means the next call asks for the following page.
            pageNo++;
            mSearchCollectionPraiseView.searchCollectionPraiseSuccess(searchCollectionPraiseDto,list);
        }
    }

    @Override
    public void searchCollectionPraiseFailure(String msg) {
        mSearchCollectionPraiseView.hideProgress();
        mSearchCollectionPraiseView.searchCollectionPraiseFailure(msg);
    }
    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public int getPageNo() {
        // After a success this is already the page the next call will request, not the one just
        // shown.
        return pageNo;
    }
}
