/*
 * Adds a Loader-backed full city list on top of the search behaviour. The loader's background work
 * is delegated to the subclass's loadInAsyncLoader, and the result is sorted and shown once it
 * finishes. Clearing the query puts that full list back. Subclasses supply the adapter through
 * adapter() and the data through loadInAsyncLoader.
 */
package com.obtatec.account.sdk.core.area;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.obtatec.account.sdk.core.utils.ResourceUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbsSearchCityActivity extends AbsSearchActivity {
    protected NetWorkProvider mProvider;
    /**
     * True while filtered results are shown, and false after the query is cleared.
     */
    protected boolean isSearchList = false;
    /**
     * The full sorted list delivered by the loader. It is null until the first delivery.
     */
    protected List<Map<String, String>> mLoaderData;

    @Override
    protected void preInitView() {
        // Calling super first starts AsyncCityTask. The adapter must be created here, because
        // postInitView attaches mSearchAdapter to the list.
        super.preInitView();
        mProvider = NetWorkProvider.getInstance(mContext);
        mSearchAdapter = adapter();
        // Loader id 0. LoaderManager reuses an existing loader with this id instead of creating a
        // new one.
        getLoaderManager().initLoader(0, null, mLoaderCallbacks);
    }

    @Override
    protected void initView() {
        super.initView();
        mEmptyView = (TextView) getViewById(ResourceUtil.getId("mts_service_outlets_search_layout_empty"));
        mSearchView = (SearchView) getViewById(ResourceUtil.getId("mts_service_outlets_city_layout_city"));
        mSearchListView = (ListView) getViewById(ResourceUtil.getId("mts_service_outlets_city_layout_list"));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected int contentViewId() {
        return ResourceUtil.getLayoutId("gn_account_sdk_service_outlets_city_layout");
    }

    private LoaderManager.LoaderCallbacks mLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<Map<String, String>>>() {

        @Override
        public Loader<List<Map<String, String>>> onCreateLoader(int id, Bundle args) {
            // The AsyncLoader is an inner instance bound to this activity, which lets the loader's
            // worker thread reach the subclass's loadInAsyncLoader.
            return new CityLoader(mContext, new AsyncLoader());
        }

        @Override
        public void onLoadFinished(Loader<List<Map<String, String>>> loader, List<Map<String, String>> data) {
            // Sorts in place the same list object that CityLoader caches in citys, so a later
            // redelivery arrives already sorted.
            Collections.sort(data, mPinyinComparator);
            mLoaderData = data;
            mSearchAdapter.setData(mLoaderData);
        }

        @Override
        public void onLoaderReset(Loader<List<Map<String, String>>> loader) {

        }

    };

    @Override
    protected void queryTextChange(String query) {
        // super filters for a non-empty query; the branch below handles the empty query, which
        // super ignores.
        super.queryTextChange(query);
        if (TextUtils.isEmpty(query)) {
            isSearchList = false;
            mSearchListView.setVisibility(View.VISIBLE);
            mSearchAdapter.setData(mLoaderData);
            mEmptyView.setVisibility(View.GONE);
        } else {
            isSearchList = true;
        }
    }

    /**
     * Must return a non-null adapter, because it is stored and later attached to the list and fed
     * data.
     */
    abstract CityAdapter adapter();

    /**
     * Caches the last result, so restarting redelivers it without reloading.
     */
    public static class CityLoader extends AsyncTaskLoader<List<Map<String, String>>> {
        List<Map<String, String>> citys;

        AsyncLoader loader;

        public CityLoader(Context context, AsyncLoader asyncLoader) {
            super(context);
            this.loader = asyncLoader;
        }

        @Override
        public List<Map<String, String>> loadInBackground() {
            // An unchecked cast of whatever loadInAsyncLoader returns.
            return (List<Map<String, String>>) loader.asyncLoader();
        }

        @Override
        public void deliverResult(List<Map<String, String>> data) {
            // The data is cached before delivery so that onStartLoading can hand it back right
            // away later.
            citys = data;
            super.deliverResult(citys);
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // Redelivers cached data first. A reload is forced only when the content changed or
            // nothing is cached yet.
            if (citys != null) {
                deliverResult(citys);
            }
            if (takeContentChanged() || citys == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            super.onStopLoading();
        }

    }

    /**
     * Called on the loader's worker thread, so it must not touch views. Its result is used as a
     * List<Map<String, String>>.
     */
    abstract <E> E loadInAsyncLoader();

    /**
     * Forwards the loader's call to the enclosing activity's loadInAsyncLoader.
     */
    class AsyncLoader {
        <E> E asyncLoader() {
            return (E) loadInAsyncLoader();
        }
    }

}
