/*
 * Two hooks, one for role creation and one for level change, each given the Activity and the
 * QxRoleData.
 */
package com.evvanor.common.service.distribute;

import android.app.Activity;

import com.evvanor.common.model.QxRoleData;

/**
 * 角色数据统计
 */
public interface IRoleDataAnaly {
    void roleCreate(Activity activity, QxRoleData data);

    void roleLevelUpdate(Activity activity, QxRoleData data);
}
