/*
 * Builds a file-browsing view on top of ItemDisplay, with list and grid layouts, toolbar and
 * context-menu actions that pass the current folder or selection to Controller, and a breadcrumb
 * path. When a GETURL event arrives, the breadcrumb row in box[2] is rebuilt from the item path.
 * Only the last three path entries get their own buttons, and any earlier ones go into the shared
 * history menu held in the context field. Each control passed to initialize also gets
 * drag-and-drop handlers for moving items and importing files.
 */
package com.renmetro.software.view.display.item.impl;

import com.renmetro.core.util.StringUtility;
import com.renmetro.lib.repository.FileItem;
import com.renmetro.lib.repository.Item;
import com.renmetro.software.controller.Controller;
import com.renmetro.software.core.RootItem;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.ui.Colors;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.core.util.Utility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;
import com.renmetro.software.view.display.item.ItemDisplay;
import com.renmetro.software.view.display.item.layout.GridLayout;
import com.renmetro.software.view.display.item.layout.ItemLayout;
import com.renmetro.software.view.display.item.layout.ListLayout;
import com.renmetro.software.view.util.DragAndDropUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.Labeled;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

/** Display for navigating files. */
public class FileDisplay extends ItemDisplay {

  /** Menu with the history links. */
  protected final ContextMenu context = new ContextMenu();

  /** Constructor. */
  public FileDisplay() {
    // The list layout and the grid layout both get the same flag pair; the toolbar buttons go into
    // box[0] and act on the display's current item or the layout's selection when clicked.
    super("FILES", "file.png",
        new ItemLayout[] { new ListLayout(true, true), new GridLayout(true, true) });

    // Add button.
    box[0].getChildren()
        .add(UIUtility.getButton("ADD_FOLDER", null, "button-toolbar", "folder_new.png", Colors.LIGHT_GRAY,
            e -> Controller.addDirectory(item)));

    // Import button.
    box[0].getChildren()
        .add(UIUtility.getMenuButton("IMPORT", null, "button-toolbar", "import.png", Colors.LIGHT_GRAY,
            UIUtility.getMenuItem("FILES", "file.png", null,
                e -> Controller.importFiles(getScene().getWindow(), item)),
            UIUtility.getMenuItem("FOLDERS", "folder.png", null,
                e -> Controller.importDirectory(getScene().getWindow(), item))));

    // Export button.
    box[0].getChildren()
        .add(UIUtility.getButton("EXPORT", null, "button-toolbar", "export.png", Colors.LIGHT_GRAY,
            e -> Controller.exportItems(getScene().getWindow(), layout.getSelectedItems())));
  }

  @Override
  public void filter() {
    String value = search.getText();

    // A blank search box falls back to the plain filter of the current item, so clearing the text
    // restores the unfiltered view.
    if (StringUtility.isBlank(value))
      Controller.filter(item);
    else
      Controller.filterSearch(item, value);
  }

  @Override
  public ContextMenu getContextMenu() {
    // A fresh menu is built on every call; this local menu is separate from the history menu field
    // of the same name.
    ContextMenu context = new ContextMenu();

    // Import menu.
    Menu menu = UIUtility.getMenu("IMPORT", "import.png", Colors.LIGHT_GRAY);
    menu.getItems()
        .add(UIUtility.getMenuItem("FILES", "file.png", null,
            e -> Controller.importFiles(getScene().getWindow(), item)));
    menu.getItems()
        .add(UIUtility.getMenuItem("FOLDERS", "folder.png", null,
            e -> Controller.importDirectory(getScene().getWindow(), item)));

    // Add menu items.
    context.getItems()
        .add(UIUtility.getMenuItem("ADD_FOLDER", "folder_new.png", null, e -> Controller.addDirectory(item)));
    context.getItems()
        .add(new SeparatorMenuItem());
    context.getItems()
        .add(menu);
    context.getItems()
        .add(UIUtility.getMenuItem("EXPORT", "export.png", null,
            e -> Controller.exportItems(getScene().getWindow(), layout.getSelectedItems())));

    // Delete item menu items.
    context.getItems()
        .add(new SeparatorMenuItem());
    context.getItems()
        .add(UIUtility.getMenuItem("DELETE", "delete.png", null, e -> Controller.delete(layout.getSelectedItems())));
    context.getItems()
        .add(UIUtility.getMenuItem("RENAME", "rename.png", null, e -> Controller.rename(layout.getSelectedItem())));
    context.getItems()
        .add(UIUtility.getMenuItem("MOVE", "move.png", null, e -> Controller.moveItems(layout.getSelectedItems())));

    // Update items tags.
    context.getItems()
        .add(new SeparatorMenuItem());
    context.getItems()
        .add(UIUtility.getMenuItem("UPDATE_TAGS", "tag.png", null,
            e -> Controller.updateTags(layout.getSelectedItems())));

    // Refresh item.
    context.getItems()
        .add(new SeparatorMenuItem());
    context.getItems()
        .add(UIUtility.getMenuItem("REFRESH", "refresh.png", null, e -> Controller.refresh()));

    return context;
  }

