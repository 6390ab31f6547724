/*
 * Shows the society's documents grouped into folders and, under them, the society's photo grid and
 * video list. Documents are always drawn from the local table through openHelper. onResume redraws
 * them, and GetDocumentsTask merges each server reply into the table before it redraws, so the
 * list shows whatever was stored last. Gallery items are not stored: GetGalleryTask hands each
 * successful reply to showGallery, which splits it by content type. onCreate and onNewIntent both
 * show any push message from the intent and then start both tasks; when offline, a toast is shown
 * instead of the requests.
 */
package tech.torvotec.neighborhood.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.adaptors.DocumentListAdaptor;
import tech.torvotec.neighborhood.api.response.DocumentDetailResponse;
import tech.torvotec.neighborhood.api.response.DocumentDetailsItem;
import tech.torvotec.neighborhood.api.response.GalleryDetailsItem;
import tech.torvotec.neighborhood.api.response.GalleryDetailsResponse;
import tech.torvotec.neighborhood.database.OpenHelper;
import tech.torvotec.neighborhood.fragments.VideoFragment;
import tech.torvotec.neighborhood.model.Folder;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Utility;
import tech.torvotec.neighborhood.utils.Web;

/**
 * The society's documents by folder, from the local FILE table (so they show offline too), kept
 * up to date from the server, and below them the society gallery: photos and videos. A folder
 * opens FolderViewActivity. Opened from the home tile, or with "title"/"msg" from the
 * document_upload push, whose message is shown in a dialog.
 */
public class SocietyDocumentsActivity extends AppCompatActivity implements GalleryItemAdapter.ItemClickListener {

    /**
     * Log tag for the raw server replies printed by both tasks.
     */
    private static final String TAG = "SocietyDocuments";

