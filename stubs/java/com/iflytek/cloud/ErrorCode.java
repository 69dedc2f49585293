// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a speech engine that can't be had:
// its result codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** nothing was said */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
