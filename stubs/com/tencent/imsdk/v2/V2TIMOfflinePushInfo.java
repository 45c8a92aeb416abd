// Stand-in for Tencent IM (com.tencent.imsdk.v2): the offline-push settings of a send. There is no push
// here, so it carries nothing.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
