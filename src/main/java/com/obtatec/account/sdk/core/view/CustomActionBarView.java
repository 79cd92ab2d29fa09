/*
 * Builds a custom action bar by inflating one of two layouts into this LinearLayout and wiring a
 * title, a back image and a prompt text view. The first constructor picks the light or the default
 * layout and sends taps on both the back image and the prompt to the caller's BackOnClickListener.
 * The second always uses the default layout and can make the prompt visible. It sends back taps to
 * the listener, and turns prompt taps into a launch of SDKAccountChangeActivity that carries the
 * app id and expects a result.
 */
package com.obtatec.account.sdk.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatec.account.sdk.core.activity.SDKAccountChangeActivity;
import com.obtatec.account.sdk.core.inferface.BackOnClickListener;
import com.obtatec.account.sdk.core.utils.ResourceUtil;

public class CustomActionBarView extends LinearLayout {
    /**
     * inflate with this as the parent attaches the layout and returns this view itself. This field
     * therefore points at the bar, and findViewById searches the inflated children.
     */
    private View mActionBarView = null;
    private TextView mActionBarTitle = null;
    private TextView mActionBarPrompt = null;

    public CustomActionBarView(Context context, CharSequence title, final BackOnClickListener backOnClickListener,
            boolean isLight) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Whichever layout is chosen must contain gn_action_bar_title, gn_action_bar_prompt and
        // gn_action_bar_back. Otherwise findViewById yields null and the calls below throw.
        if (isLight) {
            mActionBarView = inflater.inflate(ResourceUtil.getLayoutId("gn_account_sdk_light_actionbar_view"), this);
        } else {
            mActionBarView = inflater.inflate(ResourceUtil.getLayoutId("gn_account_sdk_custom_actionbar_view"), this);
        }

        mActionBarTitle = (TextView) mActionBarView.findViewById(ResourceUtil.getId("gn_action_bar_title"));
        mActionBarPrompt = (TextView) mActionBarView.findViewById(ResourceUtil.getId("gn_action_bar_prompt"));
        ImageView actionBarImageView = (ImageView) mActionBarView.findViewById(ResourceUtil.getId("gn_action_bar_back"));

        mActionBarTitle.setText(title);
        actionBarImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                backOnClickListener.onClick();
            }
        });
        // Here a prompt tap behaves exactly like back, unlike in the Activity constructor.
        mActionBarPrompt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                backOnClickListener.onClick();
            }
        });
    }

    /**
     * This overload needs an Activity because the prompt tap calls startActivityForResult on it.
     */
    public CustomActionBarView(final Activity context, CharSequence title, final BackOnClickListener backOnClickListener, boolean showPrompt,
            final String appid) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mActionBarView = inflater.inflate(ResourceUtil.getLayoutId("gn_account_sdk_custom_actionbar_view"), this);

        mActionBarTitle = (TextView) mActionBarView.findViewById(ResourceUtil.getId("gn_action_bar_title"));
        mActionBarPrompt = (TextView) mActionBarView.findViewById(ResourceUtil.getId("gn_action_bar_prompt"));
        // The prompt is only ever made visible, never hidden. Without showPrompt it keeps whatever
        // visibility the layout declares.
        if(showPrompt){
            mActionBarPrompt.setVisibility(VISIBLE);
        }
        ImageView actionBarImageView = (ImageView) mActionBarView.findViewById(ResourceUtil.getId("gn_action_bar_back"));

        mActionBarTitle.setText(title);
        actionBarImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                backOnClickListener.onClick();
            }
        });
        mActionBarPrompt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The host Activity receives the outcome in onActivityResult under request code 1,
                // and appid travels under the "app_id" extra.
                Intent i = new Intent(context, SDKAccountChangeActivity.class);
                i.putExtra("app_id", appid);
                context.startActivityForResult(i, 1);
            }
        });
    }

}
