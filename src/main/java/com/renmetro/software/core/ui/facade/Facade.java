package com.renmetro.software.core.ui.facade;

import com.renmetro.software.core.event.EventDispatcher;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

/**
 * The Class Facade. A dimmed overlay over the whole window with a centred form of header, body
 * and footer; Main shows it on CREATEFACADE and takes it away on REMOVEFACADE.
 */
public class Facade extends StackPane {

	/** The form. */
	protected final BorderPane form = new BorderPane();

	/** The header. */
	protected final HBox header = new HBox();

	/** The body. */
	protected final HBox body = new HBox();

	/** The footer. */
	private final HBox footer = new HBox(5);

	/**
	 * Instantiates a new facade.
	 */
	public Facade() {
		// The style classes give the dimmed overlay and the form their look.
		getStyleClass().add("pane-facade");

		header.getStyleClass().add("pane-facade-header");
		header.setAlignment(Pos.CENTER_LEFT);
		body.getStyleClass().add("pane-facade-body");
		body.setAlignment(Pos.CENTER);
		footer.getStyleClass().add("pane-facade-footer");
		footer.setAlignment(Pos.CENTER_RIGHT);

		form.getStyleClass().add("pane-facade-form");
		form.setTop(header);
		form.setCenter(body);
		form.setBottom(footer);
		form.setPrefSize(450, 200);
		// A StackPane grows its children up to their maximum size; capping it at the preferred
		// size keeps the form from filling the window.
		form.setMaxSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);

		getChildren().add(form);

		// Takes the focus from the window below once shown, so its controls get no keys.
		sceneProperty().addListener((observable, oldScene, scene) -> {
			if (scene != null) {
				// Deferred with runLater, so the focus is asked for after the node is attached to
				// the scene.
				Platform.runLater(this::requestFocus);
			}
		});
	}

	/**
	 * Sets the form width.
	 *
	 * @param width the new form width
	 */
	public void setFormWidth(int width) {
		form.setPrefWidth(width);
	}

	/**
	 * Sets the form height.
	 *
	 * @param height the new form height
	 */
	public void setFormHeight(int height) {
		form.setPrefHeight(height);
	}

	/**
	 * Adds to the body.
	 *
	 * @param nodes the nodes
	 */
	public void addBody(Node... nodes) {
		body.getChildren().addAll(nodes);
	}

	/**
	 * Adds the button at the end of the footer.
	 *
	 * @param button the button
	 */
	public void addFooter(Button button) {
		footer.getChildren().add(button);
	}

	/**
	 * Adds the button to the footer at the index.
	 *
	 * @param index the index
	 * @param button the button
	 */
	public void addFooter(int index, Button button) {
		// The index must lie between 0 and the number of buttons, or the add throws.
		footer.getChildren().add(index, button);
	}

	/**
	 * Gets the button.
	 *
	 * @param key the label message key
	 * @param handler the handler
	 * @return the button
	 */
	public Button getButton(String key, EventHandler<ActionEvent> handler) {
		return getButton(key, handler, false);
	}

	/**
	 * Gets the button.
	 *
	 * @param key the label message key
	 * @param handler the handler
	 * @param isDefault true when Enter presses it
	 * @return the button
	 */
	public Button getButton(String key, EventHandler<ActionEvent> handler, boolean isDefault) {
		Button button = new Button(Messages.getMessages().get(MessageType.LABEL, key));
		button.getStyleClass().add("button-facade");
		button.setOnAction(handler);
		// A default button fires on Enter.
		button.setDefaultButton(isDefault);
		return button;
	}

	/**
	 * Closes this facade.
	 */
	public void close() {
		// REMOVEFACADE carries no facade, so the listener decides which one goes.
		dispatch(EventType.REMOVEFACADE);
	}

	/**
	 * Shows the facade.
	 *
	 * @param facade the facade
	 */
	public void facade(Facade facade) {
		// Shown through the same event as Controller's facades.
		dispatch(EventType.CREATEFACADE, facade);
	}

	/**
	 * Dispatch.
	 *
	 * @param type the type
	 * @param values the values
	 */
	public void dispatch(EventType type, Object... values) {
		EventDispatcher.getInstance().dispatch(type, values);
	}

}
