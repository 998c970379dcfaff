/*
 * Display data for one product (level, title, subtitle and icon) with plain accessors and no
 * parsing. The level reads 0 and the strings read null until set, and ProductList groups these
 * entries.
 */
package com.zalterix.game.sdk.data;

public class ProductInfo {


    /**
     * 等级
     */
    public int level;
    
    /**
     * 标题
     */
    public String title;
    
    /**
     * 副标题
     */
    public String subtitle;
    
    /**
     * 图标
     */
    public String icon;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
