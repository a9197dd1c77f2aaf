package com.renmetro.software.core.ui.facade;

import com.renmetro.lib.repository.FileItem;
import com.renmetro.lib.repository.Item;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.core.util.Utility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.view.Details;
import com.renmetro.software.view.display.item.impl.PhotoDisplay;

import java.io.ByteArrayInputStream;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;

/**
 * The Class PreviewFacade. Shows a picture file, or that there is no preview, beside the file's
 * details; PREVIOUS and NEXT step through the files of the list it was opened from.
 */
public class PreviewFacade extends Facade {

	/**
	 * Instantiates a new preview facade.
	 *
	 * @param list the items the file was opened from
	 * @param item the file
	 * @param data the file's data
	 * @param details the file's details
	 */
	public PreviewFacade(List<Item> list, FileItem item, byte[] data, Details details) {
		// Fixed form size, larger than the other facades, to fit the picture beside the details.
		setFormWidth(800);
		setFormHeight(520);

		// The title is the file's name as it is, not a message key.
		header.getChildren().add(UIUtility.getText(item.getName(), "text-facade-title"));

		// Wrapped so the picture or the text sits centred in a 500 by 350 area.
		StackPane preview = new StackPane(getPreview(item, data));
		preview.setPrefSize(500, 350);
		// The preview takes any extra width, not the details.
		HBox.setHgrow(preview, Priority.ALWAYS);
		addBody(preview, details);

		// Steps run in list order: -1 looks before the item, 1 after it.
		addFooter(getStepButton("PREVIOUS", list, item, -1));
		addFooter(getStepButton("NEXT", list, item, 1));
		// Closes first, so the export's own facades are not queued behind this one.
		addFooter(getButton("EXPORT", e -> {
			close();
			dispatch(EventType.EXPORTFILE, item);
		}));
		addFooter(getButton("CLOSE", e -> close(), true));
	}

	/**
	 * Gets the preview: the picture, or the no-preview text.
	 *
	 * @param item the file
	 * @param data the data
	 * @return the preview
	 */
	private Node getPreview(FileItem item, byte[] data) {
		// Only names with a photo extension are decoded; null data falls through to the no-preview
		// text.
		if (data != null && Utility.matches(item.getName(), PhotoDisplay.EXTENSIONS)) {
			Image image = new Image(new ByteArrayInputStream(data));
			// Data that cannot be decoded sets the error flag without throwing, and shows the
			// no-preview text.
			if (!image.isError()) {
				ImageView view = new ImageView(image);
				// Fits within 500 by 350 keeping the ratio, e.g. a 1000 by 500 picture shows at
				// 500 by 250.
				view.setFitWidth(500);
				view.setFitHeight(350);
				view.setPreserveRatio(true);
				view.setSmooth(true);
				return view;
			}
		}
		return UIUtility.getText(MessageType.LABEL, "NO_PREVIEW_AVAILABLE", "text-facade-message");
	}

	/**
	 * Gets the button that shows the nearest file before (step -1) or after (step 1) the item,
	 * disabled when there is none.
	 *
	 * @param key the label message key
	 * @param list the list
	 * @param item the item
	 * @param step the step
	 * @return the button
	 */
	private Button getStepButton(String key, List<Item> list, FileItem item, int step) {
		FileItem file = null;
		// An item missing from the list gives -1, which stops the loop at once and leaves the
		// button disabled.
		int index = list.indexOf(item);
		// Skips items that are not files, e.g. in [file, folder, item] stepping -1 from item
		// reaches index 0.
		for (int i = index + step; index >= 0 && file == null && i >= 0 && i < list.size(); i += step) {
			if (list.get(i) instanceof FileItem) {
				file = (FileItem) list.get(i);
			}
		}
		// An effectively final copy the lambda can capture.
		FileItem next = file;
		Button button = getButton(key, e -> {
			// This preview closes before the next one is asked for.
			close();
			dispatch(EventType.PREVIEWITEM, list, next);
		});
		button.setDisable(next == null);
		return button;
	}

}
