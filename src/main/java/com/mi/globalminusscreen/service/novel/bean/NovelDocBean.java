/*
 * Holds a listing of novels together with a list URL and a home deeplink. Each accessor only reads
 * or assigns its field, between MethodRecorder.i and MethodRecorder.o calls that share one number
 * per method.
 */
package com.mi.globalminusscreen.service.novel.bean;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class NovelDocBean {

    private String list_url;
    private String home_deeplink;
    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * changes made to the list by any holder show through this bean; it is null until set.
     */
    private List<NovelsBean> novels;

    public NovelDocBean() {
    }

    public String getHome_deeplink() {
        MethodRecorder.i(12932);
        String str = this.home_deeplink;
        MethodRecorder.o(12932);
        return str;
    }

    public String getList_url() {
        MethodRecorder.i(12930);
        String str = this.list_url;
        MethodRecorder.o(12930);
        return str;
    }

    public List<NovelsBean> getNovels() {
        MethodRecorder.i(12934);
        List<NovelsBean> list = this.novels;
        MethodRecorder.o(12934);
        return list;
    }

    public void setHome_deeplink(String home_deeplink) {
        MethodRecorder.i(12933);
        this.home_deeplink = home_deeplink;
        MethodRecorder.o(12933);
    }

    public void setList_url(String list_url) {
        MethodRecorder.i(12931);
        this.list_url = list_url;
        MethodRecorder.o(12931);
    }

    public void setNovels(List<NovelsBean> novels) {
        MethodRecorder.i(12935);
        this.novels = novels;
        MethodRecorder.o(12935);
    }

}
