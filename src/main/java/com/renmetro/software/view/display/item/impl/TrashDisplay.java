/*
 * Lists deleted items through the controller's deleted-item search, run each time the search
 * display's filter applies. The context menu offers only restore actions, and both read the
 * current layout when chosen rather than when the menu is built.
 */
package com.renmetro.software.view.display.item.impl;

import com.renmetro.software.controller.Controller;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.view.display.item.SearchDisplay;
import com.renmetro.software.view.display.item.layout.GridLayout;
import com.renmetro.software.view.display.item.layout.ItemLayout;
import com.renmetro.software.view.display.item.layout.ListLayout;

import javafx.scene.control.ContextMenu;

/** Display for the deleted items. */
public class TrashDisplay extends SearchDisplay {

  /** Constructor. */
  public TrashDisplay() {
    // Deleted items are not opened.
    super("TRASH", "trash.png",
        new ItemLayout[] { new ListLayout(true, false), new GridLayout(true, false) });
  }

  /**
   * Replaces the search display's menu, so export, delete, rename, tag and refresh are not offered
   * here, only restore.
   */
  @Override
  public ContextMenu getContextMenu() {
    ContextMenu context = new ContextMenu();

    // Restore the selected items, or every item listed.
    context.getItems()
        .add(UIUtility.getMenuItem("RESTORE", "restore.png", e -> Controller.restore(layout.getSelectedItems())));
    // Restores every item the layout currently holds, which after a search is only the items that
    // matched.
    context.getItems()
        .add(UIUtility.getMenuItem("RESTORE_ALL_ITEMS", "restore.png", e -> Controller.restore(layout.getItems())));

    return context;
  }

  @Override
  protected void search(String text) {
    // The field's text goes straight to the deleted-item search.
    Controller.searchDeleted(text);
  }

}
