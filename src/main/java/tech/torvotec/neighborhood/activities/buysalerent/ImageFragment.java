package tech.torvotec.neighborhood.activities.buysalerent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import tech.torvotec.neighborhood.R;

/**
 * Shows a single image. With a delete listener the image is decoded from a local
 * file and a delete button is shown; otherwise it is loaded with Picasso.
 * Use the {@link ImageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ImageFragment extends Fragment {
    // argument key for the image path
    private static final String ARG_PARAM = "img_path";
    // argument key: true for a local file that can be deleted
    private static final String ARG_LOCAL = "local";
    private ImageView imgV,ivDelete;
    private String mImgPath;
    private OnImageDelete imagDeleteListener;

    private Bitmap bitmap;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A local-image page made again by the framework takes its host as the delete listener.
        if (imagDeleteListener == null && getArguments() != null && getArguments().getBoolean(ARG_LOCAL))
            imagDeleteListener = (OnImageDelete) context;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Used only by newInstance. The listener lives in a field, not in the arguments Bundle; the
     * arguments only record that there is one, and onAttach takes the host again after a restore.
     */
    @SuppressLint("ValidFragment")
    public ImageFragment(OnImageDelete imagDeleteListener) {
        this.imagDeleteListener = imagDeleteListener;
    }

    /**
     * The framework uses this no-argument constructor when it recreates the fragment. The listener
     * is then null until onAttach, which sets it for a local image.
     */
    public ImageFragment(){}

    public static ImageFragment newInstance(String imgPath, OnImageDelete imagDeleteListener){
        ImageFragment fragment = new ImageFragment(imagDeleteListener);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, imgPath);
        args.putBoolean(ARG_LOCAL, imagDeleteListener != null);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mImgPath = getArguments().getString(ARG_PARAM);
            // Only local-file mode decodes here. Remote paths are left for Picasso in
            // onActivityCreated.
            if (imagDeleteListener!=null){
               bitmap = BitmapFactory.decodeFile(mImgPath);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        imgV = (ImageView) view.findViewById(R.id.imgV);
        imgV.setImageResource(R.drawable.placeholder);
        ivDelete = (ImageView) view.findViewById(R.id.ivDelete);

        // Without a listener the button is hidden, so the click handler below is reachable only
        // when imagDeleteListener is set.
        if (imagDeleteListener==null){
            ivDelete.setVisibility(View.GONE);
        }

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagDeleteListener.deleteImage(mImgPath);
            }
        });

        return view;
    }

    /**
     * imgV already exists here because onCreateView runs before onActivityCreated.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (imagDeleteListener!=null){
            imgV.setImageBitmap(bitmap);
        }else {
            Picasso.with(getContext())
                    .load(mImgPath)
                    .placeholder(R.drawable.placeholder)
                    .into(imgV);
        }

    }

    /**
     * Package-private, so only classes in this package can supply a delete callback.
     */
    interface OnImageDelete{
        void deleteImage(String img);
    }
}
