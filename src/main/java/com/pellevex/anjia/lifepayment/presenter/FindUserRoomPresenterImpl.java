/*
 * Loads the rooms of the view's community in pages of 20 and keeps every page received so far in
 * one list. Both request methods check the community number, add keywords only when present, and
 * ask for page pageNo; refresh first resets pageNo to 1. The model answers through this class's
 * listener methods, which grow the list, advance pageNo and tell the view.
 */
package com.pellevex.anjia.lifepayment.presenter;

import com.pellevex.anjia.lifepayment.dto.PropertyRoomDto;
import com.pellevex.anjia.lifepayment.model.FindUserRoomModel;
import com.pellevex.anjia.lifepayment.model.FindUserRoomModelImpl;
import com.pellevex.anjia.lifepayment.view.FindUserRoomView;
import com.pellevex.anjia.lifepayment.vo.FindUserRoomVo;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FindUserRoomPresenterImpl implements FindUserRoomPresenter, FindUserRoomModel.FindUserRoomListener {
    private FindUserRoomView findView;
    private FindUserRoomModel findModel;

    /**
     * Next page to request; it only advances after a non-empty page arrives, so a failed or empty
     * request is retried with the same number.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Rooms accumulated across pages; the same list object is passed to the view on each success.
     */
    private List<PropertyRoomDto> list = new ArrayList<>();

    public FindUserRoomPresenterImpl(FindUserRoomView findView) {
        this.findView = findView;
        findModel = new FindUserRoomModelImpl();
    }

    @Override
    public void findUserRoom() {
        findView.showProgress();

        //先检查小区编号
        if (!StringUtils.hasLength(findView.getCommunityNumber())) {
            findView.hideProgress();
            findView.findUserRoomFailure("未获取到数据，请稍后再试");
        } else {
            //先检查关键词
            FindUserRoomVo vo;
            // Keywords are optional: without them the request is built with the constructor that
            // takes no keyword filter.
            if (StringUtils.hasLength(findView.getKeywords())) {
                vo = new FindUserRoomVo(findView.getCommunityNumber(), findView.getKeywords(), pageNo, pageSize);
            } else {
                vo = new FindUserRoomVo(findView.getCommunityNumber(), pageNo, pageSize);
            }

            findModel.findUserRoom(vo, this);
        }

    }

    @Override
    public void findUserRoomRefresh() {
        findView.showProgress();

        pageNo = 1;

        //先检查小区编号
        if (!StringUtils.hasLength(findView.getCommunityNumber())) {
            findView.hideProgress();
            findView.findUserRoomFailure("未获取到数据，请稍后再试");
        } else {
            //先检查关键词
            FindUserRoomVo vo;
            if (StringUtils.hasLength(findView.getKeywords())) {
                vo = new FindUserRoomVo(findView.getCommunityNumber(), findView.getKeywords(), pageNo, pageSize);
            } else {
                vo = new FindUserRoomVo(findView.getCommunityNumber(), pageNo, pageSize);
            }

            findModel.findUserRoom(vo, this);
        }
    }

    @Override
    public void findUserRoomSuccess(List<PropertyRoomDto> dtoList) {
        if (EmptyUtils.isNotEmpty(dtoList)) {//成功
            // Example: page 1 with 20 rooms clears the old list, leaving 20 rooms and pageNo 2;
            // page 2 with 5 rooms gives 25 and pageNo 3; an empty page then leaves pageNo at 3 and
            // reports that there is no more to load.
            if (pageNo == 1) {
                list.clear();
            }
            list.addAll(dtoList);
            pageNo++;

            findView.findUserRoomSuccess(list);
        } else if (pageNo == 1 && !EmptyUtils.isNotEmpty(dtoList)) {//没有获取到数据
            findView.findUserRoomFailure("未获取到相关信息，请稍后再试");
        } else {//无更多信息可加载
            findView.findUserRoomFailure("没有更多加载了");
        }
        findView.hideProgress();
    }

    @Override
    public void findUserRoomFailure(String msg) {
        findView.hideProgress();
        findView.findUserRoomFailure(msg);
    }
}
