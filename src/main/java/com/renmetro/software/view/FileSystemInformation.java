/*
 * Shows storage usage as a label over a progress bar, with a purchase link when storage is
 * limited. As an event listener, it asks the controller for figures on FILESYSTEMINFO. On STORAGE
 * it fills the inner pane and shows it, and on CLOSE it hides it. The bar's third style class is a
 * colour slot set from the used fraction.
 */
package com.renmetro.software.view;

import com.renmetro.core.util.FileSizeUtility;
import com.renmetro.software.controller.Controller;
import com.renmetro.software.core.ExternalLink;
import com.renmetro.software.core.event.EventDispatcher;
import com.renmetro.software.core.event.EventListener;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.util.Utility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.BorderPane;

public final class FileSystemInformation extends BorderPane implements EventListener {

	public FileSystemInformation() {
		this.getStyleClass().add("pane-file-system-info"); //$NON-NLS-1$

		this.label = new Label();
		this.label.getStyleClass().add("label-file-system-info"); //$NON-NLS-1$
		this.label.setPadding(new Insets(0, 0, 2, 20));

		this.link = new Hyperlink(Messages.getMessages().get(MessageType.LABEL, "GET_MORE_STORAGE")); //$NON-NLS-1$
		this.link.setAlignment(Pos.CENTER_LEFT);
		this.link.setPadding(new Insets(2, 0, 0, 20));
		this.link.setFocusTraversable(false);
		this.link.setOnAction(event -> Controller.showDocument(ExternalLink.getInstance().get("Purchase")));

		this.bar = new ProgressBar();
		this.bar.getStyleClass().add("progress-bar-file-system-info"); //$NON-NLS-1$

		this.pane = new BorderPane();
		this.pane.setTop(this.label);
		this.pane.setCenter(this.bar);

		// Registering here lets events reach update from construction onward.
		EventDispatcher.getInstance().add(this);
	}

	private final BorderPane pane;
	private final Label label;
	private final Hyperlink link;
	private final ProgressBar bar;

	@Override
	public void update(EventType type, Object... values) {
		switch (type) {
		case CLOSE:
			// The content comes back only when a later STORAGE event runs display.
			this.setCenter(null);
			break;

		case FILESYSTEMINFO:
			Controller.storage();
			break;

		case STORAGE:
			// Values are read by position: 0 active, 1 deleted, 2 maximum.
			this.display(Utility.getParameter(values), Utility.getParameter(values, 1), Utility.getParameter(values, 2));
			break;

		default:
			break;
		}
	}

	private void display(long active, long deleted, long maximum) {
		long value = active + deleted;
		// For example, 800 active plus 150 deleted over 1000 gives 0.95, which makes the bar red;
		// an unlimited maximum gives a fraction near zero, so no colour.
		double quotient = (double) value / (double) maximum;

		this.updateBarStyle(quotient);

		// A maximum of Long.MAX_VALUE means the storage is not limited
		if (Long.MAX_VALUE == maximum) {
			// Without a limit the bar shows the active share of used space; the zero check avoids
			// 0 divided by 0.
			this.bar.setProgress(value == 0L ? 0.0 : (double) active / (double) value);
			this.label.setText(Messages.getMessages().format(MessageType.LABEL, "STORAGE_PROFESSIONAL", FileSizeUtility.getFileSize(active), FileSizeUtility.getFileSize(deleted))); //$NON-NLS-1$
			this.pane.setBottom(null);
		}
		else {
			this.bar.setProgress(quotient);
			this.label.setText(Messages.getMessages().format(MessageType.LABEL, "STORAGE_BASIC", FileSizeUtility.getFileSize(value), FileSizeUtility.getFileSize(maximum))); //$NON-NLS-1$
			this.pane.setBottom(this.link);
		}

		this.setCenter(this.pane);
	}

	private void removeBarStyle() {
		// Index 2 is the colour class, after the ProgressBar default and the class added in the
		// constructor.
		if (this.bar.getStyleClass().size() > 2) this.bar.getStyleClass().remove(2);
	}

	private void setBarStyle(String style) {
		// Replacing in place keeps at most one colour class.
		if (this.bar.getStyleClass().size() > 2) this.bar.getStyleClass().set(2, style);
		else this.bar.getStyleClass().add(style);
	}

	private void updateBarStyle(double quotient) {
		// Thresholds are strict: exactly 0.9 stays yellow.
		if (quotient > 0.9) this.setBarStyle("progress-bar-file-system-info-red"); //$NON-NLS-1$
		else if (quotient > 0.75) this.setBarStyle("progress-bar-file-system-info-yellow"); //$NON-NLS-1$
		else this.removeBarStyle();
	}
}
