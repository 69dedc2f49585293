/*
 * Contract for repair requests: creating a record with photos, listing a user's records, loading
 * one record's details and reminding an administrator. Each call is asynchronous and reports
 * through a listener.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.base.BaseModelListener;
import com.pellevex.anjia.base.NewBaseDto;
import com.pellevex.anjia.lifepayment.dto.CommunityRepairDto;
import com.pellevex.anjia.lifepayment.dto.RepairDetailDto;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.pellevex.anjia.vo.BaseVo;

import java.util.ArrayList;
import java.util.List;

public interface RepairControlModel {
    /**
     * 增加一条报修记录
     */
    void addRepair(BaseVo params,BaseModelListener listener, ArrayList<ImageItem> imgs);

    /**
     * 获取某一用户的报修记录列表
     */
    void getCommnunityServices(BaseVo params,GetCommunityServicesListener getCommunityServicesListener);

    /**
     * 获取某条报修的详情
     */
    void findRepairDetail(BaseVo params, BaseModelListener<RepairDetailDto> findRepairDetailListener);

    /**
     * 给管理员发送一个提醒
     */
    void repairRemind(String id,BaseModelListener remindListener);

    /**
     * The success callback receives the whole NewBaseDto, so callers read code, msg and extrDatas
     * themselves.
     */
    interface GetCommunityServicesListener{
        void onGetCommunityServicesSuccess(NewBaseDto<List<CommunityRepairDto>> result);
        void onGetCommunityServicesFailuer(String msg);
    }
}
