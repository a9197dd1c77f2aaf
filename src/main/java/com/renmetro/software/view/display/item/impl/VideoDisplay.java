/*
 * Lists video files: the search hands the ten video extensions and the typed text to the
 * controller's extension search, and the results appear in a list or a grid layout.
 */
package com.renmetro.software.view.display.item.impl;

import com.renmetro.software.controller.Controller;
import com.renmetro.software.view.display.item.SearchDisplay;
import com.renmetro.software.view.display.item.layout.GridLayout;
import com.renmetro.software.view.display.item.layout.ItemLayout;
import com.renmetro.software.view.display.item.layout.ListLayout;

/** Display for the video files. */
public class VideoDisplay extends SearchDisplay {

  /** Extensions of the files shown. */
  protected static final String[] EXTENSIONS = { "mp4", "avi", "mkv", "mov", "wmv", "flv", "webm", "m4v", "mpg",
      "mpeg" };

  /** Constructor. */
  public VideoDisplay() {
    // Both layouts are built with multiple selection and double-click opening on, and the list
    // layout comes first in the array.
    super("VIDEOS", "video.png",
        new ItemLayout[] { new ListLayout(true, true), new GridLayout(true, true) });
  }

  @Override
  protected void search(String text) {
    Controller.searchExtension(EXTENSIONS, text);
  }

}
