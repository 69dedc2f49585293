/*
 * Declares the one call a view makes to start an upload.
 */
package com.pellevex.anjia.refuel.presenter;

/**
 * 上传资料
 */
public interface UploadDataPresenter {
    void uploadData();
}
