/*
 * Side panel that shows an opened repository and reacts to application events. Once registered
 * with the event dispatcher, it handles opening, closing, locking, titles, storage and move or
 * restore events by calling the Controller. After that it forwards every event to whichever
 * Display is current. An OPEN event must come first, since it sets the root item that displaying,
 * moving, restoring, renaming and the title all read. Buttons switch between seven displays, and a
 * context menu holds repository actions whose lock entry is filled in later.
 */
package com.renmetro.software.view;

import static com.renmetro.core.util.CollectionUtility.first;
import static com.renmetro.software.core.ui.Colors.LIGHT_GRAY;
import static com.renmetro.software.core.util.Utility.getParameter;
import static com.renmetro.software.core.util.Utility.midSubstring;

import com.renmetro.lib.repository.FileItem;
import com.renmetro.lib.repository.Item;
import com.renmetro.software.controller.Controller;
import com.renmetro.software.core.event.EventDispatcher;
import com.renmetro.software.core.event.EventListener;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.ui.util.ImageCache;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;
import com.renmetro.software.view.display.Display;
import com.renmetro.software.view.display.item.impl.FileDisplay;
import com.renmetro.software.view.display.item.impl.MusicDisplay;
import com.renmetro.software.view.display.item.impl.PDFDisplay;
import com.renmetro.software.view.display.item.impl.PhotoDisplay;
import com.renmetro.software.view.display.item.impl.RecentDisplay;
import com.renmetro.software.view.display.item.impl.TrashDisplay;
import com.renmetro.software.view.display.item.impl.VideoDisplay;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

public final class Control extends BorderPane implements EventListener
{
	/**
	 * Null until the first display call; while null, update forwards events nowhere.
	 */
	protected Display display;
	
	private final Accordion accordion;
	
	private final List<Display> displays = new ArrayList<Display>();
	
	/**
	 * Slot 2 is a blank placeholder until toggleLock fills its text, icon and action.
	 */
	private MenuItem[] item;
	
	private final TitledPane pane;
	
	/**
	 * Set by open; null before an OPEN event.
	 */
	private Item root;

	public Control()
	{
		// Insertion order sets the button order, and the first entry is the default shown by open
		// and displayLocation.
		displays.add(new FileDisplay());
		displays.add(new RecentDisplay());
		displays.add(new PhotoDisplay());
		displays.add(new VideoDisplay());
		displays.add(new MusicDisplay());
		displays.add(new PDFDisplay());
		displays.add(new TrashDisplay());
		
		pane = new TitledPane();
		pane.setContent(getContent());
		pane.setContextMenu(getContextMenu());
		
		accordion = new Accordion();
		accordion.setPrefWidth(250);
		accordion.getPanes().add(pane);
		accordion.setExpandedPane(pane);

		// From here on, update receives every dispatched event.
		EventDispatcher.getInstance().add(this);
	}

	@Override
	public void update(EventType type, Object... values)
	{
		switch (type)
		{
			case CLOSE:
				setCenter(null);
				break;
			
			case GETLOCK:
				toggleLock(getParameter(values));
				break;
				
			case LIMITUPDATE:
				updateStorage();
				break;
			
			case MOVELIST:
				Controller.moveToDirectory(root, getParameter(values), getParameter(values, 1));
				break;
			
			case OPEN:
				open(getParameter(values));
				break;
			
			case POSTDISPLAYLOCATION:
				displayLocation(getParameter(values));
				break;
				
			case PREVIEW:
				preview(getParameter(values), getParameter(values, 1), getParameter(values, 2), getParameter(values, 3));
				break;
			
			case PREVIEWITEM:
				Controller.previewItem(getParameter(values), getParameter(values, 1));
				break;
				
			case REPOSITORYINFORMATION:
				Controller.showRepositoryInformation(getParameter(values));
				break;
			
			case RESTORELIST:
				Controller.restoreToDirectory(root, getParameter(values), getParameter(values, 1));
				break;
				
			case TITLE:
				setTitle(getParameter(values));
				break;
				
			default:
				break;
		}
		
		// Runs after the switch for every event type, handled or not, so the active display sees
		// the same events this panel does.
		if (display != null)
		{
			display.update(type, values);
		}
	}
	
	protected void display(Display display)
	{
		display(display, root);
	}
	
