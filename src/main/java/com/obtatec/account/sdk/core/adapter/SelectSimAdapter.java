/*
 * Renders one selectable row per map in a caller-supplied list. The row shows a name from the
 * "simName" key and an icon from the "simIcon" key. A missing or failing name falls back to a
 * localized SIM label plus the 1-based row number. The icon is applied as the ImageView
 * background, taken from either a resource id or a Bitmap.
 */
package com.obtatec.account.sdk.core.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectSimAdapter extends BaseAdapter {
    /**
     * Map key read for the row's label text.
     */
    private static final String SIM_NAME = "simName";
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list reference. Changes the
     * caller makes to that list show up after notifyDataSetChanged.
     */
    List<Map<String, ?>> mEntries = new ArrayList<Map<String, ?>>();

    public SelectSimAdapter(Context context, List<Map<String, ?>> entries) {
        super();
        this.mContext = context;
        this.mEntries = entries;
    }

    @Override
    public int getCount() {
        return mEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Inflates and caches the holder only for a new row. Recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    ResourceUtil.getLayoutId("gn_account_sdk_select_sim"), null);
            mViewHolder = new ViewHolder();
            mViewHolder.ivmark = (ImageView) convertView.findViewById(ResourceUtil.getId("select_sim_imageview"));
            mViewHolder.tvName = (TextView) convertView.findViewById(ResourceUtil.getId("select_sim_textview"));
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            Map<String, ?> entry = mEntries.get(position);
            // If the map has no "simName" key, get returns null and toString throws, which sends
            // control to the fallback in the catch block.
            String simName = entry.get(SIM_NAME).toString();
            mViewHolder.tvName.setText(simName);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("SelectSimAdapter", e);
            // Fallback label: the SIM card string followed by position + 1. For example, position
            // 0 gives the label followed by 1.
            String simName = mContext.getString(ResourceUtil.getStringId("gn_account_sim_card")) + (position + 1);
            LogUtil.e("SelectSimAdapter", simName);
            mViewHolder.tvName.setText(simName);
        }
        // A missing icon or another type clears the icon a recycled view may hold.
        Object simIcon = mEntries.get(position).get("simIcon");
        try {
            // An Integer value is treated as a drawable resource id and set as the background, not
            // as the image source.
            if (simIcon instanceof Integer) {
                mViewHolder.ivmark.setBackgroundResource((Integer) simIcon);
            } else if (simIcon instanceof Bitmap) {
                Drawable drawable = new BitmapDrawable((Bitmap) simIcon);
                mViewHolder.ivmark.setBackgroundDrawable(drawable);
            } else {
                mViewHolder.ivmark.setBackgroundDrawable(null);
            }
        } catch (Exception e) {
            // An error while setting the icon is only logged, so the row keeps whatever background
            // it already had.
            LogUtil.e("注册时显示双sim卡获取图片异常");
        }
        return convertView;
    }

    /**
     * Holds the two child views of a row, stored as the row's tag for reuse.
     */
    public static final class ViewHolder {
        public ImageView ivmark;
        public TextView tvName;
    }
}
