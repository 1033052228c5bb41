/*
 * Wraps one image URL for a list row that shows it as a thumbnail.
 */
package com.lorlatix.health.tnjfufisheries;

public class Hero {

    private String imageUrl;

    public Hero(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
