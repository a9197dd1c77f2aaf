package com.renmetro.software.view.notification;

import com.renmetro.software.core.event.EventDispatcher;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.notification.Notification;
import com.renmetro.software.core.notification.Notifications;
import com.renmetro.software.core.ui.Colors;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import java.util.List;

import javafx.geometry.Bounds;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;

/**
 * The list of notifications, shown under the notification button; each can be removed, or all
 * cleared. The indicator hides and shows it again when the list changes.
 */
public class NotificationPopup extends Popup {

	/**
	 * Used both as the box width and to place the popup's left edge one width left of the button's
	 * right edge.
	 */
	private static final double WIDTH = 320;

	private final Button button;
	private final VBox box = new VBox(5);

	public NotificationPopup(Button button) {
		this.button = button;
		box.getStyleClass().add("pane-notification-popup");
		box.setPrefWidth(WIDTH);
		getContent().add(box);
		// A click outside the popup hides it, so toggle then shows it again.
		setAutoHide(true);
	}

	public void toggle() {
		if (isShowing())
			hide();
		else
			display();
	}

	/**
	 * Fills the popup from the current notifications and shows it with its right edge under the
	 * button's.
	 */
	public void display() {
		List<Notification> notifications = Notifications.getInstance().getList();
		// Rebuilt from the current list on every display, so removed notifications never linger.
		box.getChildren().clear();
		if (notifications.isEmpty()) {
			box.getChildren().add(new Label(Messages.getMessages().get(MessageType.LABEL, "NO_NOTIFICATIONS")));
		} else {
			VBox list = new VBox(2);
			for (Notification notification : notifications) {
				Label message = new Label(notification.getMessage());
				message.setWrapText(true);
				// A fixed width lets the scroll pane measure the wrapped height.
				message.setPrefWidth(WIDTH - 70);
				// The unbounded maximum lets the label grow over the row's spare width beside the
				// remove button.
				message.setMaxWidth(Double.MAX_VALUE);
				HBox.setHgrow(message, Priority.ALWAYS);
				Button remove = UIUtility.getButton(null, null, "button-notification", "close.png", Colors.GRAY,
						e -> EventDispatcher.getInstance().dispatch(EventType.REMOVENOTIFICATION, List.of(notification)));
				HBox row = new HBox(5, message, remove);
				row.setAlignment(Pos.CENTER_LEFT);
				row.getStyleClass().add("pane-notification");
				list.getChildren().add(row);
			}
			ScrollPane scroll = new ScrollPane(list);
			scroll.setFitToWidth(true);
			// A list taller than 300 pixels scrolls instead of growing the popup.
			scroll.setMaxHeight(300);
			Button clear = UIUtility.getButton("CLEAR", null, "button-notification", null, null,
					e -> EventDispatcher.getInstance().dispatch(EventType.CLEARNOTIFICATION));
			box.getChildren().addAll(scroll, clear);
		}
		// A button not on screen (no window yet) has no bounds to show under.
		Bounds bounds = button.localToScreen(button.getBoundsInLocal());
		// With the button's right edge at x 900, the popup starts at x 580, just under the
		// button's bottom.
		if (bounds != null)
			show(button, bounds.getMaxX() - WIDTH, bounds.getMaxY());
	}

}
