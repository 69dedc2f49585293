/*
 * Callback that receives an image list and the tapped index.
 */
package com.pellevex.anjia.axdhelp.listener;

import java.util.List;

/**
 * 帮帖放大图片回调
 */
public interface PhotoClickListener {
    void clickPhoto(List<String> list, int position);
}
