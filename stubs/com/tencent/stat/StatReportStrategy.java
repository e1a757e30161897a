// Stand-in for Tencent MTA's send strategies.
package com.tencent.stat;

public enum StatReportStrategy {
    PERIOD
}
