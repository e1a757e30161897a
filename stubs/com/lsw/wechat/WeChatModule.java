// Stand-in for the maker's own library, not to be fetched: no JavaScript here calls the WeChat API.
package com.lsw.wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeChatModule {
    public static void setApi(IWXAPI api) {
    }
}
