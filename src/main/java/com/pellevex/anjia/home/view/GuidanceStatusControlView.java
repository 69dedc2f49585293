/*
 * Screen contract receiving success or a message for a guidance-status change.
 */
package com.pellevex.anjia.home.view;

public interface GuidanceStatusControlView {
    void guidanceStatusControlSuccess();
    void guidanceStatusControlFailure(String msg);
}
