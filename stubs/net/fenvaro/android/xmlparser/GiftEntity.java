package net.fenvaro.android.xmlparser;

/** Stand-in for the maker's promotion SDK: one promoted app. */
public class GiftEntity {
    public String title;
    public String packageName;
}
