/*
 * Portrait task that reads the picture from the bound service's getCurrentPortrait2, the same
 * source its parent uses by default, so it behaves like the parent.
 */
package com.obtatec.account.sdk.itf.task.potrait;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtatec.account.sdk.itf.listener.AmiAccResultListener;

public class GetCurrentPortraitTask extends BaseGetCurrentPortraitTask {


    public GetCurrentPortraitTask(AmiAccResultListener listener, Context context) {
        super(listener, context);
    }

    @Override
    protected Bitmap getPortrait() throws Exception {
        return mGNAccountInterface.getCurrentPortrait2();
    }

}
