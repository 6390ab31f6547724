/*
 * Shows a grid of gallery video items and opens the one tapped. onActivityCreated wires the grid
 * and its click listener, reads a "videos" list from the arguments, shows the stored society name
 * in upper case, and gives the list to a VideoListAdapter. A tap pulls a YouTube video id out of
 * the item's content path with getId and first tries a "vnd.youtube:" intent. When no activity
 * accepts that intent, it falls back to opening the raw path. listItems is shared by the adapter
 * and onItemClick, so grid positions index straight into it.
 */
package tech.torvotec.neighborhood.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.adaptors.VideoListAdapter;
import tech.torvotec.neighborhood.api.response.GalleryDetailsItem;
import tech.torvotec.neighborhood.utils.PreferenceUtility;

public class VideoFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final static String TAG = "VideoFragment";
    GridView gridview;
    TextView tv_sc_name;
    ArrayList<GalleryDetailsItem> listItems;
    VideoListAdapter adapter;
    private ArrayList<String> rowItems;

    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must come first, because it looks up the grid through getView(), which exists only after
        // onCreateView.
        initializeComponents();

        final Bundle bundle = getArguments();
        if (bundle.getSerializable("videos") != null) {
            // Without a "videos" argument, listItems stays null and the adapter is given null.
            listItems = (ArrayList<GalleryDetailsItem>) bundle.getSerializable("videos");
        }
        Log.d(TAG, "onActivityCreated: " + listItems);

        tv_sc_name = (TextView) getView().findViewById(R.id.soc_name1);
        tv_sc_name.setText(PreferenceUtility.getInstance(getActivity()).getData("society_name").toUpperCase());

        adapter = new VideoListAdapter(getActivity(), listItems);
        gridview.setAdapter(adapter);
    }

    private void initializeComponents() {
        gridview = (GridView) getView().findViewById(R.id.gridview_video);
        gridview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GalleryDetailsItem item = listItems.get(position);
        String ytm = "vnd.youtube:"+ getId(item.getContentPath());
        // Removes every slash in the whole URI, so an id captured as "abc123/" ends up as
        // "vnd.youtube:abc123".
        ytm = ytm.replace("/", "");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ytm));
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getContentPath()));
        // startActivity throws ActivityNotFoundException when nothing handles the vnd.youtube
        // scheme, which switches to the plain content-path intent.
        try {
            intent.putExtra("force_fullscreen",true);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intentBrowser.putExtra("force_fullscreen",true);
            startActivity(intentBrowser);
        }
    }

    private String getId(String url) {
        Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*");
        Matcher matcher = pattern.matcher(url);
        String videoId = "";
        if (matcher.find()) {
            videoId = matcher.group();
            return videoId;
        } else {
            return "";
        }
    }
}
