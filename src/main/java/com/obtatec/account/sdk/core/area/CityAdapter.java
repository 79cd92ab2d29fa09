/*
 * Backs an indexed list of province or city rows. Each row is a map from the column-name keys in
 * Utils to strings, and the Chinese name is shown as the item text. The first letter of each row's
 * pinyin forms the fast-scroll sections. setData swaps in the rows. getSections,
 * getPositionForSection and getSectionForPosition rebuild the section list from the current rows
 * on each call, so they always match whatever setData last supplied.
 */
package com.obtatec.account.sdk.core.area;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obtatec.account.sdk.core.area.Utils.CityList;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityAdapter <E extends CityList.City> extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<Map<String, String>> mData;
    /**
     * When false, getView hides each row's icon with INVISIBLE, so the icon keeps its space and
     * the text stays aligned.
     */
    private boolean mHasIcon = false;

    CityAdapter(Context context) {
        mContext = context;
    }
    
    CityAdapter(Context context, boolean hasIcon) {
        mContext = context;
        mHasIcon = hasIcon;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }
    
    @Override
    public Map<String, String> getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Recycled rows skip inflation. New rows are inflated without a parent.
            v = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId("gn_account_sdk_service_outlets_city_item"), null);
        }

        TextView tv = get(v, ResourceUtil.getId("mts_service_outlets_city_item_tv"));
        ImageView iv = get(v, ResourceUtil.getId("mts_service_outlets_city_item_icon"));
        if (!mHasIcon) {
            iv.setVisibility(View.INVISIBLE);
        } 
        // Only reached for positions below getCount, which is zero while mData is null.
        Map<String, String> city = mData.get(position);
        tv.setText(city.get(CityList.City.HANZI));
        return v;
    }

    @Override
    public Object[] getSections() {
        List<String> data = new ArrayList<String>();
        if(mData != null && mData.size() > 0) {
            // A missing or empty pinyin falls under the "#" section. Sections keep the order in
            // which letters first appear and are compared case-insensitively. For pinyin beijing,
            // Baoding, empty, changsha the result is b, #, c, and the first spelling seen is the
            // one kept.
            for(Map<String, String> map : mData){
                String key = map.get(CityList.City.PINYIN);
                if(TextUtils.isEmpty(key)) {
                    key = "#";
                }
                key = key.substring(0, 1);
                boolean isIn = false;
                for(String section : data){
                    if (section.equalsIgnoreCase(key)) {
                        isIn = true;
                        break;
                    }
                }
                if(!isIn){
                    data.add(key);
                }
            }
        }
       return data.toArray();
    }
    @Override
    public int getPositionForSection(int sectionIndex) {
        // An index past the last section gives -1. Otherwise the result is the first row whose
        // initial matches, so section 2 ("c") in the example above gives position 3.
        if (getSections().length <= sectionIndex) {
            return -1;
        }

        String selectLetter = (String) getSections()[sectionIndex];
        int position = 0;
        for(Map<String, String> map : mData){
            String key = map.get(CityList.City.PINYIN);
            if(TextUtils.isEmpty(key)) {
                key = "#";
            }
            key = key.substring(0, 1);
            if (selectLetter.equalsIgnoreCase(key)) {
                LogUtil.d("sectionIndex="+sectionIndex+";getPositionForSection="+position);
                return position;
            }
            position ++;
        }
        return 1;
    }
    @Override
    public int getSectionForPosition(int position) {
        if (mData == null) {
            return -1;
        }
        // Positions at or beyond getCount give -1. Otherwise the row's initial is looked up in the
        // rebuilt sections, so the empty-pinyin row at position 2 maps to section 1 ("#").
        if (getCount() <= position) {
            return -1;
        }
        Map<String, String> map = mData.get(position);
        String key = map.get(CityList.City.PINYIN);
        if(TextUtils.isEmpty(key)) {
            key = "#";
        }

        Object[] sections = getSections();
        for (int i = 0; i < sections.length; i++) {
            String letter = (String) sections[i];
            if(letter.equalsIgnoreCase(key.substring(0, 1))){
                LogUtil.d("position="+position+";getSectionForPosition="+i);
                return i;
            }
        }
        return -1;
    }
    /**
     * Keeps a reference to the given list, not a copy, then asks the list to redraw.
     */
    public void setData(List<Map<String, String>> data) {
        mData = data;
        notifyDataSetChanged();
    }
    
    <T extends View> T get(View view, int id) {
        // Caches child views per row in a SparseArray stored as the row's tag, so findViewById
        // runs once per id per row view. The tag must be null or such an array, or the cast
        // throws.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
        }
        
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
            view.setTag(viewHolder);
        }
        return (T) childView;
    }
    
}
