/*
 * Holds an operation response: a list of Operation entries, a Meta block with a version, a group
 * and an hmMd5 string, and a region string. No field is checked or given a default, so object
 * fields stay null and version stays 0 until set. Getters hand back the stored references as they
 * are.
 */
package com.mi.globalminusscreen.service.operation.bean;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class OperationResponse {

    private List<Operation> list;
    private Meta meta;
    private String region;

    /**
     * Returns the list it holds, not a copy, so changes made by the caller show up in this
     * response.
     */
    public List<Operation> getList() {
        MethodRecorder.i(13106);
        List<Operation> list = this.list;
        MethodRecorder.o(13106);
        return list;
    }

    public Meta getMeta() {
        MethodRecorder.i(13108);
        Meta meta = this.meta;
        MethodRecorder.o(13108);
        return meta;
    }

    public String getRegion() {
        MethodRecorder.i(13110);
        String region = this.region;
        MethodRecorder.o(13110);
        return region;
    }

    public void setList(List<Operation> list) {
        MethodRecorder.i(13107);
        this.list = list;
        MethodRecorder.o(13107);
    }

    public void setMeta(Meta meta) {
        MethodRecorder.i(13109);
        this.meta = meta;
        MethodRecorder.o(13109);
    }

    public void setRegion(String region) {
        MethodRecorder.i(13111);
        this.region = region;
        MethodRecorder.o(13111);
    }

    /**
     * Static nested class, so a Meta can exist without an enclosing OperationResponse.
     */
    public static final class Meta {

        /**
         * A primitive, so it reads 0 when never set.
         */
        private int version;
        private String group;
        private String hmMd5;

        public String getGroup() {
            MethodRecorder.i(13140);
            String group = this.group;
            MethodRecorder.o(13140);
            return group;
        }

        public String getHmMd5() {
            MethodRecorder.i(13142);
            String hmMd5 = this.hmMd5;
            MethodRecorder.o(13142);
            return hmMd5;
        }

        public int getVersion() {
            MethodRecorder.i(13138);
            int version = this.version;
            MethodRecorder.o(13138);
            return version;
        }

        public void setGroup(String group) {
            MethodRecorder.i(13141);
            this.group = group;
            MethodRecorder.o(13141);
        }

        public void setHmMd5(String hmMd5) {
            MethodRecorder.i(13143);
            this.hmMd5 = hmMd5;
            MethodRecorder.o(13143);
        }

        public void setVersion(int version) {
            MethodRecorder.i(13139);
            this.version = version;
            MethodRecorder.o(13139);
        }
    }
}
