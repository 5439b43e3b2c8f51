/*
 * Describes one novel entry: numeric id, title, image, description, score, count of open episodes,
 * author and three link strings, plus a public exposure flag. Every private field is reached
 * through a getter and setter that only read or assign it, each wrapped by MethodRecorder.i and
 * MethodRecorder.o with one number per method. The nested AuthorBean follows the same pattern for
 * an author's name and image.
 */
package com.mi.globalminusscreen.service.novel.bean;

import com.miui.ixnefen.block.core.MethodRecorder;

public class NovelsBean {
    /**
     * isExposed is read and written directly rather than through an accessor, so its uses are not
     * wrapped by recorder calls; every new instance starts with it false, and nothing in this
     * class changes it.
     */
    public boolean isExposed = false;
    /**
     * id, score and open_episodes_count use boxed Integer and Double, so they start null and their
     * getters can return null; assigning such a result straight to an int or double throws
     * NullPointerException, so check for null first.
     */
    private Integer id;
    private String title;
    private String image_url;
    private String description;
    private Double score;
    private Integer open_episodes_count;
    /**
     * The author is kept by reference: getAuthor returns the same AuthorBean object, so setting a
     * name or image on that result changes this novel's author too.
     */
    private AuthorBean author;
    private String detail_url;
    private String content_url;
    /**
     * The three link fields are independent strings with no format check: setters accept any value
     * including null or empty, and getters return it unchanged.
     */
    private String deeplink_url;

    public AuthorBean getAuthor() {
        MethodRecorder.i(12922);
        AuthorBean authorBean = this.author;
        MethodRecorder.o(12922);
        return authorBean;
    }

    public String getContent_url() {
        MethodRecorder.i(12926);
        String str = this.content_url;
        MethodRecorder.o(12926);
        return str;
    }

    public String getDeeplink_url() {
        MethodRecorder.i(12928);
        String str = this.deeplink_url;
        MethodRecorder.o(12928);
        return str;
    }

    public String getDescription() {
        MethodRecorder.i(12916);
        String str = this.description;
        MethodRecorder.o(12916);
        return str;
    }

    public String getDetail_url() {
        MethodRecorder.i(12924);
        String str = this.detail_url;
        MethodRecorder.o(12924);
        return str;
    }

    public Integer getId() {
        MethodRecorder.i(12910);
        Integer num = this.id;
        MethodRecorder.o(12910);
        return num;
    }

    public String getImage_url() {
        MethodRecorder.i(12914);
        String str = this.image_url;
        MethodRecorder.o(12914);
        return str;
    }

    public Integer getOpen_episodes_count() {
        MethodRecorder.i(12920);
        Integer num = this.open_episodes_count;
        MethodRecorder.o(12920);
        return num;
    }

    public Double getScore() {
        MethodRecorder.i(12918);
        Double value = this.score;
        MethodRecorder.o(12918);
        return value;
    }

    public String getTitle() {
        MethodRecorder.i(12912);
        String str = this.title;
        MethodRecorder.o(12912);
        return str;
    }

    public void setAuthor(AuthorBean author) {
        MethodRecorder.i(12923);
        this.author = author;
        MethodRecorder.o(12923);
    }

    public void setContent_url(String content_url) {
        MethodRecorder.i(12927);
        this.content_url = content_url;
        MethodRecorder.o(12927);
    }

    public void setDeeplink_url(String deeplink_url) {
        MethodRecorder.i(12929);
        this.deeplink_url = deeplink_url;
        MethodRecorder.o(12929);
    }

    public void setDescription(String description) {
        MethodRecorder.i(12917);
        this.description = description;
        MethodRecorder.o(12917);
    }

    public void setDetail_url(String detail_url) {
        MethodRecorder.i(12925);
        this.detail_url = detail_url;
        MethodRecorder.o(12925);
    }

    public void setId(Integer id) {
        MethodRecorder.i(12911);
        this.id = id;
        MethodRecorder.o(12911);
    }

    public void setImage_url(String image_url) {
        MethodRecorder.i(12915);
        this.image_url = image_url;
        MethodRecorder.o(12915);
    }

    public void setOpen_episodes_count(Integer open_episodes_count) {
        MethodRecorder.i(12921);
        this.open_episodes_count = open_episodes_count;
        MethodRecorder.o(12921);
    }

    public void setScore(Double score) {
        MethodRecorder.i(12919);
        this.score = score;
        MethodRecorder.o(12919);
    }

    public void setTitle(String title) {
        MethodRecorder.i(12913);
        this.title = title;
        MethodRecorder.o(12913);
    }

    /**
     * AuthorBean is a static nested class, so it can be created without any NovelsBean instance;
     * its two fields stay null until their setters are called.
     */
    public static class AuthorBean {
        private String name;
        private String image_url;

        public String getImage_url() {
            MethodRecorder.i(12908);
            String str = this.image_url;
            MethodRecorder.o(12908);
            return str;
        }

        public String getName() {
            MethodRecorder.i(12906);
            String str = this.name;
            MethodRecorder.o(12906);
            return str;
        }

        public void setImage_url(String image_url) {
            MethodRecorder.i(12909);
            this.image_url = image_url;
            MethodRecorder.o(12909);
        }

        public void setName(String name) {
            MethodRecorder.i(12907);
            this.name = name;
            MethodRecorder.o(12907);
        }
    }

}
