/*
 * Shows society members grouped by wing in an expandable list. onActivityCreated reads a "members"
 * map and a "wings" list from the fragment arguments. prepareListData then puts each member under
 * the wing whose name equals the member's "wing_name" value. The wings list and that per-wing map
 * together feed an ExpandableListAdapter. The layout must already be inflated by onCreateView,
 * because onActivityCreated finds the list view through getView().
 */
package tech.torvotec.neighborhood.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.adaptors.ExpandableListAdapter;

public class SocietyMembersFragment extends Fragment {
    String TAG = "SocietyMembersFragment";
    /**
     * Member records keyed by string, each record a field map that carries at least a "wing_name"
     * entry.
     */
    LinkedHashMap<String, HashMap<String, String>> members;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Wing name to the members of that wing, rebuilt from scratch on each prepareListData call.
     */
    HashMap<String, List<HashMap<String, String>>> listDataChild;
    ArrayList<String> wings;

    public SocietyMembersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_society_members, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs before the arguments are read, so members and wings are empty rather than null when
        // no "members" argument is given.
        initializeComponents();

        final Bundle bundle = getArguments();
        // Both fields are replaced only when a members map is present. If the stored value is not
        // a LinkedHashMap, the cast throws before wings is read and the catch keeps both empty
        // defaults.
        if (bundle.getSerializable("members") != null) {
            try {
                members = (LinkedHashMap<String, HashMap<String, String>>) bundle.getSerializable("members");
                wings = bundle.getStringArrayList("wings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "onActivityCreated: " + members);

        expListView = (ExpandableListView) getView().findViewById(R.id.lvExp);

        // preparing list data
        prepareListData();

        listAdapter = new ExpandableListAdapter(getActivity(), wings, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);
    }

    /**
     * For each wing, scans every member and keeps those whose "wing_name" equals that wing, so
     * cost is wings times members. Example: wings [A, B] and members with wings A, B, A give A two
     * members and B one. A wing with no match gets an empty list, and a member whose wing is not
     * in the list appears nowhere.
     */
    private void prepareListData() {
        listDataChild = new HashMap<String, List<HashMap<String, String>>>();

        HashMap<String, String> member;
        for (int i = 0; i < wings.size(); i++) {
            List<HashMap<String, String>> members_list = new ArrayList<>();
            for (int j = 0; j < members.size(); j++) {
                // LinkedHashMap keeps insertion order, so index j walks the entries in the order
                // they were put in.
                String key = (String) members.keySet().toArray()[j];
                member = members.get(key);
                // Matching is exact, case-sensitive string equality.
                if (member.get("wing_name").equals(wings.get(i)))
                    members_list.add(member);
            }
            listDataChild.put(wings.get(i), members_list); // Header, Child data
        }
    }

    private void initializeComponents() {
        members = new LinkedHashMap<>();
        wings = new ArrayList<>();
    }
}
