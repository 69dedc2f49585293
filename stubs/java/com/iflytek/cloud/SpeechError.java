// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a speech engine that can't be had:
// an error of the engine.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }
}
