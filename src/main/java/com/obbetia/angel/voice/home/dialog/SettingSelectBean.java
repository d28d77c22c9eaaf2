package com.obbetia.angel.voice.home.dialog;

/**
 * One row of SettingSelectDialog: the shown name, the id handed back on a click (voice or
 * language id), the icon (a drawable id shown through a res:/// uri), whether it is the selected
 * row and whether it shows the remote-control mark.
 */
public class SettingSelectBean {
    private String content;
    private String descript;
    private int iconUrl;
    private boolean select;
    private boolean showYkq;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public int getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(int iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowYkq() {
        return showYkq;
    }

    public void setShowYkq(boolean showYkq) {
        this.showYkq = showYkq;
    }

    @Override
    public String toString() {
        return "SettingSelectBean{content='" + content + "', descript='" + descript + "', select=" + select + "}";
    }
}
