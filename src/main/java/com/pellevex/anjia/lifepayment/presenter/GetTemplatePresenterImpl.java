/*
 * Requests the question templates of a given type and delivers them to a generic list view.
 * getTemplateInfo shows progress and passes the type to the model. The result goes to a single
 * BaseModelListener built once in the constructor from the same view and a fixed message, so this
 * class never handles the result itself.
 */
package com.pellevex.anjia.lifepayment.presenter;

import com.pellevex.anjia.base.BaseFindView;
import com.pellevex.anjia.base.BaseModelListener;
import com.pellevex.anjia.lifepayment.dto.QuestionTemplateDto;
import com.pellevex.anjia.lifepayment.model.GetTemplateModel;
import com.pellevex.anjia.lifepayment.model.GetTemplateModelImpl;

import java.util.List;

public class GetTemplatePresenterImpl implements GetTemplatePresenter {
    private BaseFindView<List<QuestionTemplateDto>> getTemplateInfoView;
    private BaseModelListener<List<QuestionTemplateDto>> getTemplateInfoListener;
    private GetTemplateModel getTemplateModel;

    public GetTemplatePresenterImpl(BaseFindView<List<QuestionTemplateDto>> getTemplateInfoView) {
        this.getTemplateInfoView = getTemplateInfoView;
        this.getTemplateInfoListener = new BaseModelListener<List<QuestionTemplateDto>>(getTemplateInfoView, "没有获取到问题列表，请稍后再试", true, true);
        getTemplateModel = new GetTemplateModelImpl();
    }

    @Override
    public void getTemplateInfo(String type) {
        getTemplateInfoView.showProgress();
        getTemplateModel.getTemplateInfo(type, getTemplateInfoListener);
    }
}
