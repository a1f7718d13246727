/*
 * Gson model of the image-list reply: a status string and a list of items, each holding one image
 * URL. ImageLoadCallback reads the status and list, and ImageAdapter reads the URLs.
 */
package com.zalroren.View_images;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageListResponse {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null if "images_list" is absent. ImageLoadCallback passes it to addAll, which throws
     * on null and ends in that callback's error toast.
     */
    @SerializedName("images_list")
    @Expose
    private List<ImageListResponse.ImageItem> images = null;


    public List<ImageListResponse.ImageItem> getImages() {
        return images;
    }

    public String getStatus() {
        return status;
    }

    public class ImageItem {

        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
