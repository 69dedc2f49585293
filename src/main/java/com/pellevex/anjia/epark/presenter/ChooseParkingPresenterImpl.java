/*
 * Turns actions on the parking-selection screen into ReqParkingRealStatusVo requests for a
 * ChooseParkingModelImpl and routes the model's list callbacks back to the view. Each request
 * method builds a fresh request object and passes this presenter as the listener. The model then
 * answers through onSuccess or onFailure, which decide whether the view shows the list or its
 * empty state. Coordinates come either from the view's own getters or from a BDLocation supplied
 * by the caller.
 */
package com.pellevex.anjia.epark.presenter;

import com.pellevex.anjia.dto.ReqParkingRealStatusRecord;
import com.pellevex.anjia.epark.model.ChooseParkingModel;
import com.pellevex.anjia.epark.model.ChooseParkingModelImpl;
import com.pellevex.anjia.epark.view.ChooseParkingView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.ReqParkingRealStatusVo;
import com.baidu.location.BDLocation;

import java.util.List;

public class ChooseParkingPresenterImpl implements ChooseParkingPresenter, ChooseParkingModelImpl.OnLoadParkingListListener {

    private ChooseParkingView mChooseParkingView;
    private ChooseParkingModel mChooseParkingModel;

    /**
     * Page size and version go only into requests built with the four-argument constructor. The
     * two-argument constructor in loadParkingInfo takes coordinates alone.
     */
    private final int PAGESIZE = 60;
    /*查询半径*/
    private final int SEARCH_DISTANCE = 3000;
    /*第几页*/
    private int pageNum;
    /*版本号*/
    private final  String VERSION = "2.0";



    public ChooseParkingPresenterImpl(ChooseParkingView chooseParkingView) {
        this.mChooseParkingView = chooseParkingView;
        this.mChooseParkingModel = new ChooseParkingModelImpl();

    }

    @Override
    public void reqParkingRealStatus() {
        mChooseParkingView.showProgressDialog();
        ReqParkingRealStatusVo reqParkingRealStatusVo = new ReqParkingRealStatusVo(PAGESIZE,mChooseParkingView.getLongitude(),mChooseParkingView.getLatiude(),VERSION);
        // Only this status request sets the search radius; keyword search sends none.
        reqParkingRealStatusVo.setSearchDistance(SEARCH_DISTANCE);
        mChooseParkingModel.loadingParkingInfo(this,reqParkingRealStatusVo);
    }

    @Override
    public void loadParkingInfo(BDLocation bdLocation) {
        // A null location sends no request, shows no dialog and gives the view no callback.
        if (bdLocation!=null){
            mChooseParkingView.showProgressDialog();
            ReqParkingRealStatusVo reqParkingRealStatusVo = new ReqParkingRealStatusVo(bdLocation.getLongitude(),bdLocation.getLatitude());
            mChooseParkingModel.loadingParkingInfo(this,reqParkingRealStatusVo);
        }
    }

    @Override
    public void reFreshParkingList(BDLocation bdLocation) {

    }

    @Override
    public void searchParkingWithKeyWord() {
        // A keyword with no length sends no request and gives the view no callback.
        if (StringUtils.hasLength(mChooseParkingView.getKeyWords())){
            ReqParkingRealStatusVo reqParkingRealStatusVo = new ReqParkingRealStatusVo(PAGESIZE,mChooseParkingView.getLongitude(),mChooseParkingView.getLatiude(),VERSION);
            reqParkingRealStatusVo.setKeyWords(mChooseParkingView.getKeyWords());
            mChooseParkingModel.loadingParkingInfo(this,reqParkingRealStatusVo);
        }

    }

    @Override
    public void onSuccess(List<ReqParkingRealStatusRecord> recordses) {
        // Null and an empty list are handled alike. In both branches the view gets
        // onSuccess(null), and in the empty case that comes just before onFail with a fixed
        // message.
        if (recordses!=null&&recordses.size()>0){
            mChooseParkingView.showParkingList();
            mChooseParkingView.notifyDataSetChanged(recordses);
            mChooseParkingView.onSuccess(null);
        }else {
            mChooseParkingView.noParkingList();
            mChooseParkingView.onSuccess(null);
            mChooseParkingView.onFail("没有数据");
        }
    }

    @Override
    public void onFailure(String msg, Throwable e) {
            // Only the message reaches the view; the throwable is not passed on.
            mChooseParkingView.onFail(msg);
            mChooseParkingView.noParkingList();
    }
}
