/*
 * Builds the application's header bar, with a menu button, title and edition text on the left and
 * notification, help, info and fullscreen buttons on the right. The constructor attaches each
 * button to a context menu or a controller action, then registers the header with the event
 * dispatcher. Later limit-update events then rewrite the edition text from the current license.
 * Fullscreen state lives on the fullscreen button itself, through its center-shape flag, which the
 * constructor sets and toggleFullscreen flips on each press.
 */
package com.renmetro.software.view;

import static com.renmetro.software.core.ui.util.UIUtility.getButton;
import static com.renmetro.software.core.ui.util.UIUtility.getHorizontalSpace;
import static com.renmetro.software.core.ui.util.UIUtility.getMenuItem;
import static com.renmetro.software.core.ui.util.UIUtility.getText;

import com.renmetro.software.controller.Controller;
import com.renmetro.software.core.License;
import com.renmetro.software.core.event.EventDispatcher;
import com.renmetro.software.core.event.EventListener;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.ui.Colors;
import com.renmetro.software.core.ui.util.ImageCache;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;
import com.renmetro.software.view.notification.NotificationIndicator;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Labeled;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;

public final class Header extends BorderPane implements EventListener {

	/**
	 * Kept as a field, unlike the title text, because update replaces its text with the license
	 * limit description when the limit changes.
	 */
	private final Text edition;
	
	public Header(ContextMenu menu) {
		this.getStyleClass().add("pane-header");

		ContextMenu info = new ContextMenu();
		info.getItems().add(getMenuItem("THIRD_PARTY_SOFTWARE", "thirdparty.png", null, (ActionEvent e) -> Controller.foss()));
		info.getItems().add(getMenuItem("CHANGELOG", "log.png", null, (ActionEvent e) -> Controller.changelog()));
		info.getItems().add(getMenuItem("CHECK_UPDATE", "update.png", null, (ActionEvent e) -> Controller.updateCheck()));
		info.getItems().add(new SeparatorMenuItem());
		info.getItems().add(getMenuItem("LICENSE", "key.png", null, (ActionEvent e) -> Controller.license()));
		info.getItems().add(new SeparatorMenuItem());
		info.getItems().add(getMenuItem("ABOUT_DIGIVAULT", "about.png", null, (ActionEvent e) -> Controller.about()));
		info.getItems().add(getMenuItem("CONTACT_INFO", "contact.png", null, (ActionEvent e) -> Controller.contact()));

		ContextMenu help = new ContextMenu();
		help.getItems().add(getMenuItem("DIGIVAULT_HELP", "digivaulthelp.png", new KeyCodeCombination(KeyCode.F1), (ActionEvent e) -> Controller.help()));
		help.getItems().add(getMenuItem("FAQ", "faq.png", null, (ActionEvent e) -> Controller.faq()));

		// The index i fills the slots in a fixed order, and the layout below reads them by
		// position: 0 is the menu button on the left, 1 is the notifications button, and 2 to 4 go
		// on the right. Reordering these assignments would misplace buttons.
		Button[] button = new Button[5]; int i = 0;
		button[i++] = getButton(null, "MENU", "button-header", "menu.png", Colors.LIGHT_GRAY, (ActionEvent e) -> UIUtility.toggleMenu((Labeled) e.getSource(), menu));
		// This button gets no action handler; it is passed to NotificationIndicator when the right
		// box is built.
		button[i++] = getButton(null, "NOTIFICATIONS", "button-header", "notification.png", Colors.LIGHT_GRAY, null);
		button[i++] = getButton(null, "HELP", "button-header", "help.png", Colors.LIGHT_GRAY, (ActionEvent e) -> UIUtility.toggleMenu((Labeled) e.getSource(), help));
		button[i++] = getButton(null, "INFO", "button-header", "info.png", Colors.LIGHT_GRAY, (ActionEvent e) -> UIUtility.toggleMenu((Labeled) e.getSource(), info, -111.0));
		button[i++] = getButton(null, "FULLSCREEN", "button-header", "fullscreen.png", Colors.LIGHT_GRAY, (ActionEvent e) -> this.toggleFullscreen((Labeled) e.getSource()));
		// i is 5 here, so this seeds the fullscreen button's flag to true. On the first press
		// toggleFullscreen computes !true = false and takes the else branch, showing the exit
		// tooltip and icon.
		button[i-1].setCenterShape(true);
		
		this.edition = getText(License.getInstance().getLimit().getDescription(), "text-sub-title");
		
		HBox left = new HBox(); left.setAlignment(Pos.CENTER);
		left.getChildren().addAll(button[0], getHorizontalSpace(5), getText("DigiVault", "text-title"), getHorizontalSpace(5), this.edition);
	
		HBox right = new HBox(); right.setAlignment(Pos.CENTER);
		right.getChildren().addAll(new NotificationIndicator(button[1]), button[2], button[3], button[4]);

		this.setLeft(left);
		this.setRight(right);
			
		// Registration comes last, after edition is assigned, so a dispatched event never finds
		// the field unset.
		EventDispatcher.getInstance().add(this);
	}
		
	@Override
	public void update(EventType type, Object... values) {
		// Only LIMITUPDATE changes anything; every other event type falls through to default and
		// is ignored.
		switch(type) {
			case LIMITUPDATE: this.edition.setText(License.getInstance().getLimit().getDescription()); break;
			default: break;
		}
	}

	/** Toggles fullscreen and swaps the button's tooltip and icon; the center-shape flag holds the button state */
	protected void toggleFullscreen(Labeled source) {
		// The new state is the inverse of the stored flag. A true result restores the
		// enter-fullscreen tooltip and icon; false shows the exit ones.
		boolean value = !source.isCenterShape();
		if(value) {
			source.setTooltip(new Tooltip(Messages.getMessages().get(MessageType.LABEL, "FULLSCREEN")));
			source.setGraphic(ImageCache.getInstance().getImageView("fullscreen.png"));
		} else {
			source.setTooltip(new Tooltip(Messages.getMessages().get(MessageType.LABEL, "FULLSCREEN_EXIT")));
			source.setGraphic(ImageCache.getInstance().getImageView("fullscreen_exit.png"));
		}
		source.setCenterShape(value);
		// This runs on every press, in either direction. The icon shown depends only on the flag,
		// not on a query of the window.
		Controller.fullscreen();
	}		
}
