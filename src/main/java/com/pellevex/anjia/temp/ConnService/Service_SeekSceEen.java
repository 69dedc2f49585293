/*
 * A plain service that only inherits the parent's keyguard-disabling and screen-waking behavior.
 */
package com.pellevex.anjia.temp.ConnService;

import com.pellevex.anjia.temp.Class_Super.Service_SeeWakeUpScreen;

public class Service_SeekSceEen extends Service_SeeWakeUpScreen {
}
