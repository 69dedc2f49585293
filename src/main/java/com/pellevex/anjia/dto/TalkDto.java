/*
 * Wraps a single token string and nothing else; it is null until setToken is called.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class TalkDto implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
