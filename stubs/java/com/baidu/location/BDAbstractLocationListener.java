// Stand-in for the Baidu location SDK (com.baidu.location): the listener class of LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
