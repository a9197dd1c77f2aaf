package com.renmetro.software.view.display.item;

import com.renmetro.lib.repository.DirectoryItem;
import com.renmetro.lib.repository.Item;
import com.renmetro.software.controller.Controller;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.ui.Colors;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.core.util.Utility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;
import com.renmetro.software.view.Details;
import com.renmetro.software.view.display.Display;
import com.renmetro.software.view.display.item.layout.ItemLayout;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

/* The ItemDisplay class is a parent class for displays that show an item with selectable layouts. */
public abstract class ItemDisplay extends Display {
    
    /* The containers and the search field. */
    protected final BorderPane[] pane;
    protected final HBox[] box;
    protected final TextField search;
    
    /* The details panel. */
    protected final Details details = new Details(false);
    
    /* The item and layout. */
    protected Item item;
    protected ItemLayout<?> layout;
    
    /* Creates an item display with the given title, icon, and layouts. */
    public ItemDisplay(String title, String icon, ItemLayout<?>[] layouts) {
        super(title, icon);
        this.details.white();
        
        /* Setup the search field. */
        this.search = new TextField();
        this.search.setFocusTraversable(false);
        this.search.setPromptText(Messages.getMessages().get(MessageType.LABEL, "SEARCH"));
        this.search.setPrefWidth(250.0);
        // Filtering runs on every key release, including keys that do not change the text.
        this.search.setOnKeyReleased(e -> {
            this.filter();
        });
        
        /* Setup the toolbar. */
        this.box = new HBox[4];
        this.box[2] = new HBox();
        this.box[2].setPadding(new Insets(5.0));
        this.box[2].setAlignment(Pos.CENTER_LEFT);
        this.box[2].getChildren().addAll(UIUtility.getHorizontalSpace(5), UIUtility.getText(MessageType.LABEL, title, "text-display-header"));
        this.box[3] = new HBox();
        this.box[3].setPadding(new Insets(5.0));
        this.box[3].setAlignment(Pos.CENTER_RIGHT);
        // Building the buttons also attaches the context menu to every layout's control, so
        // getContextMenu() is called from the constructor before subclass fields are set.
        this.box[3].getChildren().addAll(this.getButtons(layouts));
        this.box[1] = new HBox();
        this.box[1].setPadding(new Insets(0.0, 5.0, 0.0, 0.0));
        this.box[1].setAlignment(Pos.CENTER);
        this.box[1].getChildren().addAll(this.search);
        this.box[0] = new HBox();
        // Nesting: pane[0] holds pane[1] (toolbar pane[3] on top) and pane[2] (header pane[4] on
        // top, layout in center); the details panel later goes on pane[0]'s right.
        this.pane = new BorderPane[5];
        this.pane[4] = new BorderPane();
        this.pane[4].setCenter(this.box[2]);
        this.pane[4].setRight(this.box[3]);
        this.pane[3] = new BorderPane();
        this.pane[3].getStyleClass().add("pane-toolbar");
        this.pane[3].setLeft(this.box[0]);
        this.pane[3].setRight(this.box[1]);
        this.pane[2] = new BorderPane();
        this.pane[2].getStyleClass().add("pane-item");
        this.pane[2].setTop(this.pane[4]);
        this.pane[1] = new BorderPane();
        this.pane[1].setTop(this.pane[3]);
        this.pane[0] = new BorderPane();
        this.pane[0].setTop(this.pane[1]);
        this.pane[0].setCenter(this.pane[2]);
        // Requires at least one layout; an empty array throws here. The first layout is the
        // initial one, and display() runs now while item is still null, so the display area starts
        // cleared.
        this.setLayout(layouts[0]);
    }
    
    /* Returns the context menu. */
    public abstract ContextMenu getContextMenu();
    
    /* Updates the display based on the given event. */
    @Override
    public void update(EventType type, Object... values) {
        switch (type) {
            case CLOSE:
                /* Clear the item. */
                this.setItem(null);
                break;
            case DELETEACTION:
                /* Delete the items. */
                Controller.delete(this.layout.getSelectedItems());
                break;
            case FILTER:
            case FILTERDELETED:
            case FILTERRECENT:
            case FILTERSEARCH:
            case FILTERSEARCHEXTENSION:
                /* Update the layout. */
                this.layout.update(Utility.getParameter(values));
                break;
            case LOAD:
                /* Load the item. */
                this.setItem(Utility.getParameter(values));
                break;
            case REFRESH:
                /* Filter the items. */
                this.filter();
                break;
            case SELECT:
                /* Display the details. */
                this.details.load(Utility.getParameter(values), Utility.getParameter(values, 1));
                break;
            default:
                break;
        }
    }
    
    /* Displays the item with the current layout. */
    protected void display() {
        if (this.item != null) {
            // Only directory items are shown; any other item leaves the previous content in place
            // instead of clearing it.
            if (this.item instanceof DirectoryItem) {
                // The layout is refreshed through filter() before being placed, so switching
                // layouts shows the current search result.
                this.filter();
                this.pane[2].setCenter(this.layout);
                
                /* Update the display area. */
                this.setCenter(this.pane[0]);
            }
        } else {
            /* Clear the display area. */
            this.setCenter(null);
        }
    }
    
    /* Enables the context menu for the given control. */
    protected void enableContextMenu(Control control) {
        if (control != null) {
            control.setContextMenu(this.getContextMenu());
        }
    }
    
    /* Filters the contents of the item. */
    protected abstract void filter();
    
    /* Returns the buttons for the given layouts. */
    protected List<Button> getButtons(ItemLayout<?>[] layouts) {
        List<Button> buttons = new ArrayList<>();
        
        for (ItemLayout<?> layout : layouts) {
            this.initialize(layout.getControl());
            // Each button captures its own layout, so clicking it reinstalls that exact instance
            // rather than a copy.
            buttons.add(UIUtility.getButton(null, layout.getTitle(), "button-display", layout.getIcon(), Colors.GRAY, e -> {
                /* Set the current layout. */
                this.setLayout(layout);
            }));
        }
        
        /* Add the details button. */
        buttons.add(UIUtility.getButton(null, "VIEW_DETAILS", "button-display", "info.png", Colors.GRAY, e -> {
            /* Toggle the details. */
            this.toggleDetails();
        }));
        // Padding is zeroed on the details button as well as the layout buttons.
        buttons.forEach(button -> {
            button.setPadding(new Insets(0.0));
        });
        
        return buttons;
    }
    
    /* Initializes the given control. */
    protected void initialize(Control control) {
        /* Enable the context menu for the control. */
        this.enableContextMenu(control);
    }
    
    /* Sets the item. */
    protected void setItem(Item item) {
        this.item = item;
        
        /* Clear the search filter. */
        this.search.setText(null);
        
        /* Request the URL of the item. */
        Controller.getURL(item);
        
        /* Display the item. */
        this.display();
    }
    
    /* Sets the layout. */
    protected void setLayout(ItemLayout<?> layout) {
        this.layout = layout;
        
        /* Display the item. */
        this.display();
    }
    
    /* Toggles the details. */
    protected void toggleDetails() {
        // The right slot of pane[0] is used only for the details panel, so its emptiness is the
        // toggle state.
        if (this.pane[0].getRight() == null) {
            /* Show the details panel. */
            this.pane[0].setRight(this.details);
        } else {
            /* Hide the details panel. */
            this.pane[0].setRight(null);
        }
    }
}
