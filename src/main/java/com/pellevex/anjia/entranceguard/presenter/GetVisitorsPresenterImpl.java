/*
 * Pages through visitor records and fetches blacklisted guests through one model, using an empty
 * BaseVo and anonymous listeners. Visitor pages build up in one list that the view receives whole
 * after each load, while a refresh restarts at page 1 and replaces it. The VisitorsView
 * constructor serves the visitor methods and the RecordsView constructor the blacklist query.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.RecordsDto;
import com.pellevex.anjia.entranceguard.dto.VisitorsDto;
import com.pellevex.anjia.entranceguard.model.GetVisitorsModel;
import com.pellevex.anjia.entranceguard.model.GetVisitorsModelImpl;
import com.pellevex.anjia.entranceguard.view.RecordsView;
import com.pellevex.anjia.entranceguard.view.VisitorsView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class GetVisitorsPresenterImpl implements GetVisitorsPresenter{
    private int pageSize = 10;
    /**
     * Last requested page; it starts at 0, so the first addVisitors asks for page 1.
     */
    private int pageNo;
    private VisitorsView visitorsView;
    private RecordsView recordsView;
    private GetVisitorsModel getVisitorsModel;
    private List<VisitorsDto> visitorsDtos;
    private List<RecordsDto> recordsDtos;

    public GetVisitorsPresenterImpl(RecordsView recordsView) {
        this.recordsView = recordsView;
        getVisitorsModel = new GetVisitorsModelImpl();
    }

    public GetVisitorsPresenterImpl(VisitorsView visitorsView) {
        this.visitorsView = visitorsView;
        getVisitorsModel = new GetVisitorsModelImpl();
        visitorsDtos = new ArrayList<>();
    }

    @Override
    public void addVisitors() {
        visitorsView.showProgress();
        // The counter moves forward before the request and the failure callback steps it back, so
        // a failed page is asked for again. Example: after pages 1 and 2 load, a failed page 3
        // leaves pageNo at 2.
        pageNo++;
        getVisitorsModel.getVisitors(pageNo, pageSize, visitorsView.getStatus(), new BaseVo(), new GetVisitorsModel.OnGetVisitorsListener() {
            @Override
            public void getVisitorsSuccess(BaseDto baseDto) {
                visitorsView.hideProgress();
                JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                // An empty or missing records array adds nothing and only shows a toast, leaving
                // the list as it was.
                if (EmptyUtils.isNotEmpty(JSONObject.parseArray(jsonObject.getString("records"), VisitorsDto.class))){
                    visitorsDtos.addAll(JSONObject.parseArray(jsonObject.getString("records"), VisitorsDto.class));
                    visitorsView.getVisitorsSuccess(visitorsDtos);
                }else {
                    ToastUtils.showToast("没有更多加载了...");
                }
            }

            @Override
            public void getVisitorsFailuer(String msg) {
                visitorsView.hideProgress();
                pageNo--;
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void refresVisitors() {
        // Resetting to 1 means the next addVisitors asks for page 2.
        pageNo = 1;
        getVisitorsModel.getVisitors(pageNo, pageSize, visitorsView.getStatus(), new BaseVo(), new GetVisitorsModel.OnGetVisitorsListener() {
            @Override
            public void getVisitorsSuccess(BaseDto baseDto) {
                JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                // The old pages are cleared only when the reply arrives, so a failed refresh keeps
                // the list already shown.
                visitorsDtos.clear();
                visitorsDtos.addAll(JSONObject.parseArray(jsonObject.getString("records"), VisitorsDto.class));
                visitorsView.getVisitorsSuccess(visitorsDtos);
            }

            @Override
            public void getVisitorsFailuer(String msg) {
                visitorsView.hideProgress();
                visitorsView.getVisitorsFailuer(msg);
            }
        });
    }

    @Override
    public void getBlacklistGuest() {
        getVisitorsModel.getBlacklistGuest(new BaseVo(), new GetVisitorsModel.OnGetBlacklistGuestsListener() {
            @Override
            public void getBlacklistGuestSuccess(BaseDto baseDto) {
                JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                // The blacklist arrives in one unpaged request; an empty or missing list goes to
                // the view as a failure with a fixed message.
                recordsDtos = JSONObject.parseArray(jsonObject.getString("records"), RecordsDto.class);
                if (EmptyUtils.isNotEmpty(recordsDtos)){
                    recordsView.getBlacklistGuestSuccess(recordsDtos);
                }else{
                    recordsView.getBlacklistGuestFailuer("获取我的拉黑访客记录失败");
                }

            }

            @Override
            public void getBlacklistGuestFailuer(String msg) {
                recordsView.getBlacklistGuestFailuer(msg);
            }
        });
    }
}
