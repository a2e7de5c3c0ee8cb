// Stand-in for the photo model of the photo-picker library (me.crosswall.photo.pick), which cannot
// be had: one image of the grid.
package me.crosswall.photo.pick.model;

public class Photo {

    private int id;
    private int itemType;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
