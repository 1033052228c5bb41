/*
 * Holds one item of the better-management list as GamesJSONParser reads it: id, title (HTML in the
 * test data) and image URL, fixed at construction.
 */
package com.lorlatix.health.tnjfufisheries;

public class Games {

    private String id;
    private String title;
    private String image;

    public Games(String id, String title, String image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
