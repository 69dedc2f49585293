// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a speech engine that can't be had:
// recognized text in the engine's JSON form.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
