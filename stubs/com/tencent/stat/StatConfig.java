// Stand-in for Tencent MTA, whose client is not served: its server can't be had, so nothing is sent.
package com.tencent.stat;

public class StatConfig {
    public static void setDebugEnable(boolean debugEnable) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }

    public static void setSendPeriodMinutes(int minutes) {
    }
}
