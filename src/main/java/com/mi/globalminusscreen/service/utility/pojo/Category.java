/*
 * Holds one category entry as mutable fields behind getters and setters. A category can nest other
 * categories through its similar list and through a single fallback item. Every method calls
 * MethodRecorder.i and later MethodRecorder.o with one shared number. Equality and hashing cover
 * all eighteen fields, nested categories included, so two separately built objects with the same
 * content compare equal.
 */
package com.mi.globalminusscreen.service.utility.pojo;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping members changes it, and streams written with the old shape can no longer be
 * read.
 */
public class Category implements Serializable {

    private String title;
    private String desc;
    private String url_icon;
    private String url_action;
    private String packageName;
    private String className;
    private String action;
    private String id;
    /**
     * When a Category goes through Java serialization, this list and its Extra elements must be
     * serializable too, or writing fails with NotSerializableException.
     */
    private List<Extra> extra;

    private String launchMode;
    private boolean openInBrowser;
    private boolean launchWithAction;
    private boolean quick_app;
    /**
     * Nested categories that equals and hashCode walk into; this list and fallback_item must never
     * lead back to an enclosing item, or those calls recurse without end.
     */
    private List<Category> similar_category;
    private String deepLink;
    private Category fallback_item;
    private boolean hybrid_launch;
    private boolean chrome_launch;

    public String getAction() {
        MethodRecorder.i(12869);
        MethodRecorder.o(12869);
        return action;
    }

    public String getClassName() {
        MethodRecorder.i(12867);
        MethodRecorder.o(12867);
        return className;
    }

    public String getDeepLink() {
        MethodRecorder.i(12887);
        MethodRecorder.o(12887);
        return deepLink;
    }

