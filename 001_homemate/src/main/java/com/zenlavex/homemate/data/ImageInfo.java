package com.zenlavex.homemate.data;

import java.io.Serializable;

/**
 * The "imageInfo" part of a scene icon upload reply.
 */
public class ImageInfo implements Serializable {

    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }
}
