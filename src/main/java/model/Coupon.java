/*
 * Plain holder of one coupon's code, texts and applied state, with getters and setters and no
 * checks, so each field stays null or false until it is set. Being Serializable lets a list of
 * these be stored whole between screens.
 */
package model;

import java.io.Serializable;

/**
 * A cart coupon as the cart answer lists it; the list is kept in PrefsStore between screens.
 */
public final class Coupon implements Serializable {
    private String code;
    private String title;
    private String description;
    private String moreInfo;
    /**
     * Starts false; nothing here ties it to code, so callers must set it when they apply or drop a
     * coupon.
     */
    private boolean applied;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }
}
