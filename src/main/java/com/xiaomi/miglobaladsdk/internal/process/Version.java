package com.xiaomi.miglobaladsdk.internal.process;

public class Version implements Comparable {
    public static final Version NONE = new Version(-1, -1, -1, -1);
    private int major;
    private int minor;
    private int patch;
    private int build;

    public Version(int major, int minor, int patch, int build) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
    }

    /**
     * Returns the difference of the first part that differs; for example, 2.5.0 against 2.3.9
     * gives 5 - 3 = 2. A null argument counts as smaller and gives 1.
     */
    public int compareVersion(Version version) {
        if (version == null) {
            return 1;
        }
        if (this.major != version.major) {
            return this.major - version.major;
        } else if (this.minor != version.minor) {
            return this.minor - version.minor;
        } else {
            return this.patch - version.patch;
        }
    }

    @Override
    public int compareTo(Object o) {
        // Casts without checking, so an argument that is not a Version throws ClassCastException.
        return this.compareVersion((Version) o);
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof Version) {
            Version version = (Version) o;
            if (this.major == version.major && this.minor == version.minor && this.patch == version.patch) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal versions always hash alike.
        return (31 * (31 * this.major + this.minor)) + this.patch;
    }

    @Override
    public String toString() {
        return this.major + "." + this.minor + "." + this.patch + "." + this.build;
    }

}
