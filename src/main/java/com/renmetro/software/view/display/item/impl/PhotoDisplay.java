/*
 * Lists the repository's picture files by running an extension search with five image extensions
 * whenever the search display's filter applies, shown in a list or grid layout.
 */
package com.renmetro.software.view.display.item.impl;

import com.renmetro.software.controller.Controller;
import com.renmetro.software.view.display.item.SearchDisplay;
import com.renmetro.software.view.display.item.layout.GridLayout;
import com.renmetro.software.view.display.item.layout.ItemLayout;
import com.renmetro.software.view.display.item.layout.ListLayout;

/** Display for the picture files. */
public class PhotoDisplay extends SearchDisplay {

  /** Extensions of the files shown. */
  public static final String[] EXTENSIONS = { "jpg", "jpeg", "png", "gif", "bmp" };

  /** Constructor. */
  public PhotoDisplay() {
    super("PHOTOS", "photo.png",
        new ItemLayout[] { new ListLayout(true, true), new GridLayout(true, true) });
  }

  /**
   * EXTENSIONS is public, and the same array object is handed to the controller on each search, so
   * code elsewhere that changes an entry alters what this display finds.
   */
  @Override
  protected void search(String text) {
    Controller.searchExtension(EXTENSIONS, text);
  }

}
