/*
 * Base activity for a searchable list of cities. preInitView starts a background task that
 * flattens every province's cities into one list of maps. postInitView wires the SearchView
 * listener, the adapter and item clicks onto views a subclass assigns in initView. Each non-empty
 * query filters a snapshot of that list by a case-insensitive substring match against any field,
 * sorts the matches by the first letter of the short pinyin, and hands them to mSearchAdapter. It
 * also toggles the empty view. mSearchView, mSearchListView, mSearchAdapter and mEmptyView must
 * all be set before postInitView runs.
 */
package com.obtatec.account.sdk.core.area;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.obtatec.account.sdk.core.area.Utils.CityList;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbsSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final int MSG_ALPHABET = 100;
    protected TextView mEmptyView;
    protected SearchView mSearchView;
    protected ListView mSearchListView;
    protected CityAdapter mSearchAdapter;
    /**
     * Guards taking and copying the mOriginalValues snapshot.
     */
    private final Object mLock = new Object();
    /**
     * Holds the list built by AsyncCityTask. It is null until that task finishes on the UI thread.
     */
    private List<Map<String, String>> mValues;
    /**
     * A copy of mValues taken on the first query after the data arrived. Filtering always works on
     * this copy.
     */
    private List<Map<String, String>> mOriginalValues;

    @Override
    protected void preInitView() {
        super.preInitView();
        // City building runs in doInBackground off the UI thread. Searches made before it finishes
        // find nothing.
        new AsyncCityTask(mContext).execute();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void postInitView() {
        super.postInitView();
        setSearchView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // A failure while filtering is logged instead of propagating out of the
                    // listener. Returning false leaves default SearchView handling in place.
                    queryTextChange(newText);
                } catch (Exception e) {
                    LogUtil.e(e);
                }
                return false;
            }
        });
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchListView.setOnItemClickListener(this);
        repositionScrollbar();
    }

    private void setSearchView() {
        try {
            if (mSearchView != null) {
                Class<?> searchViewClass = mSearchView.getClass();
                Field field = searchViewClass.getDeclaredField("mQueryTextView");
                field.setAccessible(true);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private void repositionScrollbar() {
    }

    /**
     * Builds one map per city by querying the provider for all provinces and then for each
     * province's cities.
     */
    class AsyncCityTask extends AsyncTask<Object, Object, List<Map<String, String>>> {
        NetWorkProvider provider;

        AsyncCityTask(Context context) {
            provider = NetWorkProvider.getInstance(context);
        }

        @Override
        protected List<Map<String, String>> doInBackground(Object... params) {

            // The 200 is only an initial capacity; the list grows past it if needed.
            List<Map<String, String>> result = new ArrayList<Map<String, String>>(200);
            List<Map<String, String>> provices = provider.queryprovices();
            for (Map<String, String> provice : provices) {
                ArrayList<Map<String, String>> citys = provider.queryCityByProviceId(provice.get(CityList.City.PROVICEID));
                for (Map<String, String> city : citys) {
                    Map<String, String> map = new HashMap<String, String>();
                    // The display label is "city-province". For example, city hanzi A in province
                    // hanzi B gives "A-B".
                    map.put(CityList.City.HANZI, city.get(CityList.City.HANZI) + "-" + provice.get(CityList.City.HANZI));
                    // The sort key is the province's short pinyin, not the city's, so sorted
                    // results group cities by the initial of their province.
                    map.put(CityList.City.SHORTPINYIN, provice.get(CityList.City.SHORTPINYIN));
                    map.put(CityList.ProvicesCitys.PROVICESHANZI, provice.get(CityList.City.HANZI));
                    map.put(CityList.ProvicesCitys.PROVICESSHORTPINYIN, provice.get(CityList.City.SHORTPINYIN));
                    map.put(CityList.ProvicesCitys.CITYSHANZI, city.get(CityList.City.HANZI));
                    map.put(CityList.ProvicesCitys.CITYSSHORTPINYIN, city.get(CityList.City.SHORTPINYIN));
                    result.add(map);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(final List<Map<String, String>> maps) {
            super.onPostExecute(maps);
            // Runs on the UI thread. Only this assignment publishes the built list to
            // queryTextChange.
            mValues = maps;
        }
    }

    protected void queryTextChange(String query) {
        // The snapshot is taken only once mValues exists. Queries typed before then leave it null
        // and produce an empty result.
        if (mOriginalValues == null && mValues != null) {
            synchronized (mLock) {
                mOriginalValues = new ArrayList<Map<String, String>>(mValues);
            }
        }
        // An empty query does nothing here; subclasses handle restoring the full list.
        if (!TextUtils.isEmpty(query)) {
            String prefixString = query.toLowerCase();
            final ArrayList<Map<String, String>> values;
            synchronized (mLock) {
                if (mOriginalValues == null) {
                    values = new ArrayList<Map<String, String>>();
                } else {
                    values = new ArrayList<Map<String, String>>(mOriginalValues);
                }
            }
            final int count = values.size();
            final ArrayList<Map<String, String>> newValues = new ArrayList<Map<String, String>>();
            for (int i = 0; i < count; i++) {
                final Map<String, String> value = values.get(i);
                boolean contain = false;
                String fieldValue = null;
                // Checks every field of the entry, including both pinyin keys and the combined
                // label. Empty fields are skipped, and a single containing field is enough to keep
                // the entry.
                for (Iterator<String> iterator = value.values().iterator(); iterator.hasNext();) {
                    fieldValue = iterator.next();
                    if (TextUtils.isEmpty(fieldValue)) {
                        continue;
                    }
                    String valueText = fieldValue.toLowerCase();
                    // Uses contains rather than startsWith, so the query may match anywhere inside
                    // a field.
                    if (valueText.contains(prefixString)) {
                        contain = true;
                        break;
                    }
                }
                if (contain) {
                    newValues.add(value);
                }
            }
            // Collections.sort is stable, so entries that share a first letter keep their original
            // province and city order.
            Collections.sort(newValues, mPinyinComparator);
            mSearchAdapter.setData(newValues);
            // newValues is never null at this point; an empty result shows the "not found" text
            // and hides the list.
            if (newValues == null || newValues.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setText(ResourceUtil.getStringId("gn_account_string_serviceoutlets_not_find"));
                mSearchListView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mSearchListView.setVisibility(View.VISIBLE);
            }
        }
    }

    AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    static final PinyinComparator mPinyinComparator = new PinyinComparator();

    @SuppressWarnings("serial")
    static class PinyinComparator implements Comparator<Map<String, String>>, Serializable {
        @Override
        public int compare(Map<String, String> o1, Map<String, String> o2) {
            String pinyin1 = o1.get(CityList.City.SHORTPINYIN);
            String pinyin2 = o2.get(CityList.City.SHORTPINYIN);
            if (TextUtils.isEmpty(pinyin1)) {
                pinyin1 = "#";
            }
            if (TextUtils.isEmpty(pinyin2)) {
                pinyin2 = "#";
            }
            return pinyin1.substring(0, 1).compareTo(pinyin2.substring(0, 1));
        }
    }
}
