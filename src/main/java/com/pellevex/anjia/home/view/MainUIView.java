/*
 * Minimal contract with bare success and failure callbacks.
 */
package com.pellevex.anjia.home.view;

public interface MainUIView {
    public void Success();
    public void Fail();
}
