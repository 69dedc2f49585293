/*
 * Declares a service type with no members beyond those SeekService provides.
 */
package com.cc.Brake.OpertionService;

import com.cc.base.SeekService;

public class Service_SeekSceEen extends SeekService {
}
