/*
 * Shows visits passed in through the arguments as a read-only list. onActivityCreated runs once
 * the view exists, reads a LinkedHashMap of row maps from the "accepted" argument, and gives it to
 * AcceptedListAdaptor with this fragment as the click listener. All three click callbacks are
 * empty, so taps do nothing.
 */
package tech.torvotec.neighborhood.fragments;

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
import tech.torvotec.neighborhood.adaptors.AcceptedListAdaptor;
import tech.torvotec.neighborhood.adaptors.OnListClickedListener;

/**
 * The "ACCEPTED" tab of MyVisitorsActivity: accepted and exited visits, from the "accepted"
 * argument. The rows are read only.
 */
public class AcceptedFragment extends Fragment implements OnListClickedListener {
    String TAG = "AcceptedFragment";
    /**
     * The rows keyed by string. LinkedHashMap keeps them in the order the argument gave them.
     */
    LinkedHashMap<String, HashMap<String, String>> accepted;
    RecyclerView recyclerView;

    public AcceptedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same layout DeclinedFragment inflates, so both tabs share the rvVisitorLog list.
        return inflater.inflate(R.layout.fragment_visitor_log, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This runs after onCreateView, so getView() below already has the inflated layout.
        super.onActivityCreated(savedInstanceState);

        // An empty map when the argument is missing, so the tab shows no rows.
        accepted = new LinkedHashMap<>();
        final Bundle bundle = getArguments();
        if (bundle != null && bundle.getSerializable("accepted") != null) {
            try {
                // The unchecked cast fails when the argument isn't a LinkedHashMap. The exception
                // is caught and the empty map is kept.
                accepted = (LinkedHashMap<String, HashMap<String, String>>) bundle.getSerializable("accepted");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        recyclerView = (RecyclerView) getView().findViewById(R.id.rvVisitorLog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adaptor gets this fragment as its listener, but the callbacks below do nothing.
        recyclerView.setAdapter(new AcceptedListAdaptor(accepted, this, getActivity()));
    }

    @Override
    public void onListClicked(HashMap<String, String> item) {
    }

    @Override
    public void onListClicked(HashMap<String, String> item, int position) {
    }

    @Override
    public void onListClickededit(HashMap<String, String> item) {
    }
}
