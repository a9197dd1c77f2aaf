/*
 * Collects a new repository's file name and folder, then hands both, trimmed, to the encryption
 * method step, which can send them back here through its BACK button. A folder chooser can fill
 * the path field, and NEXT stays disabled while either field is blank. CANCEL only closes.
 */
package com.renmetro.software.core.ui.facade.impl.repository;

import com.renmetro.core.util.StringUtility;
import com.renmetro.software.core.ui.facade.TitledFacade;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import java.io.File;

import javafx.beans.binding.Bindings;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.DirectoryChooser;

/**
 * The Class RepositoryLocationFacade. The first step of a new repository: its file name and the
 * folder it goes in.
 */
public class RepositoryLocationFacade extends TitledFacade {

	/**
	 * Instantiates a new repository location facade.
	 *
	 * @param name the name, may be null
	 * @param path the folder, may be null
	 */
	public RepositoryLocationFacade(String name, String path) {
		setTitleText("NEW_REPOSITORY");
		setFormWidth(550);

		TextField nameField = new TextField(name);
		TextField pathField = new TextField(path);
		nameField.setPrefWidth(250);
		pathField.setPrefWidth(250);

		Button browse = getButton("BROWSE", e -> {
			DirectoryChooser chooser = new DirectoryChooser();
			// Only an existing folder is set as the chooser's start, so empty or mistyped path
			// text leaves the chooser at its default.
			File folder = new File(pathField.getText());
			if (folder.isDirectory()) {
				chooser.setInitialDirectory(folder);
			}
			File chosen = chooser.showDialog(getScene().getWindow());
			// A cancelled chooser returns null, which leaves the typed path as it was.
			if (chosen != null) {
				pathField.setText(chosen.getAbsolutePath());
			}
		});

		GridPane grid = new GridPane();
		grid.setHgap(5);
		grid.setVgap(5);
		grid.addRow(0, UIUtility.getText(Messages.getMessages().getColon(MessageType.LABEL, "ENTER_REPOSITORY_NAME"), "text-facade-message"), nameField);
		grid.addRow(1, UIUtility.getText(Messages.getMessages().getColon(MessageType.LABEL, "BROWSE_LOCATION"), "text-facade-message"), pathField, browse);
		addBody(grid);

		Button next = getButton("NEXT", e -> {
			// This facade closes before the next step opens, and surrounding spaces are dropped,
			// so a name typed as " notes " goes on as "notes".
			close();
			facade(new RepositoryEncryptionMethodFacade(nameField.getText().trim(), pathField.getText().trim(), null));
		}, true);
		next.disableProperty().bind(Bindings.createBooleanBinding(
			() -> StringUtility.isBlank(nameField.getText()) || StringUtility.isBlank(pathField.getText()),
			nameField.textProperty(), pathField.textProperty()));

		addFooter(next);
		addFooter(getButton("CANCEL", e -> close()));
	}

}
