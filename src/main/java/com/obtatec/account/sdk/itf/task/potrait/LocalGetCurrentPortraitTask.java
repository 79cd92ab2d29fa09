/*
 * Portrait task that skips binding, so the parent calls getPortrait directly without mLock. It
 * takes the picture from the in-process core account singleton instead of the remote interface.
 */
package com.obtatec.account.sdk.itf.task.potrait;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.listener.AmiAccResultListener;

public class LocalGetCurrentPortraitTask extends BaseGetCurrentPortraitTask {

    public LocalGetCurrentPortraitTask(AmiAccResultListener listener, Context context) {
        super(listener, context);
    }

    @Override
    protected boolean needBind() {
        return false;
    }

    @Override
    protected Bitmap getPortrait() throws Exception {
        return GioneeCoreAccount.getInstance().getCurrentPortrait();
    }
}
