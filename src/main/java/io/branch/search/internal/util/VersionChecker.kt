package io.branch.search.internal.util

internal object VersionChecker {
    /**
     * Gets as whether or not this is a beta release.
     *
     * @return true if this is a beta release, otherwise false.
     */
    fun isBeta(version: String) : Boolean {
        // matches needs the whole string; no number may have a leading zero. "1.2.3-beta1" and
        // "1.2.3-beta.1" pass, but "1.02.3-beta1" fails.
        return "(0|([1-9]\\d*))\\.(0|([1-9]\\d*))\\.(0|([1-9]\\d*))(-beta[.]?[1-9]\\d*)$".toRegex().matches(version)
    }

    /**
     * Gets as whether or not this is an alpha release.
     *
     * @return true if this is an alpha release, otherwise false.
     */
    fun isAlpha(version: String) : Boolean {
        return "(0|([1-9]\\d*))\\.(0|([1-9]\\d*))\\.(0|([1-9]\\d*))(-alpha[.]?[1-9]\\d*)$".toRegex()
            .matches(version)
    }

    /**
     * Gets as whether or not this is a release candidate.
     *
     * @return true if this is a release candidate, otherwise false.
     */
    fun isReleaseCandidate(version: String) : Boolean {
        // An rc suffix may follow an optional patch suffix, for example "1.2.3-rc1" or
        // "1.2.3-patch2-rc1".
        return "(0|([1-9]\\d*))\\.(0|([1-9]\\d*))\\.(0|([1-9]\\d*))(-patch[1-9]\\d*)?-rc[1-9]\\d*$".toRegex()
            .matches(version)
    }

    /**
     * Gets as whether or not this is a patch release.
     *
     * @return true if this is a patch release.
     */
    fun isPatch(version: String) : Boolean {
        // The patch suffix is optional, so a plain "1.2.3" counts as a patch.
        return "(0|([1-9]\\d*))\\.(0|([1-9]\\d*))\\.(0|([1-9]\\d*))(-patch[1-9]\\d*)?$".toRegex().matches(version)
    }

    /**
     * Gets whether or not this version matches the format of _valid versions_.
     *
     * @return true if this version is a valid format.
     */
    fun isValid(version: String) : Boolean {
        return this.isBeta(version) || this.isAlpha(version) || this.isStaging(version)
    }

    /**
     * Gets as whether or not this is a patch release or a release candidate.
     *
     * @return true if this is a staging release, otherwise false.
     */
    fun isStaging(version: String) : Boolean {
        return this.isReleaseCandidate(version) || this.isPatch(version)
    }

    /**
     * A utility method used to get the build environment we are in based on the
     * current version.
     *
     * @return The current build environment.
     */
    fun environmentFor(debug: Boolean, version: String = "6.1.7") : String {
        // Debug builds map rc and patch versions to staging. Release builds map only patch
        // versions to production, so "6.1.7" gives production, "6.1.7-rc1" gives pre-production,
        // and "6.1" gives invalid.
        return if (debug) {
            if (isStaging(version)) "staging" else "development"
        } else {
            if (isPatch(version)) "production"
            else if (isValid(version)) "pre-production"
            else "invalid"
        }
    }
}
