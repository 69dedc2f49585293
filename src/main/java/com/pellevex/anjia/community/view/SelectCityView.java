/*
 * Receives the city list or a failure message; it does not extend BaseView.
 */
package com.pellevex.anjia.community.view;

import com.pellevex.anjia.dto.JsonCity;

import java.util.List;

/**
 * 选择城市
 */
public interface SelectCityView {

    void regionSuccess(List<JsonCity> cities);

    void regionFailure(String msg);
}
