// Stand-in for Tencent IM (com.tencent.imsdk.v2), which needs its native library and Tencent's server:
// the callback of an IM call that hands back no value.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
