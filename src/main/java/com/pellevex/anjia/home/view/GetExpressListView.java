/*
 * Screen contract: supplies a city code and receives a LettersDto list or a message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.dto.LettersDto;

import java.util.List;

public interface GetExpressListView {
    public String cityCode();
    public void success(List<LettersDto> list);
    public void failure(String msg);
}
