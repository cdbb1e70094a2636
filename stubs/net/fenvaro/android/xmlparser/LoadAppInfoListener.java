package net.fenvaro.android.xmlparser;

import java.util.ArrayList;

/** Stand-in for the maker's promotion SDK: told when the promoted-app list has loaded. */
public interface LoadAppInfoListener {
    void onAppInfoLoaded(ArrayList<GiftEntity> list);
}
