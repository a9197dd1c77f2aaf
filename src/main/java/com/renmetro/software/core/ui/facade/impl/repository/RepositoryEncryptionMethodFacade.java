package com.renmetro.software.core.ui.facade.impl.repository;

import com.renmetro.software.core.crypto.EncryptionMethod;
import com.renmetro.software.core.crypto.EncryptionMethods;
import com.renmetro.software.core.ui.facade.TitledFacade;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import javafx.scene.control.ComboBox;

/**
 * The Class RepositoryEncryptionMethodFacade.
 */
public class RepositoryEncryptionMethodFacade extends TitledFacade {

	/**
	 * Instantiates a new repository encryption method facade.
	 *
	 * @param name the name
	 * @param path the path
	 * @param encryptionMethod the method to preselect, null for the first
	 */
	public RepositoryEncryptionMethodFacade(String name, String path, EncryptionMethod encryptionMethod) {
		setTitleText("NEW_REPOSITORY");

		ComboBox<EncryptionMethod> methods = new ComboBox<>();
		// List order decides which method is preselected when none matches.
		methods.getItems().addAll(EncryptionMethods.getInstance().list());
		methods.setPrefWidth(200);
		// Looked up by id and length, so an equal method made elsewhere is found too.
		EncryptionMethod selected = encryptionMethod == null ? null
			: EncryptionMethods.getInstance().get(encryptionMethod.getAlgorithmId(), encryptionMethod.getKeyLength());
		// Null when no method was given or none matches its id and length; the first one is used
		// then.
		if (selected != null) {
			methods.getSelectionModel().select(selected);
		} else {
			methods.getSelectionModel().selectFirst();
		}

		addBody(UIUtility.getText(Messages.getMessages().getColon(MessageType.LABEL, "ENTER_ENCRYPTION_METHOD"), "text-facade-message"),
			UIUtility.getHorizontalSpace(5), methods);

		addFooter(getButton("BACK", e -> {
			close();
			// BACK hands on the name and path, so the first step shows them again.
			facade(new RepositoryLocationFacade(name, path));
		}));
		addFooter(getButton("NEXT", e -> {
			close();
			// The value is null only when the method list is empty, as nothing could be selected.
			facade(new RepositoryPasswordFacade(name, path, methods.getValue(), null));
		}, true));
		addFooter(getButton("CANCEL", e -> close()));
	}

}
