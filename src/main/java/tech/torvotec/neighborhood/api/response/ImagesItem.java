package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of an ad. Serializable because it travels inside AdsItem as an Intent extra.
 */
public class ImagesItem implements Serializable {

    @SerializedName("image_url")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