  @Override
  public void update(EventType type, Object... values) {
    // The parent handles the event first, and this class then rebuilds the breadcrumb only for
    // GETURL.
    super.update(type, values);

    switch (type) {
      case GETURL:
        build(Utility.getParameter(values));
        break;
      default:
        break;
    }
  }

  /**
   * Builds the navigation path of the display.
   * 
   * @param items List of items to display.
   */
  protected void build(List<Item> items) {
    // The row is emptied before rebuilding so that buttons from the previous path do not pile up.
    box[2].getChildren()
        .clear();

    // History must run first because it removes the overflow entries from items, leaving only the
    // tail for buildNavigation.
    buildHistory(items);

    buildNavigation(items);
  }

  /**
   * Builds the menu with the links to the items that don't fit in the
   * navigation.
   * 
   * @param list List of items to display.
   */
  protected void buildContextMenu(List<Item> list) {
    // Old links are cleared because the same menu instance is reused on every rebuild.
    context.getItems()
        .clear();

    for (Item item : list) {
      // Each link loads its own captured item when chosen.
      MenuItem menu = UIUtility.getMenuItem(null, null, e -> Controller.load(item));
      menu.setText(item.getName());
      context.getItems()
          .add(menu);
    }
  }

  /**
   * Builds the button that displays the items that don't fit in the navigation.
   * 
   * @param items List of items to display.
   */
  protected void buildHistory(List<Item> items) {
    // Only paths longer than three entries get a history button. For example, with five items,
    // list holds items 0 and 1, and removeAll leaves items 2 to 4 for the navigation. The caller's
    // list is changed in place, so it must be mutable.
    if (items.size() > 3) {
      List<Item> list = new ArrayList<>(items).subList(0, items.size() - 3);

      buildContextMenu(list);

      // The "..." button opens or closes the shared history menu at its own position.
      Button history = UIUtility.getButton(null, null, "button-display", null, Colors.GRAY,
          e -> UIUtility.toggleMenu((Labeled) e.getSource(), context));
      history.setText("...");
      history.setPadding(new Insets(0, 10, 0, 10));
      box[2].getChildren()
          .add(history);

      items.removeAll(list);
    }
  }

  /**
   * Builds the navigation.
   * 
   * @param items List of items to display.
   */
  protected void buildNavigation(List<Item> items) {
    // An explicit iterator is used so that hasNext can show whether the current entry is the last
    // one.
    Iterator<Item> i = items.iterator();

    while (i.hasNext()) {
      Item item = i.next();
      StringBuilder text = new StringBuilder();
      // The root entry shows the display's localized title instead of an item name.
      text.append(item instanceof RootItem ? Messages.getMessages()
          .get(MessageType.LABEL, title) : item.getName());

      // Every entry except the last gets a " >" separator, so a path of A, B, C reads "A >", "B
      // >", "C".
      if (i.hasNext()) {
        text.append(" >");
      }

      Button button = UIUtility.getButton(null, null, "button-display-header", null, Colors.GRAY,
          e -> Controller.load(item));
      button.setText(text.toString());

      box[2].getChildren()
          .add(button);
    }
  }

  /**
   * Enables drag and drop operations for items.
   * 
   * @param control Control to enable operations on.
   */
  protected void enableDragAndDrop(Control control) {
    // A null control is skipped and gets no handlers.
    if (control == null)
      return;

    // DnD source operations (drag from items, starts to transfer).
    control.setOnDragDetected(event -> {
      // Dragging starts from the layout's current selection, not from whatever is under the
      // pointer.
      DragAndDropUtility.setContent(control, layout.getSelectedItems());
      event.consume();
    });

    // DnD target operations (drop on item at destination, accepting transfer mode).
    control.setOnDragOver(event -> {
      Dragboard dragboard = event.getDragboard();

      // String content counts as items from this application and is allowed as a MOVE only when
      // DragAndDropUtility accepts the target. External files are always allowed as a COPY,
      // wherever they are dropped.
      if (dragboard.hasString()) {
        if (DragAndDropUtility.accept(dragboard, layout.getDestinationItem()))
          event.acceptTransferModes(TransferMode.MOVE);
      } else if (dragboard.hasFiles())
        event.acceptTransferModes(TransferMode.COPY);

      event.consume();
    });

    // DnD target operations (drop of item at destination, finishes transfer).
    control.setOnDragDropped(event -> {
      Dragboard dragboard = event.getDragboard();

      // The transfer is done here, on drop, and only if the drag over this control was accepted.
      event.setDropCompleted(event.isAccepted());
      // Accepted string content moves the dragged ids into the target item. Accepted files are
      // imported instead.
      if (event.isAccepted())
        if (dragboard.hasString())
          Controller.move(DragAndDropUtility.getIds(dragboard), layout.getDestinationItem());
        else if (dragboard.hasFiles()) {
          Item selected = layout.getDestinationItem();
          // When there is no target, or the target is a file and not a folder, files are imported
          // into the folder currently shown.
          Controller.importAll(DragAndDropUtility.getFiles(dragboard),
              selected == null || selected instanceof FileItem ? item : selected);
        }

      event.consume();
    });
  }

  @Override
  protected void initialize(Control control) {
    // The parent setup runs first, and drag and drop is added afterwards to the same control.
    super.initialize(control);
    enableDragAndDrop(control);
  }

}
