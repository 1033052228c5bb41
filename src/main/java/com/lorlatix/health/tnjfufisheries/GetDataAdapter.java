/*
 * Plain holder pairing an image title with the server URL of the image; the fields are public, so
 * callers can also set them without the setters.
 */
package com.lorlatix.health.tnjfufisheries;

public class GetDataAdapter {

    public String ImageTitleName;

    public String ImageServerUrl;

    public String getImageServerUrl() {
        return ImageServerUrl;
    }

    public void setImageServerUrl(String imageServerUrl) {
        this.ImageServerUrl = imageServerUrl;
    }

    public String getImageTitleName() {
        return ImageTitleName;
    }

    public void setImageTitleName(String imageName) {
        this.ImageTitleName = imageName;
    }
}
