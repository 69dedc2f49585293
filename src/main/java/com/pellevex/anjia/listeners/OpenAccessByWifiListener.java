/*
 * Callback set with no-argument success and failure outcomes, plus search results delivered as a
 * list of AllBottomPopDtos or a timeout with no data.
 */
package com.pellevex.anjia.listeners;

import com.pellevex.anjia.home.dto.AllBottomPopDtos;

import java.util.List;

public interface OpenAccessByWifiListener {
    void openAccessByWifiSuccess();
    void openAccessByWifiFail();
    void searchResult(List<AllBottomPopDtos> result);
    void searchTimeout();
}
