// Stand-in for the AndroidVideoCache library (com.danikula.videocache), the download cache of a
// video renderer that can't be had: the stand-in player downloads nothing, so nothing is ever cached
// and every address is handed back as it is (the player would stream it directly).
package com.danikula.videocache;

public class HttpProxyCacheServer {
    public String getProxyUrl(String url) {
        return url;
    }
}
