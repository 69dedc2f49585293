/*
 * Fetches one room's household list through QueryRoomHouseholdModelImpl and relays the result to
 * the view.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.dto.AllRoomUserDto;
import com.pellevex.anjia.my.model.QueryRoomHouseholdModel;
import com.pellevex.anjia.my.model.QueryRoomHouseholdModelImpl;
import com.pellevex.anjia.my.view.QueryRoomHouseholdView;
import com.pellevex.anjia.vo.QueryRoomHouseholdVo;

import java.util.List;

/**
 * Queries a room's households with the view's type and room number and passes the merged list and
 * the four counts on unchanged.
 */
public class QueryRoomHouseholdPresenterImpl implements QueryRoomHouseholdPresenter {

    private QueryRoomHouseholdView queryRoomHouseholdView;
    private QueryRoomHouseholdModel queryRoomHouseholdModel;

    public QueryRoomHouseholdPresenterImpl(QueryRoomHouseholdView queryRoomHouseholdView) {
        this.queryRoomHouseholdView = queryRoomHouseholdView;
        this.queryRoomHouseholdModel = new QueryRoomHouseholdModelImpl();
    }

    @Override
    public void getQueryRoomHousehold() {
        // The type and room number are read from the view when the call is made, so the view must
        // have them set before it calls.
        queryRoomHouseholdView.showProgress();
        QueryRoomHouseholdVo vo = new QueryRoomHouseholdVo(queryRoomHouseholdView.queryType(), queryRoomHouseholdView.queryRoomNumber());
        // Both callbacks close the progress first and then forward the result. Nothing is filtered
        // or counted here: the list and the four Integer counts go straight to the view.
        queryRoomHouseholdModel.queryRoomHousehold(vo, new QueryRoomHouseholdModelImpl.QueryRoomHouseholdListener() {
            @Override
            public void queryRoomHouseholdFailure(String error) {
                queryRoomHouseholdView.hideProgress();
                queryRoomHouseholdView.queryRoomHouseholdFailure(error);
            }

            @Override
            public void queryRoomHouseholdSuccess(List<AllRoomUserDto> allRoomUserDto, Integer propertyUpload, Integer propertyAudit, Integer householdReview, Integer householdsAdded) {
                queryRoomHouseholdView.hideProgress();
                queryRoomHouseholdView.queryRoomHouseholdSuccess(allRoomUserDto, propertyUpload, propertyAudit, householdReview, householdsAdded);
            }
        });
    }
}
