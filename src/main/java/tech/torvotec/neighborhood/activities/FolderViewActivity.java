/*
 * Shows a grid of the documents in one folder, passed in through the intent as a title and a map
 * from document id to attribute strings. Tapping a document marks it as viewed in the local
 * database and hands its path to another app through a view intent. Images are opened with an
 * image MIME type; other documents with the URI alone.
 */
package tech.torvotec.neighborhood.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.adaptors.FoldersListAdapter;
import tech.torvotec.neighborhood.database.OpenHelper;

public class FolderViewActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    GridView gridview;
    FoldersListAdapter adapter;
    TextView tv_title;
    String title;
    HashMap<String , HashMap<String , String>> data;
    private static final String TAG = "FolderViewActivity";

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

        gridview = (GridView) findViewById(R.id.gridview_files);
        gridview.setOnItemClickListener(this);
        tv_title = (TextView) findViewById(R.id.toolbar_title);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        HashMap<String, HashMap<String, String>> map = (HashMap<String, HashMap<String, String>>) intent.getSerializableExtra("data");
        // The copy keeps the iteration order of the map received from the intent. Grid positions
        // are mapped back to ids through this same order.
        data = new LinkedHashMap<String, HashMap<String, String>>(map);

        Log.d(TAG, "onCreate: "+title);
        Log.d(TAG, "onCreate: "+data);
        tv_title.setText(title.toUpperCase());
        adapter = new FoldersListAdapter(this, data);
        gridview.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position n is the nth key of data, which matches the adapter only if FoldersListAdapter
        // lists entries in the same key order.
        String itemId = (String)data.keySet().toArray()[position];
        HashMap<String, String> documentItem = data.get(itemId);
        // The id must be numeric text, or parseInt throws before any viewer opens.
        new OpenHelper(this).setDocumentViewed(1, Integer.parseInt(itemId));

        // Only the exact type string image gets an explicit image MIME type. Any other type lets
        // the system infer the handler from the URI.
        if(documentItem.get("document_type").equals("image")){
            Uri path = Uri.parse(documentItem.get("document_path"));
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setDataAndType(path, "image/*");
            startActivity(intent1);
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(documentItem.get("document_path")));
            startActivity(intent);
        }
    }
}
