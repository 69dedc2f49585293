/*
 * Supplies the identifier, type, device type, voice name, file path, duration, version and text
 * for a device voice setting. It receives a success or a failure message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;

public interface SetVoiceByDeviceView extends BaseView{
	String getIdentifyRef();
	String getType();
	String getDeviceType();  
	String getVoiceName(); 
	String getFilePath();
	String getDuration();
	String getVersion();
	String getText();
	void setVoiceByDeviceSuccess(String msg);
    void setVoiceByDeviceFailure(String msg);
}
