/*
 * Receives the list of MyIntegralDto records to display.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.MyIntegralDto;

import java.util.List;

public interface MyIntegralView extends BaseView {
    void getIntegral(List<MyIntegralDto> myIntegralDtos);
}
