// Stand-in for the maker's own library, not to be fetched: no modules.
package lsw.rn.bugly;

public class BuglyReactPackage implements com.facebook.react.ReactPackage {
}
