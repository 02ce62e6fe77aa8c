/*
 * Holds one bottom-bar entry as four text fields with plain getters and setters and no logic.
 */
package com.garnevio.dexuan.entity.resp;

public class BottomBarBean {

    /**
     * default_icon and select_icon are stored separately and neither falls back to the other, so a
     * caller that picks one by selection state gets null if that one was never set.
     */
    private String default_icon;
    private String select_icon;
    private String title;
    private String link_url;

    public String getDefault_icon() {
        return default_icon;
    }

    public void setDefault_icon(String default_icon) {
        this.default_icon = default_icon;
    }

    public String getSelect_icon() {
        return select_icon;
    }

    public void setSelect_icon(String select_icon) {
        this.select_icon = select_icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
