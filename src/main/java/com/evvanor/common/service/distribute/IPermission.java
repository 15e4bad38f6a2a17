/*
 * Has the same parameters as Activity.onRequestPermissionsResult, for passing permission results
 * on to a module.
 */
package com.evvanor.common.service.distribute;

public interface IPermission {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
