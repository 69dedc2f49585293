/*
 * Loads a paged list of content entries for a view. Refresh rebuilds the list from page one, and
 * load-more appends the next page. Both paths read the same query fields from the view (user name,
 * type, community number and sort). They send those fields to the model with the current page
 * number and a fixed page size of 20. The callbacks hand one shared list back to the view.
 */
package com.pellevex.anjia.axdhelp.presenter;

import com.pellevex.anjia.axdhelp.contract.GetPunishContentContract;
import com.pellevex.anjia.axdhelp.model.GetPunishContentModelImpl;
import com.pellevex.anjia.axdhelp.vo.GetPunishContentVo;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.home.dto.SearchCollectionPraiseDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GetPunishContentPresenterImpl implements GetPunishContentContract.Presenter{
    private GetPunishContentContract.View mView;
    private GetPunishContentContract.Model mModel;
    /**
     * Holds every page loaded so far. Only a successful refresh clears it, and the same instance
     * goes to the view on each success.
     */
    private List<ContentListsBean> contentLists;

    private final int PAGE_SIZE = 20;

    /**
     * Starts at 0 until a refresh sets it to 1. Load-more raises it before the request and lowers
     * it again on an empty or failed page, so a retry asks for the same page.
     */
    private int pageNo;


    public GetPunishContentPresenterImpl(GetPunishContentContract.View mView){
        this.mView = mView;
        mModel = new GetPunishContentModelImpl();
        contentLists = new ArrayList<>();
    }

    @Override
    public void refreshPunishContent() {
        pageNo = 1;
        mView.swipeRefresh();
        mModel.getPunishContent(new GetPunishContentVo(mView.getQueryUserName(),mView.getType(),
                mView.getCommunityNumber(),mView.getSort(),pageNo,PAGE_SIZE),
                new GetPunishContentContract.GetPunishContentListener() {
                    @Override
                    public void getPunishContentSuccess(SearchCollectionPraiseDto dto) {
                        // The list is cleared in the callback, not before the request, so the old
                        // rows stay in the list until the first page arrives. A null dto or an
                        // empty result leaves the list empty and still reports success.
                        contentLists.clear();
                        if(EmptyUtils.isNotEmpty(dto) && EmptyUtils.isNotEmpty(dto.getContentLists())){
                            contentLists.addAll(dto.getContentLists());
                        }
                        mView.getPunishContentSuccess(contentLists);
                    }

                    @Override
                    public void getPunishContentFail(String msg) {
                        mView.getPunishContentFail(msg);
                    }
                });
    }

    @Override
    public void queryPunishContent() {
        // Example: after a refresh pageNo is 1, so this request asks for page 2 with 20 rows.
        pageNo++;
        mModel.getPunishContent(new GetPunishContentVo(mView.getQueryUserName(),mView.getType(),
                mView.getCommunityNumber(),mView.getSort(),pageNo,PAGE_SIZE),
                new GetPunishContentContract.GetPunishContentListener() {
                    @Override
                    public void getPunishContentSuccess(SearchCollectionPraiseDto dto) {
                        if(EmptyUtils.isNotEmpty(dto) && EmptyUtils.isNotEmpty(dto.getContentLists())){
                            contentLists.addAll(dto.getContentLists());
                            mView.getPunishContentSuccess(contentLists);
                        }else{
                            // An empty page means there is nothing more to load. Stepping back
                            // means a second empty reply for page 3 asks for page 3 again. The
                            // view gets an empty message.
                            ToastUtils.showToast("没有更多加载了");
                            pageNo--;
                            mView.getPunishContentFail("");
                        }
                    }

                    @Override
                    public void getPunishContentFail(String msg) {
                        // The counter is rolled back here too, so a failed page is requested again
                        // on the next load-more.
                        pageNo--;
                        ToastUtils.showToast(msg);
                        mView.getPunishContentFail(msg);
                    }
                });
    }
}
