package com.renmetro.software.view.display;

import com.renmetro.software.core.event.EventListener;

import javafx.scene.layout.BorderPane;

/* The Display class is the parent class of the views shown beside the side panel. */
public abstract class Display extends BorderPane implements EventListener {
    
    /* The title (a label message key) and the icon (an image name). */
    protected String title;
    protected String icon;
    
    /* Creates a display with the given title and icon. */
    public Display(String title, String icon) {
        // Both fields are protected and not final, so subclasses may change them after
        // construction.
        this.title = title;
        this.icon = icon;
    }
    
    /* Returns the title. */
    public String getTitle() {
        return this.title;
    }
    
    /* Returns the icon. */
    public String getIcon() {
        return this.icon;
    }
}
