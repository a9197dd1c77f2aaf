/*
 * Shows a button with a red badge counting the notifications held in the shared Notifications
 * store, and keeps that badge in step with dispatched events. The constructor makes the button
 * toggle a popup and registers for events. Then update sends add, remove and clear events to
 * methods that change the store and call render to rebuild the children. Removing, or an explicit
 * clear, also hides the popup and displays it again.
 */
package com.renmetro.software.view.notification;

import com.renmetro.software.core.event.EventDispatcher;
import com.renmetro.software.core.event.EventListener;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.notification.Notification;
import com.renmetro.software.core.notification.Notifications;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.core.util.Utility;

import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;

public class NotificationIndicator extends StackPane implements EventListener {

	private final Button button;
	private final Circle circle;
	private final NotificationPopup popup;
	private final Text text;

	public NotificationIndicator(Button button) {
		this.button = button;
		popup = new NotificationPopup(button);
		circle = new Circle(0.0, 0.0, 9);
		circle.setFill(Color.RED);
		circle.setDisable(true);
		text = UIUtility.getText(null, "text-notification-indicator");
		text.setDisable(true);
		button.setOnAction(e -> popup.toggle());
		getChildren().add(button);
		// Margins are set once here, though the circle and text join the pane only in render.
		setMargin(circle, new Insets(0, 0, 10, 20));
		setMargin(text, new Insets(0, 0, 10, 20));
		// Register to receive notification events.
		EventDispatcher.getInstance().add(this);
	}

	@Override
	public void update(EventType type, Object... values) {
		switch (type) {
		case ADDNOTIFICATION:
			addAll(Utility.getParameter(values));
			break;
		case CLEARNOTIFICATION:
			clear(true);
			break;
		// Opening or closing empties the store but leaves the popup as it is.
		case CLOSE:
		case OPEN:
			clear(false);
			break;
		case REMOVENOTIFICATION:
			removeAll(Utility.getParameter(values));
			break;
		default:
			break;
		}
	}

	protected void addAll(List<Notification> notifications) {
		Notifications.getInstance().filter(notifications);
		render();
	}

	protected void clear(boolean update) {
		Notifications.getInstance().clear();
		render();
		if (update) {
			popup.hide();
			popup.display();
		}
	}

	protected void removeAll(List<Notification> notifications) {
		Notifications.getInstance().removeAll(notifications);
		render();
		popup.hide();
		popup.display();
	}

	protected void render() {
		// The children are rebuilt from scratch so the badge disappears when the count reaches
		// zero. The button is added first so the badge stacks above it.
		getChildren().clear();
		getChildren().add(button);
		int size = Notifications.getInstance().size();
		if (size > 0) {
			getChildren().add(circle);
			getChildren().add(text);
			// Counts above 99 show "*", so 150 gives "*" and 42 gives "42".
			text.setText(size > 99 ? "*" : String.valueOf(size));
		}
	}

}
