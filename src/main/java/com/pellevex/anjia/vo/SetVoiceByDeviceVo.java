/*
 * Voice command body describing a device type, an identifier, a type, a file path, a voice name
 * and a version, with optional text and duration.
 */
package com.pellevex.anjia.vo;

/**
 * 上传语音口令；录音文件另以 voice 部分上传
 */
public class SetVoiceByDeviceVo extends BaseVo {
	private String deviceType;
	private String identifyRef;
	private String type;
	private String filePath;
	private String voiceName;
	private String version;
	/**
	 * text and duration are set by no constructor, only through setters, and stay null until then.
	 */
	private String text;
	/**
	 * duration is a String, so any numeric length must be formatted by the caller.
	 */
	private String duration;

	/**
	 * Takes six String arguments in field order, so a misordered call still compiles.
	 */
	public SetVoiceByDeviceVo(String deviceType, String identifyRef, String type, String filePath, String voiceName, String version) {
		this.deviceType = deviceType;
		this.identifyRef = identifyRef;
		this.type = type;
		this.filePath = filePath;
		this.voiceName = voiceName;
		this.version = version;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getIdentifyRef() {
		return identifyRef;
	}

	public void setIdentifyRef(String identifyRef) {
		this.identifyRef = identifyRef;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getVoiceName() {
		return voiceName;
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
