/*
 * Loads express entries for a list screen, or one entry's details for a detail screen, through a
 * model created in either constructor. Paged loading and refresh share pageNo and an accumulating
 * list. This presenter, as the model's listener, merges each returned page into that list and then
 * gives the whole list to the view. The full-list and detail requests use their own anonymous
 * listeners and touch no paging state.
 */
package com.pellevex.anjia.home.presenter.express;

import com.pellevex.anjia.dto.LettersDto;
import com.pellevex.anjia.home.model.express.GetExpressListModel;
import com.pellevex.anjia.home.model.express.GetExpressListModelImpl;
import com.pellevex.anjia.home.view.GetExpressListDetailsView;
import com.pellevex.anjia.home.view.GetExpressListView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.vo.ExpressListVo;

import java.util.ArrayList;
import java.util.List;

public class GetExpressListPresenterImpl implements GetExpressListPresenter, GetExpressListModelImpl.GetLettersListListener{

    private ExpressListVo vo;
    private final int pageSize=20;
    /**
     * Next page to request, starting at 1. It grows only after a non-empty page arrives and
     * returns to 1 on refresh.
     */
    private int pageNo=1;

    public GetExpressListModel getExpressListModel;
    public GetExpressListView expressListView;
    private GetExpressListDetailsView getExpressListDetailsView;
    private List<LettersDto> list=new ArrayList<>();

    /**
     * Only the details view is set here, so the list methods must not be called on this instance.
     * The other constructor is the reverse.
     */
    public GetExpressListPresenterImpl(GetExpressListDetailsView getExpressListDetailsView){

        this.getExpressListDetailsView = getExpressListDetailsView;
        getExpressListModel=new GetExpressListModelImpl();
    }

    public GetExpressListPresenterImpl(GetExpressListView expressListView) {

        this.expressListView=expressListView;
        getExpressListModel=new GetExpressListModelImpl();
    }

    @Override
    public void getAllExpressList() {
        // Built with the city code alone, without page size or number, and the reply goes straight
        // to the view.
        vo=new ExpressListVo(expressListView.cityCode());
        getExpressListModel.getExprressList(vo, new GetExpressListModelImpl.GetLettersListListener(){

            @Override
            public void success(List<LettersDto> response) {
                expressListView.success(response);
            }

            @Override
            public void failure(String errorMsg) {
                expressListView.failure(errorMsg);
            }
        });
        
    }

    @Override
    public void getExpressList() {
		// When offline, the view gets a fixed message, no request is made and pageNo is unchanged.
		if(!NetUtil.isNetOnline()){
			expressListView.failure("请检查网络");
		}else {
            vo=new ExpressListVo(expressListView.cityCode(),pageSize, pageNo);
            getExpressListModel.getExprressList(vo, GetExpressListPresenterImpl.this);
        }
    }

    @Override
    public void getExpressListRefresh() {
		if(!NetUtil.isNetOnline()){
			expressListView.failure("请检查网络");
		}else {
            // Resetting to page 1 makes the next success clear the accumulated list before adding
            // to it.
            pageNo=1;
            vo=new ExpressListVo(expressListView.cityCode(),pageSize, pageNo);
            getExpressListModel.getExprressList(vo, GetExpressListPresenterImpl.this);
        }
    }

    @Override
    public void getExpressListDetails() {
        vo=new ExpressListVo(getExpressListDetailsView.id());
        getExpressListModel.getExpressListDetails(vo, new GetExpressListModelImpl.GetLettersListDeatilsListener(){

            @Override
            public void success(String response) {
                getExpressListDetailsView.success(response);
            }

            @Override
            public void failure(String errorMsg) {
                getExpressListDetailsView.failure(errorMsg);
            }
        });


    }

    @Override
    public void success(List<LettersDto> response) {
        // Example with pageSize 20: page 1 returns 20 items, so the list holds 20 and pageNo
        // becomes 2. Page 2 returns 5, giving 25 items and pageNo 3. An empty page 3 then yields
        // the no-more message and pageNo stays 3.
        if(EmptyUtils.isNotEmpty(response)){
            if(pageNo==1){
                list.clear();
            }
            list.addAll(response);
            pageNo++;
            expressListView.success(list);
        }else if(pageNo==1&&!EmptyUtils.isNotEmpty(response)){
            expressListView.failure("未获取到相关信息，请稍后再试");
        }else {
            expressListView.failure("没有更多加载了~");
        }

    }

    @Override
    public void failure(String errorMsg) {
        expressListView.failure(errorMsg);
    }

}
