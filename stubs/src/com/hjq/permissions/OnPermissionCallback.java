// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions), not served by the registry.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: at least one was refused for good (the system no longer asks). */
    default void onDenied(List<String> permissions, boolean never) { }
}
