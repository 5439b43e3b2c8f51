/*
 * Install state as a status string: index 0 reads "installed", and every other index, not only 1,
 * reads "not_installed".
 */
package io.branch.sdk.workflows.discovery;

public final class InstallStatus extends StatusBase {

    public static final InstallStatus INSTALLED = new InstallStatus(0);
    public static final InstallStatus NOT_INSTALLED = new InstallStatus(1);

    public final int stateIndex;

    public InstallStatus(int stateIndex) {
        super();
        this.stateIndex = stateIndex;
    }

    @Override
    public final String getStatus() {
        return this.stateIndex == 0 ? "installed" : "not_installed";
    }
}
