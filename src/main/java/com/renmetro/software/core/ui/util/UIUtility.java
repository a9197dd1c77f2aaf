package com.renmetro.software.core.ui.util;

import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Labeled;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

/**
 * The Class UIUtility. Builds the common controls from label message keys; a null key, icon or
 * handler leaves that part out.
 */
public final class UIUtility {

	/**
	 * Instantiates a new UI utility.
	 */
	private UIUtility() {
	}

	/**
	 * Gets the button.
	 *
	 * @param textKey the text key
	 * @param tooltipKey the tooltip key
	 * @param styleClass the style class
	 * @param icon the icon
	 * @param color the icon's tint
	 * @param handler the handler
	 * @return the button
	 */
	public static Button getButton(String textKey, String tooltipKey, String styleClass, String icon, Color color, EventHandler<ActionEvent> handler) {
		// A new button on every call; only the parts whose argument is non-null are set.
		return decorate(new Button(), textKey, tooltipKey, styleClass, icon, color, handler);
	}

	/**
	 * Gets the menu button.
	 *
	 * @param textKey the text key
	 * @param tooltipKey the tooltip key
	 * @param styleClass the style class
	 * @param icon the icon
	 * @param color the icon's tint
	 * @param items the items
	 * @return the menu button
	 */
	public static MenuButton getMenuButton(String textKey, String tooltipKey, String styleClass, String icon, Color color, MenuItem... items) {
		// Text and graphic start null for decorate to fill; no handler, as each item carries its
		// own.
		return decorate(new MenuButton(null, null, items), textKey, tooltipKey, styleClass, icon, color, null);
	}

	/**
	 * Gets the menu item.
	 *
	 * @param key the key
	 * @param icon the icon
	 * @param accelerator the accelerator
	 * @param handler the handler
	 * @return the menu item
	 */
	public static MenuItem getMenuItem(String key, String icon, KeyCombination accelerator, EventHandler<ActionEvent> handler) {
		// No tint, so the icon is shown as it is.
		return decorate(new MenuItem(), key, icon, null, accelerator, handler);
	}

	/**
	 * Gets the menu item.
	 *
	 * @param key the key
	 * @param icon the icon
	 * @param handler the handler
	 * @return the menu item
	 */
	public static MenuItem getMenuItem(String key, String icon, EventHandler<ActionEvent> handler) {
		// Without an accelerator, which decorate sets as null.
		return getMenuItem(key, icon, null, handler);
	}

	/**
	 * Gets the menu.
	 *
	 * @param key the key
	 * @param icon the icon
	 * @param color the icon's tint
	 * @return the menu
	 */
	public static Menu getMenu(String key, String icon, Color color) {
		// A menu gets no accelerator or handler, only text and a tinted icon.
		return decorate(new Menu(), key, icon, color, null, null);
	}

	/**
	 * Gets the text.
	 *
	 * @param text the text
	 * @param style the style class
	 * @return the text
	 */
	public static Text getText(String text, String style) {
		Text node = new Text();
		// Callers pass null for text that is set or bound later.
		node.setText(text);
		// A null style adds no class.
		if (style != null) {
			node.getStyleClass().add(style);
		}
		return node;
	}

	/**
	 * Gets the text.
	 *
	 * @param type the type
	 * @param key the key
	 * @param style the style class
	 * @return the text
	 */
	public static Text getText(MessageType type, String key, String style) {
		// An unknown key shows as the key itself.
		return getText(Messages.getMessages().get(type, key), style);
	}

	/**
	 * Gets the text array.
	 *
	 * @param texts the texts
	 * @param style the style class
	 * @return the text array
	 */
	public static Text[] getTextArray(String[] texts, String style) {
		// One node per text, all with the same style; an empty array gives an empty array.
		Text[] nodes = new Text[texts.length];
		for (int i = 0; i < texts.length; i++) {
			nodes[i] = getText(texts[i], style);
		}
		return nodes;
	}

	/**
	 * Gets the horizontal space.
	 *
	 * @param width the width
	 * @return the horizontal space
	 */
	public static Region getHorizontalSpace(int width) {
		Region space = new Region();
		// Min as well as pref width, so a crowded row cannot shrink the gap below width.
		space.setMinWidth(width);
		space.setPrefWidth(width);
		return space;
	}

	/**
	 * Toggle menu.
	 *
	 * @param source the source
	 * @param menu the menu
	 */
	public static void toggleMenu(Labeled source, ContextMenu menu) {
		toggleMenu(source, menu, 0.0);
	}

	/**
	 * Shows the menu under the source, or hides it when it is showing.
	 *
	 * @param source the source
	 * @param menu the menu
	 * @param offsetX the horizontal offset
	 */
	public static void toggleMenu(Labeled source, ContextMenu menu, double offsetX) {
		// A second click on the source hides the menu it opened.
		if (menu.isShowing()) {
			menu.hide();
		} else {
			// Below the source, shifted offsetX to the right, with no vertical shift.
			menu.show(source, Side.BOTTOM, offsetX, 0.0);
		}
	}

	/**
	 * Decorate.
	 *
	 * @param <T> the generic type
	 * @param button the button
	 * @param textKey the text key
	 * @param tooltipKey the tooltip key
	 * @param styleClass the style class
	 * @param icon the icon
	 * @param color the color
	 * @param handler the handler
	 * @return the button
	 */
	private static <T extends ButtonBase> T decorate(T button, String textKey, String tooltipKey, String styleClass, String icon, Color color, EventHandler<ActionEvent> handler) {
		// A null key leaves the text unset.
		if (textKey != null) {
			button.setText(Messages.getMessages().get(MessageType.LABEL, textKey));
		}
		if (tooltipKey != null) {
			// The tooltip text is also a label message key.
			button.setTooltip(new Tooltip(Messages.getMessages().get(MessageType.LABEL, tooltipKey)));
		}
		if (styleClass != null) {
			button.getStyleClass().add(styleClass);
		}
		if (icon != null) {
			// The icon comes from the cache, tinted by color; a null color keeps it as it is.
			button.setGraphic(ImageCache.getInstance().getImageView(icon, color));
		}
		if (handler != null) {
			button.setOnAction(handler);
		}
		return button;
	}

	/**
	 * Decorate.
	 *
	 * @param <T> the generic type
	 * @param item the item
	 * @param key the key
	 * @param icon the icon
	 * @param color the color
	 * @param accelerator the accelerator
	 * @param handler the handler
	 * @return the item
	 */
	private static <T extends MenuItem> T decorate(T item, String key, String icon, Color color, KeyCombination accelerator, EventHandler<ActionEvent> handler) {
		if (key != null) {
			item.setText(Messages.getMessages().get(MessageType.LABEL, key));
		}
		if (icon != null) {
			item.setGraphic(ImageCache.getInstance().getImageView(icon, color));
		}
		// Always set, so a null accelerator clears any earlier one.
		item.setAccelerator(accelerator);
		if (handler != null) {
			item.setOnAction(handler);
		}
		return item;
	}

}
