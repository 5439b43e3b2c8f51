/*
 * Plain mutable holder for one region/language choice. It keeps the country and language codes,
 * their display names and a selected flag. The constructor and setters store values as given, with
 * no validation, so any of the strings may be null. The picker adapter reads the selected flag and
 * both display names.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow.bean;

import com.miui.ixnefen.block.core.MethodRecorder;

public class NewsFeedRegionItem {
    /**
     * The fields are package-private, so code in the bean package can change them directly without
     * going through the setters.
     */
    boolean isSelected;
    String country;
    String language;
    String displayCountry;
    String displayLanguage;

    public NewsFeedRegionItem(boolean isSelected,String country,String language,String displayCountry,String displayLanguage){
        this.isSelected = isSelected;
        this.country = country;
        this.language = language;
        this.displayCountry = displayCountry;
        this.displayLanguage = displayLanguage;
    }

    public String getCountry() {
        MethodRecorder.i(12086);
        MethodRecorder.o(12086);
        return country;
    }

    public String getLanguage() {
        MethodRecorder.i(12087);
        MethodRecorder.o(12087);
        return language;
    }

    public boolean isSelected() {
        MethodRecorder.i(12089);
        MethodRecorder.o(12089);
        return isSelected;
    }

    public String getDisplayCountry() {
        MethodRecorder.i(12090);
        MethodRecorder.o(12090);
        return displayCountry;
    }

    public String getDisplayLanguage() {
        MethodRecorder.i(12092);
        MethodRecorder.o(12092);
        return displayLanguage;
    }

    public void setCountry(String country) {
        MethodRecorder.i(12094);
        this.country = country;
        MethodRecorder.o(12094);
    }

    public void setDisplayCountry(String displayCountry) {
        MethodRecorder.i(12091);
        this.displayCountry = displayCountry;
        MethodRecorder.o(12091);
    }

    public void setDisplayLanguage(String displayLanguage) {
        MethodRecorder.i(12093);
        this.displayLanguage = displayLanguage;
        MethodRecorder.o(12093);
    }

    public void setLanguage(String language) {
        MethodRecorder.i(12095);
        this.language = language;
        MethodRecorder.o(12095);
    }

    /**
     * Only this flag is read to check the row's checkbox. Callers must rebind the row for a change
     * to appear.
     */
    public void setSelected(boolean selected) {
        MethodRecorder.i(12088);
        isSelected = selected;
        MethodRecorder.o(12088);
    }
}
