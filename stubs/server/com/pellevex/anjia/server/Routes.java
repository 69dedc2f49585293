/* Stand-in for the app's servers: a part's route file registers its endpoints with the router. */
package com.pellevex.anjia.server;

public interface Routes {
    void register(Router router);
}
