/*
 * Serializable callback that fills a dialog's views through the given holder.
 */
package com.pellevex.anjia.widget;

import java.io.Serializable;

public interface ViewConvertListener extends Serializable {
    long serialVersionUID=System.currentTimeMillis();
    void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