	/**
	 * Switches the active display, then has the Controller load the item. Selection is queued with
	 * runLater so it happens after the current UI work, presumably once the loaded content is in
	 * place.
	 */
	protected void display(Display display, Item item)
	{
		this.display = display;
		Controller.display(display);
		Controller.load(item);
		
		Platform.runLater
		(
			() ->
			{
				Controller.select(item);
			}
		);
	}
	
	protected void displayLocation(Item item)
	{
		display(first(displays), item);
	}

	protected Node getContent()
	{
		List<Button> buttons = new ArrayList<Button>();

		for (Display display : displays)
		{
			// Each button's handler captures its own loop display, so a click shows that display
			// with the current root.
			buttons.add(UIUtility.getButton(display.getTitle(), null, "button-control", display.getIcon(), LIGHT_GRAY, (event) -> this.display(display)));
		}

		final VBox box = new VBox(buttons.toArray(new Button[] { }));
		
		box.getStyleClass().add("pane-control");
		
		return box;
	}
	
	protected ContextMenu getContextMenu()
	{
		item = new MenuItem[9];
		
		item[0] = UIUtility.getMenuItem("SET_TITLE", "title.png", null, (event) -> 
		{
			Controller.updateTitle(root.getName());
		});
		
		item[1] = new SeparatorMenuItem();
		
		item[2] = new MenuItem();
		
		item[3] = new SeparatorMenuItem();
		
		item[4] = UIUtility.getMenuItem("COMPRESS", "compress.png", null, (event) -> Controller.compress());
		
		item[5] = UIUtility.getMenuItem("UPDATE_PASSWORD", "update.png", null, (event) -> Controller.updatePassword());
		
		item[6] = UIUtility.getMenuItem("SCAN_FOR_DATA_CORRUPTION", "verify.png", null, (event) -> Controller.verify());
		
		item[7] = new SeparatorMenuItem();
		
		item[8] = UIUtility.getMenuItem("REPOSITORY_INFORMATION", "information.png", null, (event) -> Controller.repositoryInformation());
		
		ContextMenu context = new ContextMenu();
		
		context.getItems().addAll(item);
		// Each time the menu opens, it asks the Controller for the lock state so slot 2 can be
		// refreshed before the user picks it.
		context.setOnShowing((event) -> onShowContextMenu());
		
		return context;
	}
	
	protected void onShowContextMenu()
	{
		Controller.getLock();
	}

	/**
	 * Showing the accordion as center is what updateStorage checks to tell an opened repository
	 * from a closed one.
	 */
	protected void open(Item root)
	{
		this.root = root;

		setCenter(accordion);
		display(first(displays));
	}
	
	/**
	 * Builds a fresh Details panel for each preview and hands it to the Controller together with
	 * the list, item and data.
	 */
	protected void preview(List<Item> list, FileItem item, Item parent, byte[] data)
	{
		final Details details = new Details(true);
		
		details.black();
		details.load(item, parent);
		
		Controller.preview(list, item, data, details);
	}

	protected void setTitle(String title)
	{
		// The label comes from the root's name passed to midSubstring with 15; the title argument
		// itself is not used.
		pane.setText(midSubstring(root.getName(), 15));
	}
	
	/**
	 * Slot 2 offers the opposite of the current state: when locked, it shows unlock and runs
	 * Controller.unlock; otherwise it shows lock.
	 */
	protected void toggleLock(boolean lock)
	{
		if (lock)
		{
			item[2].setText(Messages.getMessages().get(MessageType.LABEL, "UNLOCK"));
			item[2].setGraphic(ImageCache.getInstance().getImageView("unlock.png", LIGHT_GRAY));
			item[2].setOnAction((e) -> Controller.unlock());
		}
		else
		{
			item[2].setText(Messages.getMessages().get(MessageType.LABEL, "LOCK"));
			item[2].setGraphic(ImageCache.getInstance().getImageView("lock.png", LIGHT_GRAY));
			item[2].setOnAction((e) -> Controller.lock());
		}
	}
	
	protected void updateStorage()
	{
		// Storage is queried only while a repository is shown; after CLOSE clears the center,
		// limit updates are ignored.
		if (getCenter() != null)
		{
			Controller.storage();
		}
	}
}
