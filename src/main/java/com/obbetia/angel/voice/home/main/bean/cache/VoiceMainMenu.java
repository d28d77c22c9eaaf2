/*
 * Describes one home menu: an int id, a display name and three icon URLs for the focused,
 * unselected and selected states. A new instance has the id INVALID_MENU_ID until setMenuId is
 * called.
 */
package com.obbetia.angel.voice.home.main.bean.cache;

/**
 * Info of main menu
 *
 */
public class VoiceMainMenu {

    /**
     * Marker for a menu id that was never set. It is public because VoiceHomeTemplate also uses it
     * as its default id.
     */
    public static final int INVALID_MENU_ID = -1;

    private int menuId = INVALID_MENU_ID;
    private String menuName;
    private String iconUrlFocus;
    private String iconUrlUnselect;
    private String iconUrlSelect;

    public int getMenuId() {
        return this.menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getIconUrlFocus() {
        return iconUrlFocus;
    }

    public void setIconUrlFocus(String iconUrlFocus) {
        this.iconUrlFocus = iconUrlFocus;
    }

    public String getIconUrlUnselect() {
        return iconUrlUnselect;
    }

    public void setIconUrlUnselect(String iconUrlUnselect) {
        this.iconUrlUnselect = iconUrlUnselect;
    }

    public String getIconUrlSelect() {
        return iconUrlSelect;
    }

    public void setIconUrlSelect(String iconUrlSelect) {
        this.iconUrlSelect = iconUrlSelect;
    }
}
