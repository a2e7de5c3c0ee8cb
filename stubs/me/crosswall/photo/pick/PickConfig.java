// Stand-in for the photo-picker library (me.crosswall.photo.pick), which cannot be had.
package me.crosswall.photo.pick;

public class PickConfig {

    public static final int MODE_MULTIP_PICK = 2;
}