    public String getDesc() {
        MethodRecorder.i(12861);
        MethodRecorder.o(12861);
        return desc;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this Category and
     * its hash code.
     */
    public List<Extra> getExtra() {
        MethodRecorder.i(12871);
        MethodRecorder.o(12871);
        return extra;
    }

    public Category getFallback_item() {
        MethodRecorder.i(12889);
        MethodRecorder.o(12889);
        return fallback_item;
    }

    public String getId() {
        MethodRecorder.i(12885);
        MethodRecorder.o(12885);
        return id;
    }

    public String getLaunchMode() {
        MethodRecorder.i(12873);
        MethodRecorder.o(12873);
        return launchMode;
    }

    public String getPackageName() {
        MethodRecorder.i(12877);
        MethodRecorder.o(12877);
        return packageName;
    }

    public List<Category> getSimilar_category() {
        MethodRecorder.i(12883);
        MethodRecorder.o(12883);
        return similar_category;
    }

    public String getTitle() {
        MethodRecorder.i(12859);
        MethodRecorder.o(12859);
        return title;
    }

    public String getUrl_action() {
        MethodRecorder.i(12863);
        MethodRecorder.o(12863);
        return url_action;
    }

    public String getUrl_icon() {
        MethodRecorder.i(12865);
        MethodRecorder.o(12865);
        return url_icon;
    }

    public boolean isChrome_launch() {
        MethodRecorder.i(12893);
        MethodRecorder.o(12893);
        return chrome_launch;
    }

    public boolean isHybrid_launch() {
        MethodRecorder.i(12891);
        MethodRecorder.o(12891);
        return hybrid_launch;
    }

    public boolean isLaunchWithAction() {
        MethodRecorder.i(12879);
        MethodRecorder.o(12879);
        return launchWithAction;
    }

    public boolean isOpenInBrowser() {
        MethodRecorder.i(12875);
        MethodRecorder.o(12875);
        return openInBrowser;
    }

    public boolean isQuick_app() {
        MethodRecorder.i(12881);
        MethodRecorder.o(12881);
        return quick_app;
    }

    public void setAction(String action) {
        MethodRecorder.i(12870);
        this.action = action;
        MethodRecorder.o(12870);
    }

    public void setChrome_launch(boolean chrome_launch) {
        MethodRecorder.i(12894);
        this.chrome_launch = chrome_launch;
        MethodRecorder.o(12894);
    }

    public void setClassName(String className) {
        MethodRecorder.i(12868);
        this.className = className;
        MethodRecorder.o(12868);
    }

    public void setDeepLink(String deepLink) {
        MethodRecorder.i(12888);
        this.deepLink = deepLink;
        MethodRecorder.o(12888);
    }

    public void setDesc(String desc) {
        MethodRecorder.i(12862);
        this.desc = desc;
        MethodRecorder.o(12862);
    }

    /**
     * Keeps the caller's list reference, so later edits to that list on either side show up here
     * and change the equals and hashCode results.
     */
    public void setExtra(List<Extra> extra) {
        MethodRecorder.i(12872);
        this.extra = extra;
        MethodRecorder.o(12872);
    }

    /**
     * Null is accepted, and equals and hashCode handle it through Objects, so two categories that
     * both lack a fallback still match on this field.
     */
    public void setFallback_item(Category fallback_item) {
        MethodRecorder.i(12890);
        this.fallback_item = fallback_item;
        MethodRecorder.o(12890);
    }

    public void setHybrid_launch(boolean hybrid_launch) {
        MethodRecorder.i(12892);
        this.hybrid_launch = hybrid_launch;
        MethodRecorder.o(12892);
    }

    public void setId(String id) {
        MethodRecorder.i(12886);
        this.id = id;
        MethodRecorder.o(12886);
    }

    public void setLaunchMode(String launchMode) {
        MethodRecorder.i(12874);
        this.launchMode = launchMode;
        MethodRecorder.o(12874);
    }

    public void setLaunchWithAction(boolean launchWithAction) {
        MethodRecorder.i(12880);
        this.launchWithAction = launchWithAction;
        MethodRecorder.o(12880);
    }

    public void setOpenInBrowser(boolean openInBrowser) {
        MethodRecorder.i(12876);
        this.openInBrowser = openInBrowser;
        MethodRecorder.o(12876);
    }

    public void setPackageName(String packageName) {
        MethodRecorder.i(12878);
        this.packageName = packageName;
        MethodRecorder.o(12878);
    }

    public void setQuick_app(boolean quick_app) {
        MethodRecorder.i(12882);
        this.quick_app = quick_app;
        MethodRecorder.o(12882);
    }

    public void setSimilar_category(List<Category> similar_category) {
        MethodRecorder.i(12884);
        this.similar_category = similar_category;
        MethodRecorder.o(12884);
    }

    public void setTitle(String title) {
        MethodRecorder.i(12860);
        this.title = title;
        MethodRecorder.o(12860);
    }

    public void setUrl_action(String url_action) {
        MethodRecorder.i(12864);
        this.url_action = url_action;
        MethodRecorder.o(12864);
    }

    public void setUrl_icon(String url_icon) {
        MethodRecorder.i(12866);
        this.url_icon = url_icon;
        MethodRecorder.o(12866);
    }

    /**
     * Compares every field. Each return path repeats MethodRecorder.o with the number given to
     * MethodRecorder.i at entry, so any new early return needs the same call.
     */
    @Override
    public boolean equals(Object o) {
        MethodRecorder.i(12895);
        if (this == o) {
            MethodRecorder.o(12895);
            return true;
        }
        // A null argument fails instanceof and yields false. Subclass instances pass this test and
        // are then compared field by field.
        if (!(o instanceof Category)) {
            MethodRecorder.o(12895);
            return false;
        }

        Category category = (Category) o;

        // The five booleans are compared directly and the thirteen reference fields through
        // Objects.equals, which treats two nulls as equal and compares lists element by element in
        // order, so [a, b] and [b, a] differ. The && chain stops at the first mismatch, so nested
        // categories are compared only when every earlier field matches.
        boolean result = openInBrowser == category.openInBrowser
                && launchWithAction == category.launchWithAction
                && quick_app == category.quick_app
                && hybrid_launch == category.hybrid_launch
                && chrome_launch == category.chrome_launch
                && Objects.equals(title, category.title)
                && Objects.equals(desc, category.desc)
                && Objects.equals(url_action, category.url_action)
                && Objects.equals(url_icon, category.url_icon)
                && Objects.equals(packageName, category.packageName)
                && Objects.equals(className, category.className)
                && Objects.equals(action, category.action)
                && Objects.equals(id,category.id)
                && Objects.equals(extra, category.extra)
                && Objects.equals(launchMode, category.launchMode)
                && Objects.equals(similar_category, category.similar_category)
                && Objects.equals(deepLink, category.deepLink)
                && Objects.equals(fallback_item, category.fallback_item);

        MethodRecorder.o(12895);
        return result;
    }

    /**
     * Hashes exactly the eighteen fields that equals compares, which keeps equal objects at equal
     * hash codes; a field added to one method must go into the other. Objects.hash boxes each
     * flag, and Boolean hashes true as 1231 and false as 1237, so toggling one flag alone changes
     * the result. Argument order feeds into the result, so reordering the arguments changes every
     * hash.
     */
    @Override
    public int hashCode() {
        MethodRecorder.i(12896);
        int result = Objects.hash(title, desc, url_action, url_icon, packageName, className,
                action, id, extra, launchMode, openInBrowser, launchWithAction, quick_app,
                similar_category, deepLink, fallback_item, hybrid_launch, chrome_launch);
        MethodRecorder.o(12896);
        return result;
    }
}
