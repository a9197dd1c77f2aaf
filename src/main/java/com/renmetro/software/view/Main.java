package com.renmetro.software.view;

import com.renmetro.core.logger.Logger;
import com.renmetro.lib.repository.Item;
import com.renmetro.software.controller.Controller;
import com.renmetro.software.core.event.EventDispatcher;
import com.renmetro.software.core.event.EventListener;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.ui.facade.ErrorFacade;
import com.renmetro.software.core.ui.facade.Facade;
import com.renmetro.software.core.ui.facade.PurchaseFacade;
import com.renmetro.software.core.ui.facade.license.LicenseActivatedFacade;
import com.renmetro.software.core.ui.util.ImageCache;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.core.util.ProgramVersion;
import com.renmetro.software.core.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * JavaFX entry window that also receives application events; it owns the scene layout, the modal
 * facade queue and the keyboard shortcuts.
 */
public final class Main extends Application implements EventListener {
   private Map<KeyCodeCombination, EventHandler<?>> actions;
   private ContextMenu context;
   /**
    * True while a facade is shown; key shortcuts, exit and new facade display are blocked until it
    * clears.
    */
   private Boolean disable;
   private List<Facade> facades;
   /**
    * Index 0 is the body pane, 1 the header pane on its top, 2 the side pane on its left.
    */
   private BorderPane[] pane;
   private Stage stage;

   static {
      // Registered in a static block so log output reaches the console before the application
      // launches.
      Logger.getInstance().add(System.out::println);
   }

   public static void main(String[] args) {
      launch(args);
   }

   @Override
   public void start(Stage stage) throws Exception {
      this.stage = stage;
      initialize();
   }

   @Override
   public void update(EventType type, Object... values) {
      switch (type) {
         case AUTHENTICATE:
            Controller.authenticate(Utility.getParameter(values));
            break;

         case CLOSE:
            close();
            break;

         case CREATE:
            Controller.open(Utility.getParameter(values), Utility.getParameter(values, 1), Utility.getParameter(values, 2));
            break;

         case CREATEFACADE:
            createFacade(Utility.getParameter(values));
            break;

         case DISPLAY:
            display(Utility.getParameter(values));
            break;

         case ERROR:
            createFacade(new ErrorFacade(Utility.getParameter(values)));
            break;

         case ERRORPURCHASE:
            createFacade(new PurchaseFacade(Utility.getParameter(values)));
            break;

         case EXIT:
            exit();
            break;

         case EXPORTFILE:
            Controller.exportItem(stage, Utility.getParameter(values));
            break;

         case FULLSCREEN:
            // Flips the current full screen state.
            stage.setFullScreen(!stage.isFullScreen());
            break;

         case PREDISPLAYLOCATION:
            displayLocation(Utility.getParameter(values));
            break;

         case PRODUCTKEYACCEPTED:
            createFacade(new LicenseActivatedFacade());
            break;

         case PRODUCTKEYFAIL:
            Controller.licenseActivation(Utility.getParameter(values));
            break;

         case REAUTHENTICATE:
            Controller.reauthenticate(Utility.getParameter(values));
            break;

         case REMOVEFACADE:
            removeFacade();
            break;

         case SHOWDOCUMENT:
            this.getHostServices().showDocument(Utility.getParameter(values));
            break;

         case TITLE:
            // Posted to the FX thread because the event may arrive from another thread; the title
            // becomes the given value followed by the program title.
            Platform.runLater(() -> stage.setTitle(Utility.getParameter(values) + " - " + getTitle()));
            break;

         case UPDATECHECK:
            Controller.softwareUpdate(Utility.getParameter(values));
            break;

         case USERINFO:
            validateProductKey(Utility.getParameter(values));
            break;

         default:
            break;
      }
   }

   protected void close() {
      pane[0].setCenter(new StartMenu(stage));
      /* Resets the window title when no file is opened. */
      Platform.runLater(() -> stage.setTitle(getTitle()));
   }

   /**
    * Queues the facade; only the head of the list is ever on screen, later ones wait until
    * removeFacade shows them in order.
    */
   protected void createFacade(Facade facade) {
      /* Adds the facade package to the list don't display it just yet. */
      facades.add(facade);
      /* If there is no other facade open just display it. */
      if (!disable)
         loadFacade();
   }

   protected void display(Node node) {
      pane[0].setCenter(node);
   }

   /**
    * Acts only while a facade is shown, closing it first so the location is displayed without the
    * overlay.
    */
   protected void displayLocation(Item item) {
      if (disable) {
         removeFacade();
         Controller.displayLocation(item, false);
      }
   }

   /**
    * Ignored while a facade is open, so the window close button cannot end the program past a
    * modal prompt.
    */
   protected void exit() {
      if (!disable) {
         /* Closes the platform (fx) first. */
         Platform.exit();
         /* Closes any other threads that may still be running. */
         System.exit(0);
      }
   }

   protected ContextMenu getContextMenu() {
      ContextMenu context = new ContextMenu();
      /* Adds the main context menu items. */
      context.getItems().add(UIUtility.getMenuItem("NEW_REPOSITORY", "new.png", new KeyCodeCombination(KeyCode.N, KeyCombination.CONTROL_DOWN), e -> Controller.create()));
      context.getItems().add(UIUtility.getMenuItem("OPEN_REPOSITORY", "open.png", new KeyCodeCombination(KeyCode.O, KeyCombination.CONTROL_DOWN), e -> Controller.open(stage)));
      context.getItems().add(UIUtility.getMenuItem("CLOSE_REPOSITORY", "close.png", null, e -> Controller.close()));
      context.getItems().add(new SeparatorMenuItem());
      context.getItems().add(UIUtility.getMenuItem("EXIT", "exit.png", null, e -> Controller.exit()));
      return context;
   }

