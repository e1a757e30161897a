// Stand-in for the maker's own library, not to be fetched: no modules.
package com.lsw.wechat;

public class WeChatPackage implements com.facebook.react.ReactPackage {
}
