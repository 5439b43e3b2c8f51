/*
 * Report payload holding a name, a version, nested daily counts and a flat map of extra counts. It
 * is built through the nested Builder: callers chain the with methods and then call build, which
 * copies the builder's four fields into a new ReportData through the builder's static accessors.
 * Both maps are passed by reference at each step, so the builder, every report it builds and the
 * caller all share the same map objects.
 */
package com.xiaomi.onetrack.bean;

import java.util.HashMap;

public class ReportData {

    private String name;
    private int version;
    /**
     * Outer map keys select an inner map of string keys to integer counts; this field has package
     * access, unlike the other three.
     */
    HashMap<String, HashMap<String, Integer>> dailyCounts;
    private HashMap<String, Integer> extras;

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtras(HashMap<String, Integer> extras) {
        this.extras = extras;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDailyCounts(HashMap<String, HashMap<String, Integer>> dailyCounts) {
        this.dailyCounts = dailyCounts;
    }

    public HashMap<String, HashMap<String, Integer>> getDailyCounts() {
        return dailyCounts;
    }

    public HashMap<String, Integer> getExtras() {
        return extras;
    }

    /**
     * Private, so build is the only way to create a report; any field never set on the builder
     * stays null, or 0 for the version.
     */
    private ReportData(Builder builder) {
        this.name = Builder.getName(builder);
        this.version = Builder.getVersion(builder);
        this.dailyCounts = Builder.getDailyCounts(builder);
        this.extras = Builder.getExtras(builder);
    }

    /**
     * Each with method returns the same builder for chaining, and build may be called more than
     * once, giving separate reports that share the same maps.
     */
    public static class Builder {
        private String name;
        private int version;
        private HashMap<String, HashMap<String, Integer>> dailyCounts;
        private HashMap<String, Integer> extras;

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static int getVersion(Builder builder) {
            return builder.version;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withExtras(HashMap<String, Integer> extras) {
            this.extras = extras;
            return this;
        }

        public Builder withVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder withDailyCounts(HashMap<String, HashMap<String, Integer>> dailyCounts) {
            this.dailyCounts = dailyCounts;
            return this;
        }

        public ReportData build() {
            return new ReportData(this);
        }

        /**
         * Returns a raw HashMap; the constructor assigns it to a typed field without a cast, which
         * compiles only as an unchecked conversion.
         */
        public static HashMap getDailyCounts(Builder builder) {
            return builder.dailyCounts;
        }

        public static HashMap getExtras(Builder builder) {
            return builder.extras;
        }
    }

}
