package ch.prinovik.android.helper;

import android.widget.ImageView;

import ch.prinovik.android.R;

import com.squareup.picasso.Picasso;

public class ImageLoadHelper {

    /**
     * Built from the application context: the app does not register Picasso's own provider, which
     * Picasso.get() needs.
     */
    private static Picasso picasso;

    /**
     * Loads url into imageView; an empty url loads nothing.
     */
    public static void loadImage(ImageView imageView, String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        getPicasso(imageView).load(url)
                .placeholder(R.drawable.core_image_placeholder)
                .error(R.drawable.core_image_placeholder)
                .into(imageView);
    }

    private static synchronized Picasso getPicasso(ImageView imageView) {
        if (picasso == null) {
            picasso = new Picasso.Builder(imageView.getContext().getApplicationContext()).build();
        }
        return picasso;
    }
}
