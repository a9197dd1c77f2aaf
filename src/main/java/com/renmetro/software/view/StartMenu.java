package com.renmetro.software.view;

import com.renmetro.core.util.CollectionUtility;
import com.renmetro.software.controller.Controller;
import com.renmetro.software.core.ui.Colors;
import com.renmetro.software.core.ui.util.UIUtility;

import java.io.File;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

/**
 * Start view with buttons to create or open a repository, and drag and drop support for opening a
 * file.
 */
public class StartMenu extends BorderPane {
   public StartMenu(Stage stage) {
      GridPane grid = new GridPane();
      /* Sets padding to the bottom so that the buttons are slightly higher than the center point. */
      grid.setAlignment(Pos.CENTER);
      // The bottom padding of 50 moves the centred buttons above the vertical middle.
      grid.setPadding(new Insets(0, 0, 50, 0));
      /* Adds a create a new repository button. */
      grid.add(UIUtility.getButton("CREATE_A_NEW_REPOSITORY_FILE", null, "button-start", "new_54.png", Colors.LIGHT_GRAY, e -> Controller.create()), 0, 0);
      /* Adds an open an existing repository button. */
      grid.add(UIUtility.getButton("OPEN_EXISTING_REPOSITORY_FILE", null, "button-start", "open_54.png", Colors.LIGHT_GRAY, e -> Controller.open(stage)), 0, 1);
      /* Adds the main buttons to the center section. */
      setCenter(grid);
      /* Enables support for dragging a repository file onto the panel to open it. */
      enableDragAndDrop();
   }

   protected void enableDragAndDrop() {
      setOnDragOver(event -> {
         Dragboard dragboard = event.getDragboard();
         if (dragboard.hasFiles())
            event.acceptTransferModes(TransferMode.COPY);
         // Only drags with files are accepted, as a copy.
         event.consume();
      });
      // Opening happens on drop, and only when the drag was accepted and carries files; only the
      // first dropped file is used, and a null first entry is ignored.
      setOnDragDropped(event -> {
         Dragboard dragboard = event.getDragboard();
         if (event.isAccepted() && dragboard.hasFiles()) {
            File file = CollectionUtility.first(dragboard.getFiles());
            if (file != null)
               Controller.authenticate(file);
            event.setDropCompleted(true);
         }
         event.consume();
      });
   }
}
