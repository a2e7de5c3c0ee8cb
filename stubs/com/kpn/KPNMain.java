// Stand-in for the maker's KPN library, which cannot be had. start does nothing.
package com.kpn;

import android.app.Activity;

public class KPNMain {

    public static final KPNMain INSTANCE = new KPNMain();

    public void start(Activity activity) {
    }
}
