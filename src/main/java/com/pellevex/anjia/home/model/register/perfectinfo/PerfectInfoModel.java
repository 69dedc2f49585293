/*
 * Declares a single post operation with no arguments and no result.
 */
package com.pellevex.anjia.home.model.register.perfectinfo;

public interface PerfectInfoModel {
    void post();
}
