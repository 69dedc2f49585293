/*
 * Fetches the industry list from the model and forwards either the list or the failure message to
 * the view unchanged.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.dto.IndustryDto;
import com.pellevex.anjia.my.model.IndustryModel;
import com.pellevex.anjia.my.model.IndustryModelImpl;
import com.pellevex.anjia.my.view.IndustryView;

import java.util.List;

public class IndustryPrsenterImpl implements IndustryPrsenter{

    private IndustryView view;
    private IndustryModel model;

    public IndustryPrsenterImpl(IndustryView view) {
        this.view = view;
        model = new IndustryModelImpl();
    }

    @Override
    public void getIndustry() {
        // No progress calls are made here, so the view manages its own loading state around
        // getIndustry.
        model.getIndustry(new IndustryModel.GetIndustryListener() {
            @Override
            public void onSuccess(List<IndustryDto> industryDtos) {
                view.onSuccess(industryDtos);
            }

            @Override
            public void onFailure(String msg) {
                view.onFailure(msg);
            }
        });
    }

}
