/*
 * Tracks cancelable xUtils requests so that a subclass can cancel them all at once.
 */
package com.pellevex.anjia.entranceguard.presenter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class BasePresenter {
    protected List<Callback.Cancelable> cancelables;

    /**
     * Cancels only requests not already cancelled, then empties the list so later calls start
     * fresh; with nothing ever added it does nothing.
     */
    public void onUnSubscribe(){
        if (cancelables!=null){
            for (Callback.Cancelable cancelable : cancelables) {
                if (!cancelable.isCancelled()) {
                    cancelable.cancel();
                }
            }
            cancelables.clear();
        }
    }

    public void addCancelable(Callback.Cancelable cancelable){
        // The list is created lazily on the first add, so presenters that never register a request
        // allocate nothing.
        if (cancelables==null){
            cancelables = new ArrayList<>();
        }
        cancelables.add(cancelable);
    }

    /**
     * A no-op when nothing was ever added or the request is not in the list.
     */
    public void removeCancelable(Callback.Cancelable cancelable){
        if (cancelables!=null){
            cancelables.remove(cancelable);
        }
    }
}
