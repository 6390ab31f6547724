/*
 * Callback that VersionCheckTask invokes with the server's version info on success.
 */
package tech.torvotec.neighborhood.activities.home;

import tech.torvotec.neighborhood.api.response.VersionInfo;

public interface OnUpdateVersionInfo {
    public void onVersionInfoResponse(VersionInfo versionInfo);
}
