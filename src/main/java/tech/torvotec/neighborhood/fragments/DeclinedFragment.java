/*
 * Shows visits passed in through the arguments and lets a tapped row open the visitor popup.
 * onActivityCreated runs once the view exists, reads a LinkedHashMap of row maps from the
 * "declined" argument, and hands it to DeclinedListAdaptor with this fragment as the listener.
 * onListClicked(item) copies the tapped row's fields into an Intent for VisitorIncomingActivity
 * and starts it. The other two callbacks are empty.
 */
package tech.torvotec.neighborhood.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.VisitorIncomingActivity;
import tech.torvotec.neighborhood.adaptors.DeclinedListAdaptor;
import tech.torvotec.neighborhood.adaptors.OnListClickedListener;
import tech.torvotec.neighborhood.utils.Utility;

/**
 * The "PEN/REJ" tab of MyVisitorsActivity: pending and rejected visits, from the "declined"
 * argument. A pending row opens the visitor popup, where the request is approved or declined.
 */
public class DeclinedFragment extends Fragment implements OnListClickedListener {
    String TAG = "DeclinedFragment";
    /**
     * The rows keyed by string. LinkedHashMap keeps them in the order the argument gave them.
     */
    LinkedHashMap<String, HashMap<String, String>> declined;
    RecyclerView recyclerView;

    public DeclinedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visitor_log, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This starts as an empty map, so a missing argument, or one that is not a LinkedHashMap,
        // shows no rows instead of failing.
        declined = new LinkedHashMap<>();
        final Bundle bundle = getArguments();
        if (bundle != null && bundle.getSerializable("declined") != null) {
            try {
                // A ClassCastException from this unchecked cast is caught, and the empty map
                // stays.
                declined = (LinkedHashMap<String, HashMap<String, String>>) bundle.getSerializable("declined");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This runs after onCreateView, so getView() already holds the rvVisitorLog list.
        recyclerView = (RecyclerView) getView().findViewById(R.id.rvVisitorLog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new DeclinedListAdaptor(declined, this, getActivity()));
    }

    /**
     * Only pending rows call this. The popup takes the extras a visitor push gives it.
     */
    @Override
    public void onListClicked(HashMap<String, String> item) {
        Intent intent = new Intent(getActivity(), VisitorIncomingActivity.class);
        // Each row key is copied to an extra name. Extra names are case-sensitive: the phone
        // number goes under "Phone", capitalised unlike the other names.
        intent.putExtra("id", item.get("id"));
        // The display name is built from the row's first and last name, not read from a single
        // field.
        intent.putExtra("name", Utility.getName(item.get("first_name"), item.get("last_name")));
        intent.putExtra("reason", item.get("reason_of_visit"));
        intent.putExtra("image", item.get("selfie_pic"));
        intent.putExtra("Phone", item.get("mobile_no"));
        startActivity(intent);
    }

    @Override
    public void onListClicked(HashMap<String, String> item, int position) {
    }

    @Override
    public void onListClickededit(HashMap<String, String> item) {
    }
}
