package com.renmetro.software.core.ui.facade;

import com.renmetro.software.core.ui.facade.action.ExecuteInputFacadeAction;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.text.Text;

/**
 * The Class InputFacade. A label and one text field; the execute button (Enter) runs the action
 * with the text and closes, CANCEL only closes.
 */
public class InputFacade extends TitledFacade {

	/** The label. */
	private final Text label = UIUtility.getText(null, "text-facade-message");

	/** The input. */
	private final TextField input;

	/** The execute button. */
	private final Button execute;

	/** The action. */
	private ExecuteInputFacadeAction action;

	/**
	 * Instantiates a new input facade.
	 */
	public InputFacade() {
		// The plain field; PasswordFacade hands its own field to the protected constructor
		// instead.
		this(new TextField());
	}

	/**
	 * Instantiates a new input facade.
	 *
	 * @param input the input field
	 */
	protected InputFacade(TextField input) {
		this.input = input;
		// Default width, which setInputWidth can change later.
		input.setPrefWidth(250);

		addBody(label, UIUtility.getHorizontalSpace(5), input);

		// The lambda reads the action field at click time, so an action set after construction is
		// still used.
		execute = getButton("OK", e -> execute(action), true);
		addFooter(execute);
		addFooter(getButton("CANCEL", e -> close()));

		// Runs after the focus request of Facade, so the field ends up with the focus.
		sceneProperty().addListener((observable, oldScene, scene) -> {
			// The scene is null when the facade is taken off a scene; focus is asked for only when
			// one is set.
			if (scene != null) {
				Platform.runLater(input::requestFocus);
			}
		});
	}

	/**
	 * Sets the label to the label message of the key followed by a colon.
	 *
	 * @param key the key
	 */
	public void setColonLabelMessageText(String key) {
		label.setText(Messages.getMessages().getColon(MessageType.LABEL, key));
	}

	/**
	 * Sets the input text.
	 *
	 * @param text the text, null for none
	 */
	public void setInputText(String text) {
		// Null clears the field instead of being stored as text.
		input.setText(text == null ? "" : text);
	}

	/**
	 * Gets the input text.
	 *
	 * @return the input text
	 */
	public String getInputText() {
		return input.getText();
	}

	/**
	 * Sets the input width.
	 *
	 * @param width the new input width
	 */
	public void setInputWidth(int width) {
		input.setPrefWidth(width);
	}

	/**
	 * Sets the input tooltip.
	 *
	 * @param tooltip the new input tooltip
	 */
	public void setInputTooltip(Tooltip tooltip) {
		input.setTooltip(tooltip);
	}

	/**
	 * Sets the execute button's text.
	 *
	 * @param key the label message key
	 */
	public void setExecuteText(String key) {
		execute.setText(Messages.getMessages().get(MessageType.LABEL, key));
	}

	/**
	 * Sets the action.
	 *
	 * @param action the new action
	 */
	public void setAction(ExecuteInputFacadeAction action) {
		this.action = action;
	}

	/**
	 * Runs the action with the input text, then closes.
	 *
	 * @param action the action, may be null
	 */
	protected void execute(ExecuteInputFacadeAction action) {
		// With no action set, the facade still closes, the same as CANCEL.
		if (action != null) {
			action.execute(getInputText());
		}
		close();
	}

}
