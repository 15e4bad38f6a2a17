/*
 * Singleton holder for a GoodComment callback whose one method closes the card; callers should
 * null-check getGoodComment before use.
 */
package com.evvanor.common.model;

/**
 * 好评卡。本工程没有创建好评卡的地方，getGoodComment 为空
 */
public class GoodCommentInfo {

    public interface GoodComment {
        void closeGoodComment();
    }

    private static GoodCommentInfo instance;
    private GoodComment goodComment;

    public static GoodCommentInfo getInstance() {
        if (instance == null) {
            instance = new GoodCommentInfo();
        }
        return instance;
    }

    public GoodComment getGoodComment() {
        return goodComment;
    }
}
