/*
 * Dialog that collects a product key and registers it. On a non-blank key it stores the key and
 * the current user name in the user info store, then runs the inherited input action. It also
 * shows an activation help link and a purchase button, and the key field has a tooltip showing a
 * product key image.
 */
package com.renmetro.software.core.ui.facade.license;

import com.renmetro.core.util.StringUtility;
import com.renmetro.software.core.ExternalLink;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.ui.facade.InputFacade;
import com.renmetro.software.core.ui.facade.action.ExecuteInputFacadeAction;
import com.renmetro.software.core.ui.util.ImageCache;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.core.util.UserInfo;
import com.renmetro.software.core.util.Utility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import java.util.Properties;

import javafx.scene.control.Hyperlink;
import javafx.scene.control.Tooltip;

/**
 * The Class LicenseActivationFacade.
 */
public class LicenseActivationFacade extends InputFacade {

	/**
	 * Instantiates a new license activation facade.
	 * @param productKey the product key
	 */
	public LicenseActivationFacade(String productKey) {
		setTitleText("LICENSE_ACTIVATION");
		setFormHeight(300);
		setFormWidth(600);

		// The tooltip carries only an image as its graphic.
		Tooltip tip = new Tooltip();
		tip.setGraphic(ImageCache.getInstance().getImageView("productkey.png"));

		setColonLabelMessageText("PRODUCT_KEY");
		setInputWidth(300);
		setInputText(productKey);
		setInputTooltip(tip);
		setExecuteText("REGISTER");

		Hyperlink helpLink = new Hyperlink(Messages.getMessages().get(MessageType.LABEL, "NEED_HELP"));
		helpLink.setFocusTraversable(false);
		// The help link is kept out of the focus order, so tabbing moves between the input and the
		// buttons; it opens the external "Activation" link.
		helpLink.setOnAction(e -> dispatch(EventType.SHOWDOCUMENT, ExternalLink.getInstance().get("Activation")));

		addBody(UIUtility.getHorizontalSpace(5), helpLink);

		// Inserted at footer index 1, so the purchase button sits after the first existing footer
		// button.
		addFooter(1, getButton("PURCHASE", e -> dispatch(EventType.SHOWDOCUMENT, ExternalLink.getInstance().get("Purchase"))));
	}

	@Override
	protected void execute(ExecuteInputFacadeAction action) {
		String key = getInputText();

		// A blank key does nothing: nothing is saved and the action is not run.
		if (!StringUtility.isBlank(key)) {
			// The key is saved before the action runs, so whatever the action does next can read
			// the stored product key.
			update(key);
			super.execute(action);
		}
	}

	/**
	 * Update.
	 *
	 * @param productKey the product key
	 */
	protected void update(String productKey) {
		// The stored properties are the key under "product.key" and the current user name under
		// "user.name".
		Properties props = new Properties();
		props.setProperty("product.key", productKey);
		props.setProperty("user.name", Utility.getUsername());

		UserInfo.getInstance().save(props);
	}

}
