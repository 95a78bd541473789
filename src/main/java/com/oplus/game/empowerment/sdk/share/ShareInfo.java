/*
 * Mutable holder of a share request, filled through setters and passed to CommonAction.onShare.
 * Every field stays null until its setter runs, so the receiving host sees null for anything the
 * page left out.
 */
package com.oplus.game.empowerment.sdk.share;

/**
 * What the page asks the host to share.
 */
public class ShareInfo {
    /**
     * Channels the share may go to. setChannels stores the array itself rather than a copy, so the
     * caller's later changes to it show through getChannels.
     */
    private String[] channels;
    private String title;
    private String desc;
    private String link;
    private String iconUrl;
    private String type;
    private String dataUrl;

    public String[] getChannels() { return channels; }
    public void setChannels(String[] channels) { this.channels = channels; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDataUrl() { return dataUrl; }
    public void setDataUrl(String dataUrl) { this.dataUrl = dataUrl; }
}
