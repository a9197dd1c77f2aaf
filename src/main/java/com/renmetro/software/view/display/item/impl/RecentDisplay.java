/*
 * Lists the recently added files. Whenever the search display's filter applies, search forwards
 * the search field's text to the controller's recent search, with no extension restriction, in a
 * list or grid layout.
 */
package com.renmetro.software.view.display.item.impl;

import com.renmetro.software.controller.Controller;
import com.renmetro.software.view.display.item.SearchDisplay;
import com.renmetro.software.view.display.item.layout.GridLayout;
import com.renmetro.software.view.display.item.layout.ItemLayout;
import com.renmetro.software.view.display.item.layout.ListLayout;

/** Display for the files added last. */
public class RecentDisplay extends SearchDisplay {

  /** Constructor. */
  public RecentDisplay() {
    super("RECENT", "recent.png",
        new ItemLayout[] { new ListLayout(true, true), new GridLayout(true, true) });
  }

  @Override
  protected void search(String text) {
    // Only the text is sent; what counts as recent is decided by the controller and model.
    Controller.searchRecent(text);
  }

}
