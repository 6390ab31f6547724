/*
 * Lists ads in a RecyclerView in one of two modes set by the "type" argument: TYPE_BSR browses all
 * ads through BrowseAllAdTask with a filter, and TYPE_MY_BSR loads MYBSRAdsTask's list.
 * onViewCreated finds the views and onActivityCreated then makes the first fetch, which runs again
 * after a shortlist or a new filter. The tasks call back into updateList, which builds the adapter
 * once and later only swaps its data. mDefaultFilter is static, so a filter chosen in one instance
 * applies to every instance in the process.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.AdsItem;
import tech.torvotec.neighborhood.utils.Utility;

public class BSR extends Fragment implements OnAdShortlist, FilterDialog.OnFilterSetListener {

    public static String TYPE_BSR = "bsr";
    public static String TYPE_MY_BSR = "my_bsr";
    private static BSRFilter mDefaultFilter;
    private BuySaleRentAdapter adapter;
    private View rootView;
    private RecyclerView mBSRList;
    private ArrayList<AdsItem> mAdsItem;
    /**
     * Must equal the key newInstance writes, or onCreate reads a null type.
     */
    public String EXTRAS_TYPE = "type";
    private String type = TYPE_BSR;
    private TextView txtNoData;


    /**
     * The String is stored with putSerializable, and onCreate reads it back with getString, which
     * returns the same stored String.
     */
    public static BSR newInstance(String type) {
        BSR bsr = new BSR();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        bsr.setArguments(bundle);
        return bsr;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, so the fragment must come from newInstance; a null type would also
        // break the equals calls below.
        type = getArguments().getString(EXTRAS_TYPE);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The browse mode gets menu_other_bsr; any other type gets menu_bsr.
        if (type.equals(TYPE_BSR))
            inflater.inflate(R.menu.menu_other_bsr, menu);
        else inflater.inflate(R.menu.menu_bsr, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the host never sees these menu events.
        if (item.getItemId() == R.id.add_bsr) {
            startActivity(new Intent(getActivity(), PostBSR.class));
        }
        if (item.getItemId() == R.id.action_filter_bsr) {
            // The dialog starts from the current filter, which is null until one has been set.
            FilterDialog filterDialog = new FilterDialog(getActivity(), this, mDefaultFilter);
            filterDialog.show();
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bsr, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.rootView = view;

        mBSRList = rootView.findViewById(R.id.rvList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mBSRList.setLayoutManager(layoutManager);

        mBSRList.setItemAnimator(new DefaultItemAnimator());
        txtNoData = rootView.findViewById(R.id.txt_no_data);
    }

    public void callApi() {
        if (Utility.isOnline(getContext())) {
            if (type.equals(TYPE_BSR)) {
                // With no saved filter a fresh BSRFilter is sent, all fields "ALL", and it is not
                // stored back into mDefaultFilter.
                if (mDefaultFilter != null)
                    new BrowseAllAdTask(this, mDefaultFilter).execute();
                else new BrowseAllAdTask(this, new BSRFilter()).execute();
            } else new MYBSRAdsTask(this).execute();
        } else
            Toast.makeText(getContext(), R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        callApi();
    }


    /**
     * list must be non-null. The host activity must be a BuySaleRent, or the cast below throws.
     */
    public void updateList(List<AdsItem> list) {
        if (list.size() == 0)
            txtNoData.setVisibility(View.VISIBLE);
        else txtNoData.setVisibility(View.GONE);
        if (adapter == null) {
            // In TYPE_MY_BSR mode no OnAdShortlist listener is passed, so onAdShortlisted
            // refreshes only the browse list.
            if (type.equals(TYPE_MY_BSR)) {
                adapter = new BuySaleRentAdapter(list, (BuySaleRent) getActivity(), null);
            } else
                adapter = new BuySaleRentAdapter(list, (BuySaleRent) getActivity(), this);
            mBSRList.setAdapter(adapter);
        } else {
            adapter.setData(list);
        }
    }

    /**
     * Does nothing until updateList has created the adapter.
     */
    public void updateAdapter(List<AdsItem> list) {
        if (adapter != null) {
            adapter.setData(list);
        }
    }


    /**
     * May run before onViewCreated, so txtNoData is checked for null; with no adapter yet the
     * empty-state text stays hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (txtNoData != null)
                if (adapter != null) {
                    if (adapter.getItemCount() == 0)
                        txtNoData.setVisibility(View.VISIBLE);
                    else txtNoData.setVisibility(View.GONE);
                } else txtNoData.setVisibility(View.GONE);

        }
    }

    @Override
    public void onAdShortlisted() {
        callApi();
    }

    @Override
    public void onFilterSet(BSRFilter defaultFilter) {
        mDefaultFilter = defaultFilter;
        callApi();
    }
}
