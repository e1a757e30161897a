// Stand-in for Tencent MID's callback.
package com.tencent.mid.api;

public interface MidCallback {
    void onSuccess(Object obj);

    void onFail(int errCode, String exception);
}
