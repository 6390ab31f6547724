/*
 * Shows one page of complaints in a RecyclerView. newInstance stores the starting list in the
 * arguments, and onCreate reads it back. onCreateView builds the list view, and onActivityCreated
 * hands the stored list to updateList, which creates the adapter the first time and only swaps
 * data after that. updateAdapter, called by the activity, takes effect only once that adapter
 * exists.
 */
package tech.torvotec.neighborhood.activities.complaintbox;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.ComplaintsItem;

public class ComplaintBoxFragment extends Fragment {
    
    private RecyclerView mComplaintList;
    private ArrayList<ComplaintsItem> mComplaints;
    private ComplaintBoxAdapter adapter;
    
    public static ComplaintBoxFragment newInstance(ArrayList<ComplaintsItem> complaint) {
        ComplaintBoxFragment fragment = new ComplaintBoxFragment();
        Bundle bundle = new Bundle();
        // The "complaints" key must match the one onCreate reads.
        bundle.putSerializable("complaints", complaint);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Only instances made through newInstance are known to have arguments; if the key is
        // missing, mComplaints stays null.
        if (b.getSerializable("complaints") != null) {
            mComplaints = (ArrayList<ComplaintsItem>) b.getSerializable
                    ("complaints");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The root of fragment_complaint_box must itself be a RecyclerView for this cast to work.
        mComplaintList = (RecyclerView) inflater.inflate(R.layout.fragment_complaint_box,
                container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mComplaintList.setLayoutManager(layoutManager);
        mComplaintList.setItemAnimator(new DefaultItemAnimator());
        mComplaintList.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));
        // A view made again for a fragment that lived on takes the adapter it already has.
        mComplaintList.setAdapter(adapter);
        return mComplaintList;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mComplaintList already exists when updateList may call
        // setAdapter on it.
        updateList(mComplaints);
    }
    
    /**
     * The parameter hides the field of the same name, so the mComplaints field is left unchanged
     * here.
     */
    public void updateList(List<ComplaintsItem> mComplaints) {
        if (adapter == null) {
            adapter = new ComplaintBoxAdapter(mComplaints, getActivity());
            mComplaintList.setAdapter(adapter);
        } else
            adapter.setData(mComplaints);
    }

    
    /**
     * Does nothing before the adapter exists; such a page later shows its argument list from
     * onActivityCreated.
     */
    public void updateAdapter(List<ComplaintsItem> data) {
        if (adapter != null)
            adapter.setData(data);
    }
}
