/*
 * Holds stream format parameters as a string-keyed map with typed setters and getters, plus two
 * factories that seed an audio or a video format with a payload name and basic sizes. Getters cast
 * the stored object directly. An absent key read as int or float throws NullPointerException on
 * unboxing, and a value stored under another type throws ClassCastException. Setting an existing
 * key overwrites it.
 */
package com.TelreMex.QuickVisionLite;

import java.util.HashMap;
import java.util.Map;

public final class QVFormat {

	public final static String KEY_PLNAME = "plname";
	public final static String KEY_MIME = "mime";
	public final static String KEY_PROFILE = "profile";
	public final static String KEY_PROFILE_LEVEL = "profile-level";
	public final static String KEY_BIT_RATE = "bitrate";
	public final static String KEY_FRAME_RATE = "frame-rate";
	public final static String KEY_WIDHT = "width";
	public final static String KEY_HEIGHT = "height";
	public final static String KEY_I_FRAME_INTERVAL = "i-frame-interval";
	public final static String KEY_SAMPLE_RATE = "sample-rate";
	public final static String KEY_CHANNEL_NUMBER = "channel-number";
	public final static String KEY_PAYLOAD_TYPE = "payload-type";
	public final static String KEY_PAC_SIZE = "pac-size";

	/**
	 * Values are boxed, and each key holds one value.
	 */
	private Map<String, Object> mMap = new HashMap<String, Object>();

	final public boolean ContainsKey(String name) {
		return mMap.containsKey(name);
	}

	/**
	 * Check ContainsKey first, because an absent key throws on unboxing.
	 */
	final public int GetInteger(String name) {
		return (Integer) mMap.get(name);
	}

	final public float GetFloat(String name) {
		return (Float) mMap.get(name);
	}

	/**
	 * Returns null for an absent key.
	 */
	final public String GetString(String name) {
		return (String) mMap.get(name);
	}

	final public void SetInteger(String name, int value) {
		mMap.put(name, new Integer(value));
	}

	final public void SetFloat(String name, float value) {
		mMap.put(name, new Float(value));
	}

	final public void SetString(String name, String value) {
		mMap.put(name, value);
	}

	/**
	 * Only the name, sample rate and channel count are set; bitrate and other keys must be added
	 * with the setters.
	 */
	public static final QVFormat CreateAudioFormat(String plname, int sample, int channel) {

		QVFormat result = new QVFormat();
		result.SetString(QVFormat.KEY_PLNAME, plname);
		result.SetInteger(QVFormat.KEY_SAMPLE_RATE, sample);
		result.SetInteger(QVFormat.KEY_CHANNEL_NUMBER, channel);
		return result;
	}

	public static final QVFormat CreateVideoFormat(String plname, int width, int height) {

		QVFormat result = new QVFormat();
		result.SetString(QVFormat.KEY_PLNAME, plname);
		result.SetInteger(QVFormat.KEY_WIDHT, width);
		result.SetInteger(QVFormat.KEY_HEIGHT, height);
		return result;
	}
}
