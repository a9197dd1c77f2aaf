package com.renmetro.software.core.ui.facade;

import com.renmetro.software.core.ui.util.UIUtility;

import javafx.beans.binding.Bindings;
import javafx.concurrent.Task;
import javafx.concurrent.Worker.State;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

/**
 * The Class ProgressFacade. Shows a task's progress and messages; CLOSE is enabled once the task
 * has ended, and a failed task closes it.
 */
public class ProgressFacade extends TitledFacade {

	/**
	 * Instantiates a new progress facade.
	 *
	 * @param titleKey the label message key of the title
	 * @param task the task
	 */
	public ProgressFacade(String titleKey, Task<?> task) {
		setTitleText(titleKey);

		ProgressBar bar = new ProgressBar();
		bar.setPrefWidth(380);
		// Bound, so the bar follows the task; a progress of -1 shows an indeterminate bar.
		bar.progressProperty().bind(task.progressProperty());

		Text message = UIUtility.getText(null, "text-facade-message");
		message.setWrappingWidth(380);
		// Bound to the task's message, so each update from the task shows here.
		message.textProperty().bind(task.messageProperty());

		VBox box = new VBox(10, bar, message);
		box.setAlignment(Pos.CENTER_LEFT);
		addBody(box);

		Button close = getButton("CLOSE", e -> close(), true);
		// Enabled only in an end state; READY, SCHEDULED and RUNNING keep CLOSE disabled.
		close.disableProperty().bind(Bindings.createBooleanBinding(() -> {
			State state = task.getState();
			return state != State.SUCCEEDED && state != State.FAILED && state != State.CANCELLED;
		}, task.stateProperty()));
		addFooter(close);

		// A failed task makes way for the error or purchase facade that its failure brings.
		task.stateProperty().addListener((observable, oldState, state) -> {
			// Only failure closes on its own; success and cancellation wait for CLOSE.
			if (state == State.FAILED) {
				close();
			}
		});
	}

}
