package com.example.jarvis.customer.model;

/**
 * One row of the slide menu: its title and the drawable resource id of its icon.
 */
public class MenuItem {
    private final String title;
    private final int icon;

    public MenuItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
