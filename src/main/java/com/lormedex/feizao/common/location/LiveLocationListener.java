/*
 * Callbacks for a location request: a fix, or why there is none.
 */
package com.lormedex.feizao.common.location;

public interface LiveLocationListener {
    void onLocationReceived(LocationBean location);

    void onPermissionDenied();

    void onLocationDisabled();

    void onLocationError(int code, String info);
}
