/*
 * Callback each reply handler implements; -1 is the shared unknown-error code.
 */
package com.pellevex.anjia.carsebright.openlock.command;

public interface CommandHandler {
	byte TYPE_ERR_UNKNOW = -1;
	/**
	 * 通知命令处理者处理命令返回集
	 * @param data
	 */
    void post(byte[] data);
}