    ExpandableListView lvDocuments;
    RecyclerView rvPhotos;
    TextView tv_title, txt_photos;
    View videoContainer;
    OpenHelper openHelper;
    /**
     * Rebuilt by showFolders; a group's position in the list is its index here, which is why
     * openFolder can look folders up by groupPosition.
     */
    ArrayList<Folder<DocumentDetailsItem>> folders = new ArrayList<>();
    /**
     * Set only when a gallery reply had photos; onItemClick reads it, and it can only be reached
     * from a row of this adapter.
     */
    GalleryItemAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_society_documents);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is hidden; the visible title is the toolbar_title text set
        // below.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.toolbar_title);
        tv_title.setText(R.string.society_documents);
        lvDocuments = (ExpandableListView) findViewById(R.id.lvDocuments);
        txt_photos = (TextView) findViewById(R.id.txt_photos);
        rvPhotos = (RecyclerView) findViewById(R.id.rvPhotos);
        // Photos are laid out three to a row.
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        videoContainer = findViewById(R.id.video_container);

        // Database helper read by showFolders and written by GetDocumentsTask, both on the main
        // thread.
        openHelper = new OpenHelper(this);
        // A folder opens its own screen instead of expanding.
        lvDocuments.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                openFolder(folders.get(groupPosition));
                // Returning true consumes the click, so a group never expands in place and its
                // rows are never shown here.
                return true;
            }
        });

        // A plain launch carries neither extra and shows no dialog.
        showBroadcastDialog(getIntent());
        loadFromServer();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this push rather than the one
        // that first launched the screen.
        setIntent(intent);
        showBroadcastDialog(intent);
        // A new pair of tasks starts even if earlier ones are still running; each one redraws its
        // part when it finishes.
        loadFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn from the table each time, so a document viewed in a folder no longer counts.
        showFolders();
    }

    private void loadFromServer() {
        if (Utility.isOnline(this)) {
            new GetDocumentsTask().execute();
            new GetGalleryTask().execute();
        } else {
            Toast.makeText(this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    private void showBroadcastDialog(Intent intent) {
        String title = intent.getStringExtra("title");
        String msg = intent.getStringExtra("msg");
        // Both extras are needed; a push with a title but no message shows nothing.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(msg)) {
            Utility.showDialog(this, title, msg, true);
        }
    }

    /**
     * Groups the stored documents into folders by directory name, in the table's order.
     */
    private void showFolders() {
        // Finds a folder by directory name, while the list keeps the order in which names are
        // first seen. For example, files in A, B, A give [A with two files, B with one].
        HashMap<String, Folder<DocumentDetailsItem>> byName = new HashMap<>();
        folders = new ArrayList<>();
        for (DocumentDetailsItem item : openHelper.getAllFiles()) {
            Folder<DocumentDetailsItem> folder = byName.get(item.getDirectoryName());
            if (folder == null) {
                // The second argument is folders.size(), the folder's own index in the list: 0 for
                // the first folder.
                folder = new Folder<>(item.getDirectoryName(), folders.size());
                byName.put(item.getDirectoryName(), folder);
                folders.add(folder);
            }
            folder.addFile(item);
        }
        // A fresh adapter is set on each redraw, so the list always matches the new folders.
        lvDocuments.setAdapter(new DocumentListAdaptor(this, folders));
    }

    /**
     * Starts FolderViewActivity with the folder name as "title" and its documents, keyed by id,
     * as "data".
     */
    private void openFolder(Folder<DocumentDetailsItem> folder) {
        // Keeps the documents in folder order. Keys are ids as strings, so a repeated id keeps
        // only its last document.
        LinkedHashMap<String, HashMap<String, String>> data = new LinkedHashMap<>();
        for (DocumentDetailsItem item : folder.getmFiles()) {
            HashMap<String, String> document = new HashMap<>();
            document.put("document_title", item.getDocumentTitle());
            document.put("document_subject", item.getSubject());
            document.put("document_type", item.getDocumentType());
            document.put("document_path", item.getDocumentPath());
            data.put(String.valueOf(item.getId()), document);
        }
        Intent intent = new Intent(this, FolderViewActivity.class);
        intent.putExtra("title", folder.getmFolderName());
        intent.putExtra("data", data);
        startActivity(intent);
    }

    private void showGallery(GalleryDetailsResponse response) {
        ArrayList<GalleryDetailsItem> photos = new ArrayList<>();
        ArrayList<GalleryDetailsItem> videos = new ArrayList<>();
        for (GalleryDetailsItem item : response.getGalleryDetails()) {
            // Any content type other than exactly "video", including a missing one, is treated as
            // a photo.
            if ("video".equals(item.getContentType())) {
                videos.add(item);
            } else {
                photos.add(item);
            }
        }
        // The photo header and grid are made visible only here; an empty photo list leaves them as
        // they were.
        if (!photos.isEmpty()) {
            photoAdapter = new GalleryItemAdapter(this, photos);
            photoAdapter.setClickListener(this);
            rvPhotos.setAdapter(photoAdapter);
            txt_photos.setVisibility(View.VISIBLE);
            rvPhotos.setVisibility(View.VISIBLE);
        }
        if (!videos.isEmpty()) {
            VideoFragment fragment = new VideoFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("videos", videos);
            fragment.setArguments(bundle);
            // replace swaps out any earlier video fragment instead of adding another one.
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws if the
            // reply arrives after the activity has saved its state.
            getSupportFragmentManager().beginTransaction().replace(R.id.video_container, fragment).commitAllowingStateLoss();
            videoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A photo opens in an image viewer.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(photoAdapter.getItem(position).getContentPath()), "image/*");
        startActivity(intent);
    }

    /**
     * Stores every document of the reply in the FILE table (a known one keeps its viewed flag),
     * then redraws the folders.
     */
    private class GetDocumentsTask extends AsyncTask<Void, Void, DocumentDetailResponse> {

        @Override
        protected DocumentDetailResponse doInBackground(Void... voids) {
            try {
                String response = new Networking().doGetRequestwithHeader(SocietyDocumentsActivity.this, Web.GET_DOCUMENTS);
                Log.d(TAG, "documents: " + response);
                return new Gson().fromJson(response, DocumentDetailResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(DocumentDetailResponse documents) {
            // Null means the request threw an IOException. A reply that is not a success is
            // ignored without a toast.
            if (documents == null) {
                Toast.makeText(SocietyDocumentsActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            } else if (documents.isSuccess()) {
                // Stored here on the main thread, where the folder rows also read the table.
                for (DocumentDetailsItem item : documents.getDocumentDetails()) {
                    openHelper.insertAndUpdateIntoFile(item);
                }
                showFolders();
            }
        }
    }

    /**
     * Fetches the gallery. Unlike the document task, a failed or unsuccessful reply is dropped
     * silently.
     */
    private class GetGalleryTask extends AsyncTask<Void, Void, GalleryDetailsResponse> {

        @Override
        protected GalleryDetailsResponse doInBackground(Void... voids) {
            try {
                String response = new Networking().doGetRequestwithHeader(SocietyDocumentsActivity.this, Web.GET_GALLERY_DATA);
                Log.d(TAG, "gallery: " + response);
                return new Gson().fromJson(response, GalleryDetailsResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(GalleryDetailsResponse gallery) {
            if (gallery != null && gallery.isSuccess()) {
                showGallery(gallery);
            }
        }
    }
}
