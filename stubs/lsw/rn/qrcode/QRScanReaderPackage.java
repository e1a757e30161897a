// Stand-in for the maker's own library, not to be fetched: no modules.
package lsw.rn.qrcode;

public class QRScanReaderPackage implements com.facebook.react.ReactPackage {
}
