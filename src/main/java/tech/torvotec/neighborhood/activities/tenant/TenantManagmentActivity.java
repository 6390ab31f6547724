/*
 * One list, mTenants, is shared by the RecyclerView adapter and two inner AsyncTasks.
 * GetTenantsTask fetches from Web.GET_TENANTS and rewrites that list in place. DeleteTenantTask
 * posts a tenant id to Web.DELETE_TENANT and, on success, starts GetTenantsTask again. Row
 * callbacks from TenantListAdaptor arrive through TenantListItemListener: onView opens ViewTenant,
 * onEdit opens UpdateTenant, and onDelete asks for confirmation before deleting. Both tasks show a
 * non-cancelable progress dialog while they run.
 */
package tech.torvotec.neighborhood.activities.tenant;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.adaptors.TenantListAdaptor;
import tech.torvotec.neighborhood.api.response.CommonResponse;
import tech.torvotec.neighborhood.api.response.TenantListItem;
import tech.torvotec.neighborhood.api.response.TenantListResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.OnConfirmationListener;
import tech.torvotec.neighborhood.utils.Utility;
import tech.torvotec.neighborhood.utils.Web;

/**
 * The owner's tenants: lists them, and from each row views one (ViewTenant), edits it or deletes
 * it; the add button opens the empty form. Every change reloads the list from the server.
 */
public class TenantManagmentActivity extends AppCompatActivity implements TenantListItemListener {

    /**
     * This same instance is handed to the adapter, so reloads clear and refill it. Reassigning a
     * new list would leave mAdaptor drawing the old one.
     */
    private List<TenantListItem> mTenants = new ArrayList<>();
    /**
     * GetTenantsTask notifies it after each refill.
     */
    private TenantListAdaptor mAdaptor;
    /**
     * Shown only when a successful load returns no tenants. A failed load leaves its visibility
     * unchanged.
     */
    private TextView mTxtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_managment);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        getSupportActionBar().setTitle(R.string.tenant_management);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTxtNoData = (TextView) findViewById(R.id.txt_no_data);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvTenants);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty list and fills once the first load finishes.
        mAdaptor = new TenantListAdaptor(mTenants, this);
        recyclerView.setAdapter(mAdaptor);

        Button btnAdd = (Button) findViewById(R.id.btnAddTenant);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpdateTenant(TenantManagmentActivity.this, null).show();
            }
        });

        loadTenants();
    }

    /**
     * DeleteTenantTask also calls this after a successful delete. Each call starts a new task with
     * its own dialog.
     */
    public void loadTenants() {
        new GetTenantsTask().execute();
    }

    @Override
    public void onView(TenantListItem tenantListItem) {
        new ViewTenant(this, tenantListItem).show();
    }

    @Override
    public void onEdit(TenantListItem tenantListItem) {
        new UpdateTenant(this, tenantListItem).show();
    }

    @Override
    public void onDelete(final TenantListItem tenantListItem) {
        // Nothing is sent until the user confirms. onCancel does nothing, so declining leaves the
        // list as it was.
        Utility.showConfirmationDialog(this, getString(R.string.delete),
                getString(R.string.do_you_really_want_to_delete_tenant), new OnConfirmationListener() {
                    @Override
                    public void onOk() {
                        // Connectivity is checked only at confirm time, just before the task
                        // starts.
                        if (Utility.isOnline(TenantManagmentActivity.this)) {
                            // Only the id goes to the task, not the row object.
                            new DeleteTenantTask(tenantListItem.getId()).execute();
                        } else {
                            Toast.makeText(TenantManagmentActivity.this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Replaces the shown list with the server's; a failed call leaves it as it was.
     */
    private class GetTenantsTask extends AsyncTask<Object, Object, TenantListResponse> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is built on the outer activity, because this inner class has no
            // context of its own.
            pDialog = new ProgressDialog(TenantManagmentActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected TenantListResponse doInBackground(Object... objects) {
            try {
                // Runs on the worker thread. An IOException or malformed JSON is caught and makes
                // the method return null below.
                String response = new Networking().doGetRequestwithHeader(TenantManagmentActivity.this, Web.GET_TENANTS);
                return new Gson().fromJson(response, TenantListResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(TenantListResponse response) {
            super.onPostExecute(response);
            pDialog.cancel();
            // On failure, mTenants is not touched, so the rows already shown stay on screen.
            if (response == null || !response.isSuccess()) {
                Toast.makeText(TenantManagmentActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // The list is cleared and refilled in place because mAdaptor holds this same list. For
            // example, three rows shown and two tenants returned leaves two rows after the notify.
            mTenants.clear();
            mTenants.addAll(response.getTenantList());
            mAdaptor.notifyDataSetChanged();
            // Checked after the refill, so an empty successful reply shows the no-data text and a
            // non-empty one hides it.
            mTxtNoData.setVisibility(mTenants.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class DeleteTenantTask extends AsyncTask<Object, Object, CommonResponse> {

        /**
         * Sent as tenant_id; for example, 42 goes out as {"tenant_id":42}.
         */
        private int mTenantId;
        private ProgressDialog pDialog;

        DeleteTenantTask(int tenantId) {
            mTenantId = tenantId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TenantManagmentActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected CommonResponse doInBackground(Object... objects) {
            try {
                JSONObject jInput = new JSONObject();
                jInput.put("tenant_id", mTenantId);
                String response = new Networking().doPostRequestWithHeader(TenantManagmentActivity.this,
                        Web.DELETE_TENANT, jInput.toString());
                // Like the list task, this returns null on any caught IO, JSON-building or parse
                // failure.
                return new Gson().fromJson(response, CommonResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(CommonResponse response) {
            super.onPostExecute(response);
            pDialog.cancel();
            // Null means the request or the parse failed, so there is no server message to show.
            if (response == null) {
                Toast.makeText(TenantManagmentActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // The server message is shown whether or not the delete succeeded.
            Toast.makeText(TenantManagmentActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
            if (response.isSuccess()) {
                // The list is reloaded from the server instead of having the row removed locally,
                // so the shown list matches the server. The reload runs only after a successful
                // delete.
                loadTenants();
            }
        }
    }
}