   /**
    * Builds the pane array; it must run after the context menu exists because the header receives
    * it.
    */
   protected StackPane getRoot() {
      pane = new BorderPane[3];
      /* Sub panes that can be controlled by the views. */
      pane[2] = new BorderPane();
      /* Sets the top section to the control class. */
      pane[2].setTop(new Control());
      /* Sets the bottom section to the filesystem block. */
      pane[2].setBottom(new FileSystemInformation());
      pane[1] = new BorderPane();
      /* Adds the ribbon bar to the top section. */
      pane[1].setTop(new Header(context));
      /* Creates the primary pane. */
      pane[0] = new BorderPane();
      pane[0].getStyleClass().add("pane-body");
      /* Sets the primary view that shows the file opening buttons. */
      pane[0].setCenter(new StartMenu(stage));
      /* Adds the secondary panes to the sides. */
      pane[0].setTop(pane[1]);
      pane[0].setLeft(pane[2]);
      /* Remove the default margins set and reapply them. */
      BorderPane.setMargin(pane[1], new Insets(0, 0, 1, 0));
      // Uses getLeft so the margin is set on the node actually placed in the left slot.
      BorderPane.setMargin(pane[0].getLeft(), new Insets(0, 1, 0, 0));
      /* Includes the pane in a stack pane so that the views can be changed. */
      return new StackPane(pane[0]);
   }

   protected String getTitle() {
      // Gives the product name followed by the current program version.
      return "DigiVault " + ProgramVersion.getInstance();
   }

   protected void initialize() {
      disable = false;
      facades = new ArrayList<>();
      actions = new HashMap<>();
      // Created before getRoot and initializeActions, both of which read this field.
      context = getContextMenu();
      /* The main body of the application. */
      Scene scene = new Scene(getRoot(), 850, 600);
      /* Loads the main CSS data that is stored in a separate file. */
      scene.getStylesheets().add(this.getClass().getClassLoader().getResource("css/theme.css").toExternalForm());
      /* Updates the width/height values that are stored in the software settings. */
      scene.widthProperty().addListener((observable, oldSceneWidth, newSceneWidth) -> Controller.width(newSceneWidth));
      scene.heightProperty().addListener((observable, oldSceneHeight, newSceneHeight) -> Controller.height(newSceneHeight));
      /* Sets basic stage properties. */
      stage.setTitle(getTitle());
      stage.getIcons().add(ImageCache.getInstance().getImage("main.png"));
      stage.setScene(scene);
      stage.setOnCloseRequest(event -> {
         // Consumed so the window stays open when exit is refused because a facade is shown.
         event.consume();
         exit();
      });
      /* Initializes the action section that links key events to methods, including the context menu items. */
      initializeActions();
      /* Registers the key press handler that runs the stored actions. */
      registerKeyEvents();
      /* Registers listener/handler. */
      EventDispatcher.getInstance().add(this);
      /* Checks the user's current product key details. */
      Controller.userInfo();
      stage.show();
   }

   protected void initializeActions() {
      actions.put(new KeyCodeCombination(KeyCode.DELETE), e -> Controller.delete());
      actions.put(new KeyCodeCombination(KeyCode.F1), e -> Controller.help());
      // Menu items without an accelerator store a null key; registerKeyEvents skips null keys, and
      // a later put with the same key replaces the earlier one.
      context.getItems().forEach(item -> actions.put((KeyCodeCombination)item.getAccelerator(), item.getOnAction()));
   }

   /**
    * Shows the first queued facade and sets the disable flag, or clears it when the queue is
    * empty. Calling it while a facade is already shown adds the same node again.
    */
   protected void loadFacade() {
      Iterator<Facade> i = facades.iterator();
      if (i.hasNext()) {
         /* Adds the first facade found. */
         ((Pane)stage.getScene().getRoot()).getChildren().add(i.next());
         /* Will disable the program until the facade closes. */
         disable = true;
      } else
         disable = false;
   }

   protected void registerKeyEvents() {
      stage.getScene().setOnKeyPressed(e -> {
         if (disable)
            return;
         /* Runs the matching action if the stored key combination matches. */
         actions.keySet().forEach(code -> {
            // The return ends only this lambda call, so every matching combination still runs its
            // action. Handlers receive a null event.
            if (code != null && code.match(e)) {
               actions.get(code).handle(null);
               return;
            }
         });
      });
   }

   /**
    * Removes the head facade from the screen and the queue, then shows the next one. An empty
    * queue just clears the disable flag.
    */
   protected void removeFacade() {
      /* Removes the closed facade. */
      Iterator<Facade> i = facades.iterator();
      if (i.hasNext()) {
         ((Pane)stage.getScene().getRoot()).getChildren().remove(i.next());
         i.remove();
      }
      /* Prepares the next facade if there is one otherwise removes the disable lock. */
      loadFacade();
   }

   protected void validateProductKey(Properties properties) {
      // A null properties object means no stored key, so nothing is validated.
      if (properties != null)
         Controller.productKey(properties.getProperty("product.key"), true);
   }
}
