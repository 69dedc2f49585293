/*
 * Relays model results to a BaseFindView. When isNeedShowDialog is set, hideProgress runs before
 * every result. When isNeedCheckNull is set, data that EmptyUtils treats as empty goes to
 * onFailure with nullHint instead of onSuccess. findView has to be set, by constructor or
 * setFindView, before any callback arrives.
 */
package com.pellevex.anjia.base;

import com.pellevex.anjia.util.EmptyUtils;

public class BaseModelListener<T> {

    private BaseFindView<T> findView;
    private String nullHint;
    /**
     * Defaults: progress is not hidden, and results are checked for emptiness.
     */
    private boolean isNeedShowDialog = false;
    private boolean isNeedCheckNull = true;

    public BaseModelListener() {
    }

    /**
     * Constructors without nullHint leave it null, so an empty result is then reported with a null
     * message.
     */
    public BaseModelListener(BaseFindView<T> findView, String nullHint) {
        this.findView = findView;
        this.nullHint = nullHint;
    }

    public BaseModelListener(BaseFindView<T> findView, String nullHint, boolean isNeedShowDialog) {
        this.findView = findView;
        this.nullHint = nullHint;
        this.isNeedShowDialog = isNeedShowDialog;
    }

    public BaseModelListener(BaseFindView<T> findView, String nullHint, boolean isNeedShowDialog, boolean isNeedCheckNull) {
        this.findView = findView;
        this.nullHint = nullHint;
        this.isNeedShowDialog = isNeedShowDialog;
        this.isNeedCheckNull = isNeedCheckNull;
    }

    public BaseModelListener(BaseFindView<T> findView, boolean isNeedCheckNull) {
        this.findView = findView;
        this.isNeedCheckNull = isNeedCheckNull;
    }

    public BaseModelListener(BaseFindView<T> findView, boolean isNeedShowDialog, boolean isNeedCheckNull) {
        this.findView = findView;
        this.isNeedShowDialog = isNeedShowDialog;
        this.isNeedCheckNull = isNeedCheckNull;
    }

    public void setFindView(BaseFindView<T> findView) {
        this.findView = findView;
    }

    public void setNullHint(String nullHint) {
        this.nullHint = nullHint;
    }

    public void setNeedShowDialog(boolean needShowDialog) {
        isNeedShowDialog = needShowDialog;
    }

    public void setNeedCheckNull(boolean needCheckNull) {
        isNeedCheckNull = needCheckNull;
    }

    /**
     * Order: progress is hidden first, then the view gets either the data or nullHint.
     */
    public void onSuccess(T resultData) {
        if (isNeedShowDialog) {
            findView.hideProgress();
        }
        if (isNeedCheckNull) {

            // 空判断
            if (EmptyUtils.isNotEmpty(resultData)) {
                findView.onSuccess(resultData);
            } else {
                findView.onFailure(nullHint);
            }
        } else {
            findView.onSuccess(resultData);
        }
    }

    /**
     * Failures skip the empty check and forward msg unchanged.
     */
    public void onFailure(String msg) {
        if (isNeedShowDialog) {
            findView.hideProgress();
        }
        findView.onFailure(msg);
    }
}
