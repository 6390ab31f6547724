/*
 * Lets the user search for a vehicle number and lists the matches. Tapping the search icon shows a
 * non-cancelable progress dialog and starts SearchVehicleTask. The task calls back updateDetails
 * with the results, or stopProgress on failure, so the dialog closes either way. The adapter is
 * created on the first results and reused for later searches.
 */
package tech.torvotec.neighborhood.activities.vehiclesearch;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.DetailsItem;

public class VehicleSearch extends AppCompatActivity {

    private ImageView ivSearch;
    private EditText edtSrh;
    private TextView txtNoData,txtVehicleType;
    private VehicleDetailAdapter adapter;
    /**
     * Replaced on each search; stopProgress closes the latest one.
     */
    ProgressDialog pDialog;
    private RecyclerView vehicleDetailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_search);

         ivSearch=(ImageView)findViewById(R.id.ivSearch);
         edtSrh=(EditText)findViewById(R.id.edtSearch);
         txtVehicleType=(TextView)findViewById(R.id.txtVehicleType);
         txtNoData=(TextView)findViewById(R.id.txt_no_data);
         vehicleDetailList=(RecyclerView)findViewById(R.id.vehicleDetailList);
         vehicleDetailList = (RecyclerView) findViewById(R.id.vehicleDetailList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        vehicleDetailList.setLayoutManager(mLayoutManager);

        vehicleDetailList.setItemAnimator(new DefaultItemAnimator());


        ivSearch.setOnClickListener(view -> {

            // Only an empty field is refused; spaces and letter case are sent as typed.
            String txtvehicleNo=edtSrh.getText().toString();
            if(!TextUtils.isEmpty(txtvehicleNo))
            {
                showProgressDialog();
                new SearchVehicleTask(VehicleSearch.this,txtvehicleNo).execute();

            }
            else
            {
                Toast.makeText(VehicleSearch.this,"Please enter vehicle number.",Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Called by SearchVehicleTask on success; it also closes the progress dialog.
     */
    public void updateDetails(List<DetailsItem> details) {

        stopProgress();

        // An empty list still reaches the adapter, clearing rows left from an earlier search,
        // while the no-data label shows.
        if (details.size() == 0) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
        }


        if (adapter == null) {
            adapter = new VehicleDetailAdapter(details, this,null);
            vehicleDetailList.setAdapter(adapter);
        } else {
            adapter.setData(details);
        }

    }


    private void showProgressDialog() {
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Searching Vehicle");
        pDialog.setMessage("Please Wait...");
        pDialog.setIndeterminate(false);
        // Not cancelable, so the screen stays blocked until the task calls back.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public void stopProgress() {
        // Null only before the first search.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }
}
