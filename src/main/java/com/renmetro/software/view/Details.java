package com.renmetro.software.view;

import com.renmetro.core.util.FileSizeUtility;
import com.renmetro.lib.repository.DirectoryItem;
import com.renmetro.lib.repository.FileItem;
import com.renmetro.lib.repository.Item;
import com.renmetro.software.controller.Controller;
import com.renmetro.software.core.util.ItemUtility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.layout.VBox;

/**
 * Panel with the name, type, size, location and tags of one item. Built with link set, the
 * location is a link that shows the parent in the file display.
 */
public class Details extends VBox {

	private final Label name = new Label();
	private final Label type = new Label();
	private final Label size = new Label();
	private final Labeled location;
	private final Label tags = new Label();

	private Item parent;

	public Details(boolean link) {
		this.getStyleClass().add("pane-details");
		this.setPrefWidth(220);

		if (link) {
			Hyperlink hyperlink = new Hyperlink();
			hyperlink.setFocusTraversable(false);
			// The parent is read when the link is clicked, so it follows the last load call.
			hyperlink.setOnAction(event -> Controller.displayLocation(this.parent, true));
			this.location = hyperlink;
		} else {
			this.location = new Label();
		}

		this.add("NAME", this.name);
		this.add("TYPE", this.type);
		this.add("SIZE", this.size);
		this.add("LOCATION", this.location);
		this.add("TAGS", this.tags);
	}

	public void black() {
		// Removing the other class first keeps the two colour classes from being set together.
		this.getStyleClass().remove("pane-details-white");
		this.getStyleClass().add("pane-details-black");
	}

	public void white() {
		this.getStyleClass().remove("pane-details-black");
		this.getStyleClass().add("pane-details-white");
	}

	/** Shows the item; a null parent means the item is the root, a null item clears the panel. */
	public void load(Item item, Item parent) {
		// The parent is dropped along with the item, so a cleared panel never keeps a link to an
		// old parent.
		this.parent = item == null ? null : parent;
		this.name.setText(item == null ? null : item.getName());
		this.type.setText(item == null ? null : getType(item));
		this.size.setText(item == null ? null : getSize(item));
		this.location.setText(this.parent == null ? null : this.parent.getName());
		// The location is disabled whenever there is no parent, both for the root and for an empty
		// panel.
		this.location.setDisable(this.parent == null);
		this.tags.setText(item == null ? null : getTags(item));
	}

	/** Folder for a directory, otherwise the file's extension in capitals. */
	public static String getType(Item item) {
		if (item instanceof DirectoryItem)
			return Messages.getMessages().get(MessageType.LABEL, "FOLDER");
		String name = item.getName() == null ? "" : item.getName();
		int dot = name.lastIndexOf('.');
		// Only the text after the last dot counts: "photo.tar.gz" gives "GZ", and a name with no
		// dot gives an empty type.
		return dot < 0 ? "" : name.substring(dot + 1).toUpperCase();
	}

	/** The size of a file, null for a directory. */
	public static String getSize(Item item) {
		// A FileItem whose length is null also gives null, the same as a directory.
		Long length = item instanceof FileItem ? ((FileItem) item).getLength() : null;
		return length == null ? null : FileSizeUtility.getFileSize(length);
	}

	public static String getTags(Item item) {
		return ItemUtility.getTagsAsString(ItemUtility.mapTags(item));
	}

	private void add(String key, Labeled value) {
		Label label = new Label(Messages.getMessages().get(MessageType.LABEL, key));
		label.getStyleClass().add("label-details-header");
		value.getStyleClass().add("label-details");
		value.setWrapText(true);
		this.getChildren().addAll(label, value);
	}
}
