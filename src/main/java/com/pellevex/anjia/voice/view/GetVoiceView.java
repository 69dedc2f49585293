/*
 * Callbacks a screen implements to supply a device reference and type for a voice lookup and to
 * receive its list, a failure or an empty result.
 */
package com.pellevex.anjia.voice.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.GetVoiceDto;

import java.util.List;

public interface GetVoiceView extends BaseView {

    public String getIdentifyRef();

    public String getDeviceType();

    public void getSuccess(List<GetVoiceDto> list);

    public void getFail(String message);

    public void noData(String message);
}
