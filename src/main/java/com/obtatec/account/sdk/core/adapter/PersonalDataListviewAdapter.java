/*
 * Backs a seven-row profile list in which each row pairs a fixed label from prompts with the value
 * at the same index in mContentList. The constructor fills the values with defaults: the local
 * portrait at row 0, the display name passed through CommonUtil.getMaskedName at row 2, and a "not
 * filled" text on every other row. updateMd copies non-empty profile fields into rows 1 and 3 to
 * 6, always writes row 4, and refreshes once at the end. getView shows a text for String values
 * and an image for any other value.
 */
package com.obtatec.account.sdk.core.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.utils.CommonUtil;
import com.obtatec.account.sdk.core.utils.GetPhotoUtil;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.itf.vo.Md;

import java.util.ArrayList;

/**
 * 个人信息页面数据交互实现
 * 
 */
public class PersonalDataListviewAdapter extends BaseAdapter {
    /**
     * Caches one inflated row's child views. It is stored as the row's tag, so findViewById runs
     * only once per inflated view and not on each recycle.
     */
    public static final class ListViewHodler {
        public TextView mContent;
        public TextView mPrompt;
        public ImageView mImageView;
        public ImageView mRightArrow;
        /**
         * Shown together with mImageView only on image rows, and hidden on text rows.
         */
        public ImageView mBackgroudImageView;
    }

    /**
     * Row labels, one per row in fixed order; getCount returns this length, so it must stay equal
     * to the size of mContentList.
     */
    private String[] prompts = { getString(ResourceUtil.getStringId("gn_account_portrait")),
            getString(ResourceUtil.getStringId("gn_account_nickname")),
            getString(ResourceUtil.getStringId("gn_account_amigo_account")),
            getString(ResourceUtil.getStringId("gn_account_date_of_birth")),
            getString(ResourceUtil.getStringId("gn_account_gender")),
            getString(ResourceUtil.getStringId("gn_account_area")),
            getString(ResourceUtil.getStringId("gn_account_profession")), };

    /**
     * Row values by position: 0 portrait, 1 nickname, 2 account, 3 date of birth, 4 gender, 5
     * area, 6 profession. Entries may be a String, a Drawable or a Bitmap.
     */
    private ArrayList<Object> mContentList = new ArrayList<Object>();
    private Context mContext;

    /**
     * Resolves text through the application singleton's context rather than mContext. The prompts
     * initializer runs before the constructor body assigns mContext, so it depends on this.
     */
    private String getString(int resId) {
        return GNAccountSDKApplication.getInstance().getContext().getString(resId);
    }

    /**
     * Removing and then inserting at the same index keeps the list size equal to prompts.length. A
     * position outside 0 to 6 throws IndexOutOfBoundsException.
     */
    public void updateContent(int position, Object object) {
        mContentList.remove(position);
        mContentList.add(position, object);
        this.notifyDataSetChanged();
    }

    /**
     * Same replacement as updateContent but without a refresh, so that several rows can be changed
     * and redrawn with one notifyDataSetChanged, as updateMd does.
     */
    public void updateList(int position, Object object) {
        mContentList.remove(position);
        mContentList.add(position, object);
    }

    /**
     * Creates a new adapter with default empty list
     * 
     * @param context
     *            The context who contains the list.
     */
    public PersonalDataListviewAdapter(Context context) {
        mContext = context;
        // 初始化为空
        mContentList.clear();
        // The order of these seven adds must match the order of prompts, because getView pairs the
        // two by index.
        mContentList.add(GetPhotoUtil.getPriorityLocalPortrait());
        mContentList.add(getString(ResourceUtil.getStringId("gn_account_not_filled")));
        mContentList.add(CommonUtil.getMaskedName(GNAccountSDKApplication.getInstance().getUrPriDisplayName()));
        mContentList.add(getString(ResourceUtil.getStringId("gn_account_not_filled")));
        mContentList.add(getString(ResourceUtil.getStringId("gn_account_not_filled")));
        mContentList.add(getString(ResourceUtil.getStringId("gn_account_not_filled")));
        mContentList.add(getString(ResourceUtil.getStringId("gn_account_not_filled")));
    }

