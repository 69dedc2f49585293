/*
 * Declares loading the home refuel ads from ad parameters and a context.
 */
package com.pellevex.anjia.refuel.presenter;

import android.content.Context;

public interface HomeRefuelAdvPresenter {
    void getHomeRefuelAdvInfo(String[] adParameter, Context context);
}
