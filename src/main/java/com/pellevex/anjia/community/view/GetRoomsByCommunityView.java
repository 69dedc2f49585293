/*
 * Receives a community's rooms as a building list, and separately four picker source lists, each
 * nested one ArrayList level deeper than the last, plus a starting index for each level.
 */
package com.pellevex.anjia.community.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.community.dto.BuildingDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取小区下的房间（楼栋、单元、楼层、房间四级）
 */
public interface GetRoomsByCommunityView extends BaseView {

    void getRoomsByCommunitySuccess(List<BuildingDto> dtos);

    void getRoomsByCommunityFailure(String msg);

    /**
     * 四级选择器的数据源及默认选中的位置
     */
    void setRoomsByCommunitySource(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                                   ArrayList<ArrayList<ArrayList<String>>> options3Items,
                                   ArrayList<ArrayList<ArrayList<ArrayList<String>>>> options4Items,
                                   int index1, int index2, int index3, int index4);
}
