// Stand-in for the maker's own library, not to be fetched: no modules.
package lsw.rn.aliyun;

public class aliyunossPackage implements com.facebook.react.ReactPackage {
}
