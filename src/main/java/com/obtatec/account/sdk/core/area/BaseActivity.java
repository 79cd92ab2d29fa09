/*
 * Template base for the area screens. Its final onCreate drives the subclass hooks, and a subclass
 * chooses its layout either by resource id or by building a view. startActivity and
 * startActivityForResult silently drop intents that no installed activity can handle. The default
 * action bar carries the select-area title and a back action that calls onBack.
 */
package com.obtatec.account.sdk.core.area;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.obtatec.account.sdk.core.Utils;
import com.obtatec.account.sdk.core.inferface.BackOnClickListener;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * Fixed creation order: layout, saved state, preInitView, initView, postInitView, action bar. Any
 * exception in these steps is logged and finishes the activity.
 */
public abstract class BaseActivity extends Activity {
    /**
     * Set to this at the start of onCreate. It is null before then, which toastMakeAndShow also
     * depends on.
     */
    protected Context mContext;
    protected View mContentView;
    protected ActionBar mActionBar;

    @Override
    final protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Must be set before inflating, because LayoutInflater.from uses mContext.
            mContext = this;
            int id = contentViewId();
            // -1 means no layout id was given, so contentView() is used instead. If that also
            // returns null, no content view is set.
            if (id != -1) {
                mContentView = LayoutInflater.from(mContext).inflate(id, null);
            } else {
                mContentView = contentView();
            }
            if (mContentView != null) {
                setContentView(mContentView);
            }
            // The bundle is null on a first launch and holds the saved state on recreation.
            savedInstanceState(savedInstanceState);
            preInitView();
            initView();
            postInitView();
            initActionBar();
        } catch (Exception e) {
            LogUtil.e(e);
            finish();

        }
    }

    protected void savedInstanceState(Bundle savedInstanceState) {

    }

    protected abstract void initView();

    protected int contentViewId() {
        return -1;
    }

    protected View contentView() {
        return null;
    }

    /**
     * Runs last, after all view setup. The back action calls onBack so that subclasses can
     * override it.
     */
    protected void initActionBar() {
        mActionBar = this.getActionBar();
        Utils.initCustomActionBar(mActionBar, ResourceUtil.getStringId("gn_account_mts_select_area"), this , new BackOnClickListener() {
            
            @Override
            public void onClick() {
                onBack();
            }
        } , true);
    }

    /**
     * Default back behaviour closes the screen.
     */
    protected void onBack() {
        finish();
    }

    protected void postInitView() {

    }

    protected void preInitView() {

    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(View container, int id) {
        if (container != null) {
            return (T) container.findViewById(id);
        }
        return null;
    }

    protected void asyncExecute(final int id, final Bundle args) {
    };

    protected void asyncExecute(final boolean subThread, final int id, final Bundle args) {

    };

    protected void handleMessage(Message msg) {
    }

    @Override
    public void startActivity(final Intent intent) {
        // Without this check, Activity.startActivity throws ActivityNotFoundException; here an
        // unresolvable intent is ignored.
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    protected void onResume() {
        super.onResume();
    };

    protected void onPause() {
        super.onPause();
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses mContext, so it works only after onCreate has started.
     */
    public void toastMakeAndShow(final int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

}
