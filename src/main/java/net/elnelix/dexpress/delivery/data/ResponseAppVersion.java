package net.elnelix.dexpress.delivery.data;

import java.util.List;

/**
 * Server answer to the current-version request; the first entry is the version to compare.
 */
public class ResponseAppVersion {

    private boolean error;
    private List<AppVersion> appVersions;

    public boolean isError() {
        return error;
    }

    public List<AppVersion> getAppVersions() {
        return appVersions;
    }
}
