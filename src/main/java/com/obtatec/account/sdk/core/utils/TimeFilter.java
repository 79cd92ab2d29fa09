/*
 * Throttles repeated actions: checkActionTime accepts a call only when more than mTimeInterval
 * milliseconds of elapsed realtime have passed since the last accepted call.
 */
package com.obtatec.account.sdk.core.utils;

import android.os.SystemClock;

public class TimeFilter {
    public TimeFilter() {
    }

    public TimeFilter(long timeInterval) {
        mTimeInterval = timeInterval;
    }

    private long mTimeInterval;

    protected long lastActionTime = -1;

    /**
     * 判断命令间隔, 全局统一
     */
    public boolean checkActionTime() {
        long currentTime = SystemClock.elapsedRealtime();
        // Rejected calls leave lastActionTime unchanged: with interval 500, calls at 1000, 1400
        // and 1600 pass, fail and pass.
        boolean isValid = (currentTime - lastActionTime) > mTimeInterval;
        if (isValid) {
            lastActionTime = currentTime;
        }
        return isValid;
    }
}
