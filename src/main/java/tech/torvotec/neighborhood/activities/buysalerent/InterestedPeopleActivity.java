/*
 * Lists the people interested in one ad, whose id arrives in the intent under EXTRAS_AD_ID.
 * onCreate sets up the toolbar and the list, then starts GetInterestedPeople. That task calls
 * onResponse on the main thread with a successful response. onResponse fills the RecyclerView
 * through an InterestedPeopleAdapter, or shows the no-record text when the list is empty. A
 * missing or empty id skips the request and shows the no-record text at once.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.InterestedPeopleItem;
import tech.torvotec.neighborhood.api.response.InterestedPeopleResponse;

public class InterestedPeopleActivity extends AppCompatActivity {

    private InterestedPeopleAdapter mAdapter;
    /**
     * Empty until read from the intent; a missing extra yields null, and onCreate treats null and
     * empty alike through TextUtils.isEmpty.
     */
    private String mAdId = "";
    public static String EXTRAS_AD_ID = "ad_id";
    private RecyclerView mRvList;
    private TextView txtNoRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interested_people);

        Intent intent = getIntent();
        if (intent!=null){
            mAdId = intent.getStringExtra(EXTRAS_AD_ID);
        }
        initToolbar();
        // Both setup steps must run before the request or the visibility change below, because
        // txtNoRecord and mRvList are assigned in initUi.
        initUi();

        if (!TextUtils.isEmpty(mAdId)){
            new GetInterestedPeople(this, mAdId).execute();
        }else{
            txtNoRecord.setVisibility(View.VISIBLE);
        }
    }

    private void initUi(){
        txtNoRecord = (TextView) findViewById(R.id.txtNoRecord);
        mRvList = (RecyclerView) findViewById(R.id.rv_interested_people_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(mLayoutManager);
        mRvList.setItemAnimator(new DefaultItemAnimator());
        mRvList.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
    }

    private void initToolbar(){
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks isSuccess again even though GetInterestedPeople only calls this with a successful
     * response, and shows the no-record text when it is false.
     */
    public void onResponse(InterestedPeopleResponse interestedPeopleResponse) {
        if (interestedPeopleResponse.isSuccess()){
            List<InterestedPeopleItem> peopleItems = interestedPeopleResponse.getInterestedPeople();
            if(peopleItems.size()>0){
                txtNoRecord.setVisibility(View.GONE);
                // A new adapter is built for each response and replaces whatever list was shown
                // before.
                mAdapter = new InterestedPeopleAdapter(peopleItems, this);
                mRvList.setAdapter(mAdapter);
            }else{
                txtNoRecord.setVisibility(View.VISIBLE);
            }

        }else{
            txtNoRecord.setVisibility(View.VISIBLE);
        }
    }
}
