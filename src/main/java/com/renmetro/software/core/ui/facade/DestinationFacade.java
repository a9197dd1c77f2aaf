package com.renmetro.software.core.ui.facade;

import com.renmetro.lib.repository.Item;
import com.renmetro.software.core.ui.Colors;
import com.renmetro.software.core.ui.util.ImageCache;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.scene.control.Button;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

/**
 * The Class DestinationFacade. Chooses a folder among the root and the directories.
 */
public class DestinationFacade extends TitledFacade {

	/**
	 * Instantiates a new destination facade.
	 *
	 * @param root the root, shown with its name
	 * @param directories the directories
	 * @param action runs with the chosen item
	 */
	public DestinationFacade(Item root, List<Item> directories, Consumer<Item> action) {
		setTitleText("SELECT_DESTINATION_FOLDER");
		setFormHeight(400);

		// The tree is built by parent id: the root's id is null, a HashMap takes it as a key.
		Map<String, TreeItem<Item>> nodes = new HashMap<>();
		// The root is put first, under its own id.
		nodes.put(root.getId(), node(root));
		List<Item> sorted = new ArrayList<>(directories);
		// Children are added in this order, so siblings show alphabetically regardless of case.
		sorted.sort(Comparator.comparing(Item::getName, String.CASE_INSENSITIVE_ORDER));
		// Every node exists before any is linked, so a parent later in the sort is still found.
		sorted.forEach(directory -> nodes.put(directory.getId(), node(directory)));
		// A directory whose parent is not offered is left out, with all below it.
		for (Item directory : sorted) {
			// getParent is a parent id, looked up among the offered nodes.
			TreeItem<Item> parent = nodes.get(directory.getParent());
			if (parent != null) {
				parent.getChildren().add(nodes.get(directory.getId()));
			}
		}

		TreeView<Item> tree = new TreeView<>(nodes.get(root.getId()));
		tree.setPrefSize(380, 260);
		// Selects the root at first.
		tree.getSelectionModel().selectFirst();
		addBody(tree);

		Button ok = getButton("OK", e -> {
			close();
			// The binding below keeps OK disabled without a selection, so getSelectedItem is not
			// null here.
			action.accept(tree.getSelectionModel().getSelectedItem().getValue());
		}, true);
		// OK stays off while nothing is selected.
		ok.disableProperty().bind(tree.getSelectionModel().selectedItemProperty().isNull());

		addFooter(ok);
		addFooter(getButton("CANCEL", e -> close()));
	}

	/**
	 * Node.
	 *
	 * @param item the item
	 * @return the tree item, expanded
	 */
	private TreeItem<Item> node(Item item) {
		TreeItem<Item> node = new TreeItem<>(item, ImageCache.getInstance().getImageView("folder.png", Colors.GRAY));
		// Expanded, so the whole tree is visible at once.
		node.setExpanded(true);
		return node;
	}

}
