package com.renmetro.software.view.display.item;

import com.renmetro.software.controller.Controller;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.view.display.item.layout.ItemLayout;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.SeparatorMenuItem;

/* The SearchDisplay class is a parent class for displays that list the results of a search over the whole repository. */
public abstract class SearchDisplay extends ItemDisplay {
    
    /* Creates a search display with the given title, icon, and layouts. */
    public SearchDisplay(String title, String icon, ItemLayout<?>[] layouts) {
        super(title, icon, layouts);
    }
    
    /* Returns the context menu. */
    @Override
    public ContextMenu getContextMenu() {
        // Called from the constructor of ItemDisplay: the actions read the layout only when they run.
        ContextMenu context = new ContextMenu();
        // getScene() is read when the action runs, so the display must be in a scene by then.
        context.getItems().add(UIUtility.getMenuItem("EXPORT", "export.png", e -> Controller.exportItems(this.getScene().getWindow(), this.layout.getSelectedItems())));
        context.getItems().add(new SeparatorMenuItem());
        context.getItems().add(UIUtility.getMenuItem("DELETE", "delete.png", e -> Controller.delete(this.layout.getSelectedItems())));
        // Rename acts on a single selected item, while the other actions take the whole selection.
        context.getItems().add(UIUtility.getMenuItem("RENAME", "rename.png", e -> Controller.rename(this.layout.getSelectedItem())));
        context.getItems().add(new SeparatorMenuItem());
        context.getItems().add(UIUtility.getMenuItem("UPDATE_TAGS", "tag.png", e -> Controller.updateTags(this.layout.getSelectedItems())));
        context.getItems().add(new SeparatorMenuItem());
        context.getItems().add(UIUtility.getMenuItem("REFRESH", "refresh.png", e -> Controller.refresh()));
        return context;
    }
    
    /* Filters the items by searching for the text of the search field. */
    @Override
    protected void filter() {
        // Every filter change starts a new repository search; the subclass decides which
        // controller search runs.
        this.search(this.search.getText());
    }
    
    /* Searches the repository for the given text (null or blank for every item). */
    protected abstract void search(String text);
}
