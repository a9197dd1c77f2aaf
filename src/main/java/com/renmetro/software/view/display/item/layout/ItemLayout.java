package com.renmetro.software.view.display.item.layout;

import com.renmetro.core.util.CollectionUtility;
import com.renmetro.lib.repository.DirectoryItem;
import com.renmetro.lib.repository.FileItem;
import com.renmetro.lib.repository.Item;
import com.renmetro.software.controller.Controller;
import com.renmetro.software.core.event.EventDispatcher;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.ui.util.ImageCache;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;

/* The ItemLayout class is a parent class for layouts that show a list of items in one control. */
public abstract class ItemLayout<T extends Control> extends BorderPane {
    
    /* The control that shows the items. */
    protected final T control;
    
    /* Whether more than one item can be selected, and whether a double-click opens an item. */
    protected final boolean multiple;
    /**
     * When false, open does nothing, so double-clicks are ignored.
     */
    protected final boolean open;
    
    /* The items shown and the item under the current drag. */
    protected List<Item> items = new ArrayList<>();
    /**
     * Set and cleared by the track handlers. update resets it because the nodes it came from are
     * replaced.
     */
    protected Item destination;
    
    /* Creates a layout around the given control. */
    public ItemLayout(T control, boolean multiple, boolean open) {
        this.control = control;
        this.multiple = multiple;
        this.open = open;
        this.setCenter(control);
    }
    
    /* Returns the control. */
    public T getControl() {
        return this.control;
    }
    
    /* Returns the title (a label message key). */
    public abstract String getTitle();
    
    /* Returns the icon. */
    public abstract String getIcon();
    
    /* Returns the items shown. */
    public List<Item> getItems() {
        return new ArrayList<>(this.items);
    }
    
    /* Returns the selected items, an empty list when there are none. */
    public abstract List<Item> getSelectedItems();
    
    /* Returns the first selected item, or null. */
    public Item getSelectedItem() {
        // The subclass decides the order, so "first" is the first in its selection order.
        return CollectionUtility.first(this.getSelectedItems());
    }
    
    /* Returns the item under the current drag, or null over empty space. */
    public Item getDestinationItem() {
        return this.destination;
    }
    
    /* Shows the given items. */
    public void update(List<Item> items) {
        // The list is never changed afterwards, so previews can step through it.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        this.destination = null;
        this.display();
    }
    
    /* Shows the current items in the control. */
    protected abstract void display();
    
    /* Returns the icon of the given item. */
    protected ImageView getImageView(Item item, double size) {
        ImageView view = ImageCache.getInstance().getImageView(item instanceof DirectoryItem ? "folder.png" : "file.png");
        view.setFitWidth(size);
        view.setFitHeight(size);
        // An icon that is not square fits inside a size-by-size box without being stretched.
        view.setPreserveRatio(true);
        return view;
    }
    
    /* Opens the given item: a directory is loaded, a file is previewed. */
    protected void open(Item item) {
        // An item that is neither a directory nor a file item is ignored.
        if (this.open) {
            if (item instanceof DirectoryItem) {
                Controller.load(item);
            } else if (item instanceof FileItem) {
                // The list is the one set by update, never changed afterwards, so the preview sees
                // the items as shown.
                EventDispatcher.getInstance().dispatch(EventType.PREVIEWITEM, this.items, item);
            }
        }
    }
    
    /* Keeps the item of the given node as the destination while a drag is over it. */
    protected void track(Node node, Supplier<Item> item) {
        node.setOnDragEntered(e -> {
            // The supplier is read at event time. A reused table row shows a different item by
            // then, so the current one is taken.
            this.destination = item.get();
        });
        // JavaFX sends the drop before the exits, so the control's drop handler still sees the
        // destination.
        node.setOnDragExited(e -> {
            // Clears only its own item, so an exit never wipes a destination already set by
            // another node.
            if (this.destination == item.get()) {
                this.destination = null;
            }
        });
    }
}
