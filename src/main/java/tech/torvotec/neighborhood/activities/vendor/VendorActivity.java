/*
 * Screen that lists locally stored vendors, filters them with a work-type spinner and routes the
 * user's row actions to background tasks. GetVendorList writes into the local table and
 * preferences, and updateList always redraws from that table rather than from any reply. Each
 * action method checks connectivity, shows the shared progress indicator and starts its task. The
 * tasks call back into fillReasons, updateList or callApi when they finish. Offline, list
 * refreshes fall back to the cached table and feedback is refused with a toast.
 */
package tech.torvotec.neighborhood.activities.vendor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.VendorsItem;
import tech.torvotec.neighborhood.database.OpenHelper;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Utility;

public class VendorActivity extends AppCompatActivity {

    private OpenHelper mOpenHelper;
    private RecyclerView mVendorList;
    private ArrayList<VendorsItem> mVendors = new ArrayList<>();
    private VendorListAdaptor mVendorAdapter;
    private Spinner mSpnWork;
    private TextView txtNoRecord;
    /**
     * Spinner entries in order, kept so a selected position can be turned back into its reason
     * text.
     */
    private List<String> mReasonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vendor);

        mVendorList = (RecyclerView) findViewById(R.id.vendor_list);
        mSpnWork = (Spinner) findViewById(R.id.spnWork);
        txtNoRecord = (TextView) findViewById(R.id.txtNoRecord);

        // Fills the spinner from reasons cached by an earlier fetch, so it can offer choices
        // before the network reply arrives.
        fillReasons();

        LinearLayoutManager llm = new LinearLayoutManager(this);
        mVendorList.setLayoutManager(llm);

        mOpenHelper = new OpenHelper(this);
        initToolbar();
        // The cached vendors are shown at once, and callApi then refreshes them from the server.
        // updateList needs mOpenHelper, so it must stay after the helper is created.
        updateList();
        callApi();
    }

    public void showNoRecord() {
        txtNoRecord.setVisibility(View.VISIBLE);
    }

    public void hideNoRecord() {
        txtNoRecord.setVisibility(View.GONE);
    }

    public void fillReasons() {

        try {
            // Expects the stored value to be a JSON array of strings. If it does not parse, the
            // spinner keeps its previous adapter, though the listener below is still attached.
            JSONArray array = new JSONArray(PreferenceUtility.getInstance(this).getWorkTypes());
            String[] reasons = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                reasons[i] = array.get(i).toString();
            }
            mReasonList = Arrays.asList(reasons);
            ArrayAdapter<String> spnAdapter = new ArrayAdapter<String>(this, R.layout.reason_spinner_item, reasons);
            mSpnWork.setAdapter(spnAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setListener();
    }

    private void setListener() {
        mSpnWork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is every work type: an empty constraint clears the filter.
                if (mVendorAdapter != null && mReasonList != null)
                    mVendorAdapter.getFilter().filter(position == 0 ? "" : mReasonList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopening this already running screen with a new intent fetches the list again.
        callApi();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void callApi() {
        // Any indicator left open, for instance by the task that called this, is closed before a
        // new one is shown.
        Utility.stopProgress();
        if (Utility.isOnline(this)) {
            Utility.showProgress(this, getString(R.string.please_wait));
            new GetVendorList(this).execute();
        } else {
            // Offline, the indicator is only shown briefly around a reload from the local table,
            // and nothing is fetched.
            Utility.showProgress(this, getString(R.string.please_wait));
            updateList();
            Utility.stopProgress();
        }
    }

    public void setNotifyApi(VendorsItem vendorItem) {
        if (Utility.isOnline(this)) {
            Utility.showProgress(this, getString(R.string.please_wait));
            new UpdateNotifyFlag(this, vendorItem).execute();
        } else {
            Utility.showProgress(this, getString(R.string.please_wait));
            // Offline, the notify change is not sent; the list is simply redrawn from the local
            // table.
            updateList();
            Utility.stopProgress();
        }
    }

    public void updateList() {
        // The adapter is created once, with the first non-empty list. Later calls hand the
        // reread mVendors to it.
        mVendors = mOpenHelper.getAllVendors();
        if (!mVendors.isEmpty()) {
            hideNoRecord();
            if (mVendorAdapter == null) {
                mVendorAdapter = new VendorListAdaptor(mVendors, this);
            } else {
                // mVendors is declared as an ArrayList, so this picks the overload that also
                // resets the filtered list. Every vendor is shown again even if a work type is
                // selected.
                mVendorAdapter.setData(mVendors);
            }
            mVendorList.setAdapter(mVendorAdapter);
            Utility.stopProgress();
        } else {
            showNoRecord();
        }
    }

    public void submitFeedback(VendorsItem vendor, int feedback) {
        if (Utility.isOnline(this)) {
            Utility.showProgress(this, getString(R.string.please_wait));
            new FeedbackTask(this, vendor, feedback).execute();
        } else {
            Toast.makeText(this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }
}
