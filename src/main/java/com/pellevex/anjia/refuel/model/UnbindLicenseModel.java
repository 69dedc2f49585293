/*
 * Contract for unbinding a license, reporting the server's message or a failure text through the
 * nested listener.
 */
package com.pellevex.anjia.refuel.model;

import com.pellevex.anjia.refuel.vo.UnbindLicenseVo;

public interface UnbindLicenseModel {
    void unbindLicense(UnbindLicenseVo unbindLicenseVo, UnbindLicenseListener listener);

    /**
     * On success the listener gets the server's message; on failure it gets either the server's
     * message or a localized network message.
     */
    interface UnbindLicenseListener {
        void unbindLicenseSuccess(String msg);
        void unbindLicenseFailure(String msg);
    }
}
