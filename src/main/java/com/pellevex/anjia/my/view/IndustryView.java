/*
 * Receives the IndustryDto list or failure text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.dto.IndustryDto;

import java.util.List;

public interface IndustryView {
    void onSuccess(List<IndustryDto> industryDtos);
    void onFailure(String msg);
}
