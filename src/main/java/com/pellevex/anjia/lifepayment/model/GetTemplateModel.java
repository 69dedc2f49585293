/*
 * Contract for fetching question templates of a given type, delivered through a generic
 * BaseModelListener.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.base.BaseModelListener;
import com.pellevex.anjia.lifepayment.dto.QuestionTemplateDto;

import java.util.List;

public interface GetTemplateModel {
    void getTemplateInfo(String type, BaseModelListener<List<QuestionTemplateDto>> baseModelListener);
}
