/*
 * Shows items as a sortable table of name, type, size and tags, using the items, opening and drag
 * tracking kept by ItemLayout. The constructor links the selection model to Controller.select. It
 * gives each row a double-click that calls open and registers the row as a drag destination
 * through track, then builds the columns through getColumn. display copies the base class's items
 * into the table and sorts again. getSelectedItems returns a copy of the selection model's list.
 */
package com.renmetro.software.view.display.item.layout;

import com.renmetro.lib.repository.FileItem;
import com.renmetro.lib.repository.Item;
import com.renmetro.software.controller.Controller;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;
import com.renmetro.software.view.Details;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseButton;

/* The ListLayout class shows the items in a table of name, type, size and tags. */
public class ListLayout extends ItemLayout<TableView<Item>> {
    
    /* Creates a list layout. */
    public ListLayout(boolean multiple, boolean open) {
        super(new TableView<>(), multiple, open);
        // An empty label replaces JavaFX's default placeholder text, so an empty table shows
        // nothing.
        this.control.setPlaceholder(new Label());
        this.control.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        this.control.getSelectionModel().setSelectionMode(multiple ? SelectionMode.MULTIPLE : SelectionMode.SINGLE);
        // Only a non-null new selection reaches the controller; clearing the selection reports
        // nothing.
        this.control.getSelectionModel().selectedItemProperty().addListener((observable, oldItem, newItem) -> {
            if (newItem != null) {
                Controller.select(newItem);
            }
        });
        
        /* Setup the rows for opening and as drag destinations. */
        this.control.setRowFactory(table -> {
            TableRow<Item> row = new TableRow<>();
            row.setOnMouseClicked(e -> {
                // isEmpty excludes the filler rows below the last item, whose getItem is null.
                if (e.getButton() == MouseButton.PRIMARY && e.getClickCount() == 2 && !row.isEmpty()) {
                    this.open(row.getItem());
                }
            });
            // The supplier reads the row's item when the drag happens, because the table reuses
            // rows for different items as it scrolls.
            this.track(row, row::getItem);
            return row;
        });
        
        /* Setup the columns. */
        TableColumn<Item, Item> size = this.getColumn("SIZE", Details::getSize, 80.0);
        // Sizes sort by length rather than by the shown text. Directories and files with a null
        // length get -1, so in ascending order a folder (-1) comes before a 0-byte file (0).
        size.setComparator(Comparator.comparingLong(item -> item instanceof FileItem && ((FileItem)item).getLength() != null ? ((FileItem)item).getLength() : -1L));
        // Columns are added in the order name, type, size, tags; size is added third, after its
        // own comparator replaced the text one.
        this.control.getColumns().add(this.getColumn("NAME", Item::getName, 250.0));
        this.control.getColumns().add(this.getColumn("TYPE", Details::getType, 80.0));
        this.control.getColumns().add(size);
        this.control.getColumns().add(this.getColumn("TAGS", Details::getTags, 150.0));
    }
    
    @Override
    public String getTitle() {
        return "LIST_VIEW";
    }
    
    @Override
    public String getIcon() {
        return "list.png";
    }
    
    @Override
    public List<Item> getSelectedItems() {
        // A copy, so callers do not hold the selection model's live list.
        return new ArrayList<>(this.control.getSelectionModel().getSelectedItems());
    }
    
    @Override
    protected void display() {
        // setAll replaces the table's rows with the base class's current item list.
        this.control.getItems().setAll(this.items);
        // New items keep the order of the sorted column, if the user chose one.
        this.control.sort();
    }
    
    /* Returns a column of the given text; the name column also shows the item's icon. */
    protected TableColumn<Item, Item> getColumn(String key, Function<Item, String> text, double width) {
        // The key is used twice: to look up the header text and, in the cell factory, to decide
        // whether the icon is drawn.
        TableColumn<Item, Item> column = new TableColumn<>(Messages.getMessages().get(MessageType.LABEL, key));
        column.setPrefWidth(width);
        // The cell value is the whole item, so one cell factory can apply any text function and
        // the name column can also draw the icon.
        column.setCellValueFactory(data -> new ReadOnlyObjectWrapper<>(data.getValue()));
        // Sorting compares the same text the cells show, ignoring case and putting null text
        // first, so "A.txt" sorts before "b.txt".
        column.setComparator(Comparator.comparing(text, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)));
        column.setCellFactory(c -> new TableCell<>() {
            @Override
            protected void updateItem(Item item, boolean empty) {
                super.updateItem(item, empty);
                // Text and graphic are cleared for empty or null cells, because a reused cell
                // would otherwise keep the previous item's content.
                this.setText(empty || item == null ? null : text.apply(item));
                // Only the NAME column draws a 16-pixel icon, taken from the same getImageView the
                // grid uses at 48 pixels.
                this.setGraphic(empty || item == null || !"NAME".equals(key) ? null : ListLayout.this.getImageView(item, 16.0));
            }
        });
        return column;
    }
}
