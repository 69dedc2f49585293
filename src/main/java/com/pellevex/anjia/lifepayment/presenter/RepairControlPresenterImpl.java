/*
 * Serves three kinds of repair screen through one class, and the constructor used decides which
 * calls work. The FindRepairListView constructor enables the paged list, the AddRepairView
 * constructor enables addRepair, and the detail/reminder constructor enables findRepairDetail and
 * repairRemind. Each constructor sets only the view and listener its calls use. All requests go
 * through one RepairControlModelImpl, and results come back through listeners set up in the
 * constructors.
 */
package com.pellevex.anjia.lifepayment.presenter;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.base.BaseFindView;
import com.pellevex.anjia.base.BaseModelListener;
import com.pellevex.anjia.base.NewBaseDto;
import com.pellevex.anjia.lifepayment.dto.CommunityRepairDto;
import com.pellevex.anjia.lifepayment.dto.RepairDetailDto;
import com.pellevex.anjia.lifepayment.model.RepairControlModel;
import com.pellevex.anjia.lifepayment.model.RepairControlModelImpl;
import com.pellevex.anjia.lifepayment.view.AddRepairView;
import com.pellevex.anjia.lifepayment.view.FindRepairListView;
import com.pellevex.anjia.lifepayment.view.RepairRemindView;
import com.pellevex.anjia.lifepayment.vo.AddRepairVo;
import com.pellevex.anjia.lifepayment.vo.CommunityServiceVo;
import com.pellevex.anjia.lifepayment.vo.FindRepairDetailVo;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.selectphoto.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class RepairControlPresenterImpl implements RepairControlPresenter {
    /**
     * Last page requested. It starts at 0, so the first addCommunityServices asks for page 1. It
     * steps back by one when a later page fails or is empty, so the next call asks for that page
     * again.
     */
    private int pageNo;
    private final int pageSize = 20;

    private RepairControlModel communityServiceModel;

    //查看小区报修
    private FindRepairListView communityServiceView;//查看小区报修视图
    private RepairControlModel.GetCommunityServicesListener getRepairListener;//查看小区报修监听
    private CommunityServiceVo vo;//请求参数
    private List<CommunityRepairDto> communityServiceDtoList;

    //提交报修
    private AddRepairView addRepairView;
    /**
     * Set only by the AddRepairView constructor; addRepair reports its own validation errors
     * through it as well as the model's results.
     */
    private BaseModelListener addRepairListener;

    //查看小区报修详情
    private BaseModelListener<RepairDetailDto> findRepairDetailListener;

    //提醒报修
    private RepairRemindView repairRemindView;
    private BaseModelListener repairRemindListener;


    /**
     * For detail and reminder screens. The detail listener is the shared BaseModelListener for the
     * detail view, while reminders get a hand-written listener that hides progress and calls the
     * reminder view.
     */
    public RepairControlPresenterImpl(BaseFindView<RepairDetailDto> findRepairDetailView, RepairRemindView repairRemindView) {
        this.communityServiceModel = new RepairControlModelImpl();
        this.findRepairDetailListener = new BaseModelListener<>(findRepairDetailView, "获取小区报修详情失败,请稍后再试", true, true);


        this.repairRemindView = repairRemindView;
        this.repairRemindListener = new BaseModelListener() {

            @Override
            public void onSuccess(Object resultData) {
                repairRemindView.hideProgress();
                repairRemindView.repairRemindSuccess();
            }

            @Override
            public void onFailure(String msg) {
                repairRemindView.hideProgress();
                repairRemindView.repairRemindFailure(msg);
            }
        };

    }


    //提交报修
    public RepairControlPresenterImpl(AddRepairView addRepairView) {
        this.addRepairView = addRepairView;
        this.communityServiceModel = new RepairControlModelImpl();

        this.addRepairListener = new BaseModelListener() {

            @Override
            public void onSuccess(Object resultData) {
                addRepairView.hideProgress();
                addRepairView.addRepairSuccess();
            }

            @Override
            public void onFailure(String msg) {
                addRepairView.hideProgress();
                addRepairView.addRepairFailure(msg);
            }
        };
    }

    //查看小区报修
    public RepairControlPresenterImpl(FindRepairListView communityServiceView) {
        this.communityServiceView = communityServiceView;
        this.communityServiceModel = new RepairControlModelImpl();
        this.vo = new CommunityServiceVo();
        this.vo.setPageSize(pageSize);
        // The community number is read once here, so a later change of Constant.currentCommunity
        // does not reach this presenter. If no community is selected, addCommunityServices refuses
        // every request.
        if (Constant.currentCommunity != null)
            this.vo.setCommunityNumber(Constant.currentCommunity.getCommunityNumber());
        initGetRepairListener();
    }

    //获取查看小区报修数据监听
    private void initGetRepairListener() {
        getRepairListener = new RepairControlModel.GetCommunityServicesListener() {

            @Override
            public void onGetCommunityServicesSuccess(NewBaseDto<List<CommunityRepairDto>> baseDto) {
                // The list is handed to the view even when empty, and an empty page is then
                // treated as a failure so that paging can step back.
                communityServiceDtoList = baseDto.getExtrDatas();
                communityServiceView.onGetCommunityServicesSuccess(communityServiceDtoList);
                if (!EmptyUtils.isNotEmpty(communityServiceDtoList)) {
                    onGetCommunityServicesFailuer("没有获取到数据");
                }
            }

            @Override
            public void onGetCommunityServicesFailuer(String msg) {
                // Example: pages 1 and 2 are loaded, so pageNo is 2. The next call asks for 3 and
                // gets nothing, so pageNo returns to 2 and the view hears there is no more data.
                // On page 1 the view gets a plain failure instead.
                if (pageNo > 1) {
                    pageNo--;
                    communityServiceView.onGetCommunityServicesNoData(msg);
                } else {
                    communityServiceView.onGetCommunityServicesFailuer(msg);
                }
            }
        };
    }

    @Override
    public void refreshCommunityServices() {
        // Set to 0, not 1, because addCommunityServices increments before requesting.
        pageNo = 0;
        addCommunityServices();
    }

    @Override
    public void addCommunityServices() {
        if (!StringUtils.hasLength(vo.getCommunityNumber())) {
            communityServiceView.onGetCommunityServicesFailuer("请先选择小区");
        } else {
            pageNo++;
            vo.setPageNo(pageNo);
            // Status is re-read from the view on every request, so a filter change applies to the
            // next page fetched.
            vo.setStatus(communityServiceView.getStatus());
            communityServiceModel.getCommnunityServices(vo, getRepairListener);
        }
    }

    @Override
    public void findRepairDetail(String id) {
        FindRepairDetailVo vo = new FindRepairDetailVo(id);
        communityServiceModel.findRepairDetail(vo, findRepairDetailListener);
    }


    @Override
    public void addRepair(String communityNumber, String repairContent, String repairStartDate, String repairEndDate, String roomNumber, String repairTitle, ArrayList<ImageItem> tempSelectBitmap, String phone, String name) {
        // Checks run in this order and stop at the first empty field; the end date, photos, phone
        // and name are not checked. Validation failures go through the same listener as model
        // failures.
        if (!StringUtils.hasLength(communityNumber)) {
            addRepairListener.onFailure("请先选择小区");
        } else if (!StringUtils.hasLength(repairContent)) {
            addRepairListener.onFailure("缺少报修内容");
        } else if (!StringUtils.hasLength(repairStartDate)) {
            addRepairListener.onFailure("缺少报修时间");
        } else if (!StringUtils.hasLength(roomNumber)) {
            addRepairListener.onFailure("请选择房间");
        } else if (!StringUtils.hasLength(repairTitle)) {
            addRepairListener.onFailure("缺少报修标题");
        }else {
            addRepairView.showProgress();
            AddRepairVo vo = new AddRepairVo(communityNumber,repairContent,repairStartDate,repairEndDate,roomNumber,repairTitle,phone,name);
            communityServiceModel.addRepair(vo, addRepairListener, tempSelectBitmap);
        }
    }

    @Override
    public void repairRemind(String id) {
        if (StringUtils.hasLength(id)) {
            repairRemindView.showProgress();
            communityServiceModel.repairRemind(id, repairRemindListener);
        } else {
            // Without an id no request is made and progress is never shown, so only the failure is
            // reported.
            repairRemindView.repairRemindFailure("缺失参数,无法提醒报修");
        }
    }
}
