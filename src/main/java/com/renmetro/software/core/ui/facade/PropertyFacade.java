/*
 * Shows a read-only property sheet: each label is paired with a caller-supplied node, one pair per
 * row of a two-column grid. The grid is centred in the body, and the footer has a single OK button
 * that closes the facade. The node array is also kept in a field so subclasses can reach it.
 */
package com.renmetro.software.core.ui.facade;

import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.message.MessageType;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

/**
 * The Class PropertyFacade.
 */
public abstract class PropertyFacade extends TitledFacade {

	/** The nodes. */
	protected Node[] nodes;

	/**
	 * Instantiates a new property facade.
	 *
	 * @param colonLabels the colon labels
	 * @param nodes the nodes
	 */
	public PropertyFacade(String[] colonLabels, Node[] nodes) {
		setFormWidth(500);

		this.nodes = nodes;

		Text[] label = new Text[colonLabels.length];

		GridPane grid = new GridPane();

		// A 50-pixel right margin separates each label from its value, and a 2-pixel bottom margin
		// spaces the rows.
		Insets margin = new Insets(0, 50, 2, 0);

		// Rows are driven by the label count, so nodes must have at least as many entries as
		// colonLabels or an ArrayIndexOutOfBoundsException is thrown; any extra nodes are never
		// placed in the grid.
		for(int c = 0; c < colonLabels.length; c++) {
			label[c] = UIUtility.getText(MessageType.LABEL, colonLabels[c], "text-facade-message");

			grid.add(label[c], 0, c);
			grid.add(nodes[c], 1, c);

			GridPane.setMargin(label[c], margin);
		}

		VBox body = new VBox();
		body.setAlignment(Pos.CENTER);
		body.getChildren().add(grid);

		addBody(body);
		addFooter(getButton("OK", e -> close(), true));
	}

}
