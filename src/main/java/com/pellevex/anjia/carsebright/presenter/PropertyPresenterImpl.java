/*
 * Connects a PropertyView to a PropertyModelImpl for one community lookup. GetCommunity shows
 * progress, forwards the query to the model and waits for its listener. Success passes both lists
 * to the view, and failure shows the message. Both paths hide progress first.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.pellevex.anjia.carsebright.model.PropertyModel;
import com.pellevex.anjia.carsebright.model.PropertyModelImpl;
import com.pellevex.anjia.carsebright.view.PropertyView;
import com.pellevex.anjia.dto.PropertyCommunityDto;
import com.pellevex.anjia.dto.PropertyDto;
import com.pellevex.anjia.vo.PropertyVo;

import java.util.List;

public class PropertyPresenterImpl implements PropertyPresenter {

    private PropertyView mPropertyView;
    public PropertyModel mPropertyModel;

    public PropertyPresenterImpl(PropertyView propertyView) {
        mPropertyView = propertyView;
        mPropertyModel = new PropertyModelImpl();
    }

   @Override
    public void GetCommunity(PropertyVo propertyVo) {
        mPropertyView.showProgress();
        mPropertyModel.getCommunity(propertyVo, new PropertyModel.GetCommunityListener() {
            @Override
            public void GetCommunitySuccess(List<PropertyDto> propertyDtoList,List<PropertyCommunityDto> propertyCommunityDtoList) {
                mPropertyView.hideProgress();
                mPropertyView.getCommunity(propertyDtoList,propertyCommunityDtoList);
            }

            @Override
            public void GetCommunityFail(String message) {
                // Progress is hidden before the message, so the failure path leaves no spinner
                // running.
                mPropertyView.hideProgress();
                mPropertyView.showMsg(message);
            }
        });
    }
}
