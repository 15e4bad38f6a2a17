/*
 * Holds one init option, a landscape orientation flag that defaults to false.
 */
package com.evvanor.common.model;

/**
 * SDK初始化参数
 */
public class QxInitParams {

    private boolean landScape;

    public boolean isLandScape() {
        return landScape;
    }

    public void setLandScape(boolean landScape) {
        this.landScape = landScape;
    }
}
