/*
 * Produces a random six-digit password. nextInt(1000000) gives 0 to 999999 and %06d pads with
 * zeros, so 42 becomes "000042".
 */
package com.cc.Brake.keys;

import java.security.SecureRandom;

/**
 * 添加管理员时与道闸约定的密码：每次注册新生成的 6 位数字。
 */
public class KeyGenerator {

	static final SecureRandom RANDOM = new SecureRandom();

	public static String generate() {
		return String.format("%06d", RANDOM.nextInt(1000000));
	}
}
