/*
 * Contract for a screen that receives a list of ClassifyDto on success or an error message on
 * failure.
 */
package com.pellevex.anjia.axdhelp.view;

import com.pellevex.anjia.axdhelp.dto.ClassifyDto;
import com.pellevex.anjia.base.BaseView;

import java.util.List;

public interface SearchClassifyView extends BaseView{

    void searchClassifySuccess(List<ClassifyDto> data);
    void searchClassifyFailure(String msg);
}
