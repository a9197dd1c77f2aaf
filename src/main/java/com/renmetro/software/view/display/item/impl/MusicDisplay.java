/*
 * Lists the repository's music files by running an extension search whenever the search display's
 * filter applies, in a list or grid layout. SearchDisplay.filter passes the search field's text to
 * search, which forwards it to the controller with the fixed extensions.
 */
package com.renmetro.software.view.display.item.impl;

import com.renmetro.software.controller.Controller;
import com.renmetro.software.view.display.item.SearchDisplay;
import com.renmetro.software.view.display.item.layout.GridLayout;
import com.renmetro.software.view.display.item.layout.ItemLayout;
import com.renmetro.software.view.display.item.layout.ListLayout;

/** Display for the music files. */
public class MusicDisplay extends SearchDisplay {

  /** Extensions of the files shown. */
  protected static final String[] EXTENSIONS = { "mp3", "wav", "flac", "aac", "ogg", "wma", "m4a" };

  /** Constructor. */
  public MusicDisplay() {
    super("MUSIC", "music.png",
        new ItemLayout[] { new ListLayout(true, true), new GridLayout(true, true) });
  }

  @Override
  protected void search(String text) {
    // The shared static array is passed, not a copy, so changing its entries changes every later
    // search.
    Controller.searchExtension(EXTENSIONS, text);
  }

}
