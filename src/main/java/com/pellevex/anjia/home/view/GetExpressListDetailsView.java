/*
 * Screen contract: supplies an id and receives the detail result string or a message.
 */
package com.pellevex.anjia.home.view;

public interface GetExpressListDetailsView {
    public int id();
    public void success(String result);
    public void failure(String smg);
}