    @Override
    public int getCount() {
        // The count comes from prompts, not from mContentList. If the list ever held fewer than
        // seven items, getView would throw for the missing positions.
        return prompts.length;
    }

    @Override
    public Object getItem(int position) {
        return mContentList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHodler listHodler = null;
        View view = null;
        if (convertView == null) {
            listHodler = new ListViewHodler();
            // The row is inflated with a null parent, so it is not attached here; the ListView
            // attaches the returned view itself.
            view = LayoutInflater.from(mContext).inflate(
                    ResourceUtil.getLayoutId("gn_account_sdk_personal_data_listview_item"), null);
            listHodler.mContent = (TextView) view.findViewById(ResourceUtil.getId("content"));
            listHodler.mPrompt = (TextView) view.findViewById(ResourceUtil.getId("prompt"));
            listHodler.mImageView = (ImageView) view.findViewById(ResourceUtil.getId("image"));
            listHodler.mRightArrow = (ImageView) view.findViewById(ResourceUtil.getId("arrows_right"));
            listHodler.mBackgroudImageView = (ImageView) view.findViewById(ResourceUtil.getId("image_backgroud"));

            view.setTag(listHodler);
        } else {
            view = convertView;
            listHodler = (ListViewHodler) view.getTag();
        }
        // Every recycled view is reset here: the prompt text, the arrow visibility, and the
        // visibility of the text and image views.
        listHodler.mPrompt.setText(prompts[position]);
        // Only row 2 hides the arrow; a recycled view shows it again at any other position.
        if (position == 2) {
            listHodler.mRightArrow.setVisibility(View.INVISIBLE);
        } else {
            listHodler.mRightArrow.setVisibility(View.VISIBLE);
        }
        // instanceof is false for null, so a null value takes the image branch. That branch shows
        // the image views but sets no new picture.
        if (mContentList.get(position) instanceof String) {
            if (mContentList.get(position) != null) {
                listHodler.mContent.setText((String) mContentList.get(position));
            }
            listHodler.mContent.setVisibility(View.VISIBLE);
            listHodler.mImageView.setVisibility(View.GONE);
            listHodler.mBackgroudImageView.setVisibility(View.GONE);

        } else {
            // If the value is null or neither a Drawable nor a Bitmap, the ImageView keeps
            // whatever picture the recycled view already had.
            if (mContentList.get(position) != null) {
                if (mContentList.get(position) instanceof Drawable) {
                    listHodler.mImageView.setImageDrawable((Drawable) mContentList.get(position));
                } else if (mContentList.get(position) instanceof Bitmap) {
                    listHodler.mImageView.setImageBitmap((Bitmap) mContentList.get(position));
                }
            }
            listHodler.mImageView.setVisibility(View.VISIBLE);
            listHodler.mBackgroudImageView.setVisibility(View.VISIBLE);
            listHodler.mContent.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Needs a non-null profile. An empty or null nickname, birth date, location or job leaves that
     * row's current value in place.
     */
    public void updateMd(Md profile) {
        if (!TextUtils.isEmpty(profile.getNim())) {
            updateList(1, profile.getNim());
        }
        if (!TextUtils.isEmpty(profile.getBid())) {
            updateList(3, profile.getBid());
        }
        if (profile.getGnd() == null) {
            updateList(4, mContext.getString(ResourceUtil.getStringId("gn_account_male")));
        } else {
            // A null gnd, 0 or 1 all map to the male string, and any other value maps to female.
            // For example, gnd 2 gives the female label.
            updateList(4, profile.getGnd().intValue() == 0 ? mContext.getString(ResourceUtil
                    .getStringId("gn_account_male")) : profile.getGnd().intValue() == 1 ? mContext
                    .getString(ResourceUtil.getStringId("gn_account_male")) : mContext.getString(ResourceUtil
                    .getStringId("gn_account_female")));
        }
        if (!TextUtils.isEmpty(profile.getLoc())) {
            updateList(5, profile.getLoc());
        }
        if (!TextUtils.isEmpty(profile.getJob())) {
            updateList(6, profile.getJob());
        }
        // A single refresh here redraws every change made by the updateList calls above.
        notifyDataSetChanged();
    }
}
