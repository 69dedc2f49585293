// Stand-in for the RongCloud IM SDK (io.rong.imkit / io.rong.imlib), a chat server that can't be had:
// the outcome of connecting to the chat server.
package io.rong.imlib;

public class RongIMClient {
    public enum ErrorCode {
        RC_NET_UNAVAILABLE
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
