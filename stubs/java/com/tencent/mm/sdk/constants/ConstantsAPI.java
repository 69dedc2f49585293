// Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk; the served opensdk uses another package),
// a billing and sign-in service: the command types of requests and responses.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
}
