package com.renmetro.software.view.display.item.layout;

import com.renmetro.lib.repository.Item;
import com.renmetro.software.controller.Controller;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.TilePane;
import javafx.scene.text.TextAlignment;

/* The GridLayout class shows the items as tiles of icon and name. */
public class GridLayout extends ItemLayout<ScrollPane> {
    
    /* The tiles and the selected items. */
    protected final TilePane tiles = new TilePane(5.0, 5.0);
    /**
     * Holds items, not tiles, so render matches tiles by their user data. getSelectedItems hands
     * out a copy, so callers never change this list.
     */
    protected final List<Item> selected = new ArrayList<>();
    
    /* Creates a grid layout. */
    public GridLayout(boolean multiple, boolean open) {
        super(new ScrollPane(), multiple, open);
        this.tiles.setPadding(new Insets(5.0));
        this.control.setContent(this.tiles);
        // The tile pane takes the viewport's width, so tiles wrap into rows instead of running off
        // to the right.
        this.control.setFitToWidth(true);
        // The handlers sit on the control and find the tile under the pointer, so a click on empty
        // space clears the selection.
        this.control.addEventHandler(MouseEvent.MOUSE_PRESSED, this::press);
        this.control.addEventHandler(MouseEvent.MOUSE_CLICKED, this::click);
    }
    
    @Override
    public String getTitle() {
        return "GRID_VIEW";
    }
    
    @Override
    public String getIcon() {
        return "grid.png";
    }
    
    @Override
    public List<Item> getSelectedItems() {
        return new ArrayList<>(this.selected);
    }
    
    @Override
    protected void display() {
        // The old tiles are dropped below, so no selection survives a new item list.
        this.selected.clear();
        this.tiles.getChildren().clear();
        for (Item item : this.items) {
            Label tile = new Label(item.getName(), this.getImageView(item, 48.0));
            tile.getStyleClass().add("pane-tile");
            tile.setContentDisplay(ContentDisplay.TOP);
            tile.setAlignment(Pos.TOP_CENTER);
            tile.setTextAlignment(TextAlignment.CENTER);
            tile.setWrapText(true);
            tile.setPrefSize(100.0, 100.0);
            // find and render both read the item from the user data. Without it, a tile can never
            // be picked or marked.
            tile.setUserData(item);
            this.track(tile, () -> item);
            this.tiles.getChildren().add(tile);
        }
    }
    
    /* Returns the item of the tile that holds the given node, or null. */
    protected Item find(Node node) {
        // Walks up from the picked node, which may be the icon or text inside a tile. It stops at
        // the control, so empty space gives null.
        while (node != null && node != this.control) {
            if (node.getUserData() instanceof Item) {
                return (Item)node.getUserData();
            }
            node = node.getParent();
        }
        return null;
    }
    
    /* Updates the selection when a button is pressed. */
    protected void press(MouseEvent e) {
        Item item = this.find(e.getPickResult().getIntersectedNode());
        if (item == null) {
            this.selected.clear();
        } else if (this.multiple && e.isShortcutDown()) {
            if (!this.selected.remove(item)) {
                this.selected.add(item);
            }
        } else if (!this.selected.contains(item)) {
            // A selected item keeps the selection, so several items can be dragged at once.
            this.selected.clear();
            this.selected.add(item);
        }
        this.render();
        // Only reported when the item ends up selected. A shortcut press that removed it, or a
        // press on empty space, selects nothing in the controller.
        if (this.selected.contains(item)) {
            Controller.select(item);
        }
    }
    
    /* Opens the item on a double-click, or selects it alone on a click. */
    protected void click(MouseEvent e) {
        Item item = this.find(e.getPickResult().getIntersectedNode());
        if (item != null && e.getButton() == MouseButton.PRIMARY) {
            if (e.getClickCount() == 2) {
                this.open(item);
            } else if (e.isStillSincePress() && !e.isShortcutDown()) {
                this.selected.clear();
                this.selected.add(item);
                this.render();
            }
        }
    }
    
    /* Marks the selected tiles. */
    protected void render() {
        for (Node tile : this.tiles.getChildren()) {
            // Removed first, so a tile never carries the class twice and an unselected tile loses
            // it.
            tile.getStyleClass().remove("pane-tile-selected");
            if (this.selected.contains(tile.getUserData())) {
                tile.getStyleClass().add("pane-tile-selected");
            }
        }
    }
}
