/*
 * Browses external storage folder by folder and returns the one file the user taps. onCreate wires
 * the list: a tapped row either goes into that folder through showDirectory or ends the activity
 * with the chosen file. showDirectory refills mFiles and the adapter labels in the same order, so
 * a row's position indexes mFiles directly. onBackPressed climbs from mCurrentDir until it reaches
 * mRoot, and there it cancels.
 */
package tech.torvotec.neighborhood.component.fileexplorer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tech.torvotec.neighborhood.R;

/**
 * Lets the user walk the device storage and pick one file. Started for a result: on RESULT_OK the
 * extras "FILE_PATH" (absolute path, for upload) and "FILE_NAME" (the file's name, for display)
 * hold the choice; backing out of the storage root cancels.
 */
public class NeighborhoodFileExplorer extends AppCompatActivity {

    /**
     * These are the extra names under which the caller reads the chosen file back from the result
     * Intent.
     */
    public static final String EXTRAS_FILE_PATH = "FILE_PATH";
    public static final String EXTRAS_FILE_NAME = "FILE_NAME";

    /**
     * The storage root set in onCreate. onBackPressed stops climbing here, so the walk never goes
     * above it.
     */
    private File mRoot;
    private File mCurrentDir;
    /**
     * These are the File objects behind the rows, in the same sorted order as the adapter's
     * labels, so row N is mFiles.get(N).
     */
    private final List<File> mFiles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mTxtPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explorer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        // The toolbar arrow does the same as the system back key: it goes up one folder, or
        // cancels at the root.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTxtPath = (TextView) findViewById(R.id.txt_current_path);
        ListView listView = (ListView) findViewById(R.id.lv_files);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // This works because showDirectory adds the adapter labels in mFiles order.
                File file = mFiles.get(position);
                if (file.isDirectory()) {
                    showDirectory(file);
                } else {
                    Intent result = new Intent();
                    result.putExtra(EXTRAS_FILE_PATH, file.getAbsolutePath());
                    result.putExtra(EXTRAS_FILE_NAME, file.getName());
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });

        // Browsing starts at the external storage directory, and backing out of that same folder
        // cancels.
        mRoot = Environment.getExternalStorageDirectory();
        showDirectory(mRoot);
    }

    /**
     * Lists a folder: sub-folders first, then files, each by name; hidden entries are left out.
     */
    private void showDirectory(File dir) {
        mCurrentDir = dir;
        mTxtPath.setText(dir.getAbsolutePath());
        mFiles.clear();
        // listFiles returns null when the folder can't be read or isn't a directory. The list then
        // shows as empty instead of failing.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!child.isHidden()) {
                    mFiles.add(child);
                }
            }
        }
        // Example: the entries b.txt, Alpha and a.png sort to Alpha, a.png, b.txt. Folders come
        // first, then every entry is ordered by name, ignoring case.
        Collections.sort(mFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        mAdapter.clear();
        for (File file : mFiles) {
            // A trailing slash marks folders, so they read differently from files with the same
            // name.
            mAdapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Goes up one folder; at the storage root it closes the explorer with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        // It climbs only while below the root. getParentFile is null at the top of the file
        // system, and that case also cancels.
        if (mCurrentDir != null && !mCurrentDir.equals(mRoot) && mCurrentDir.getParentFile() != null) {
            showDirectory(mCurrentDir.getParentFile());
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
