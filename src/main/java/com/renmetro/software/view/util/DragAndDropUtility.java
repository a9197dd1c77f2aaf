package com.renmetro.software.view.util;

import com.renmetro.lib.repository.DirectoryItem;
import com.renmetro.lib.repository.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Control;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

/* The DragAndDropUtility class moves items inside the program: the dragboard holds their ids, one a line. */
public final class DragAndDropUtility {
    
    private DragAndDropUtility() {
    }
    
    /* Starts moving the given items from the source; nothing happens when there are none. */
    public static void setContent(Control source, List<Item> items) {
        // An empty list starts no drag at all, so no empty dragboard is ever seen.
        if (!items.isEmpty()) {
            ClipboardContent content = new ClipboardContent();
            // One id a line: an id holding a line break would be split in two by getIds.
            content.putString(items.stream().map(Item::getId).collect(Collectors.joining("\n")));
            source.startDragAndDrop(TransferMode.MOVE).setContent(content);
        }
    }
    
    /* Returns whether the dragged items can move into the destination: a directory that is not one of them. */
    public static boolean accept(Dragboard dragboard, Item destination) {
        // A null destination is not a directory, so a drop over empty space is refused. So is
        // moving a directory into itself.
        return destination instanceof DirectoryItem && !getIds(dragboard).contains(destination.getId());
    }
    
    /* Returns the ids of the dragged items. */
    public static List<String> getIds(Dragboard dragboard) {
        // Any string on the dragboard is split the same way. The result is a new list the caller
        // may change.
        return dragboard.hasString() ? new ArrayList<>(Arrays.asList(dragboard.getString().split("\n"))) : new ArrayList<>();
    }
    
    /* Returns the dragged files. */
    public static List<File> getFiles(Dragboard dragboard) {
        // Files dragged in from outside the program, or an empty list when there are none.
        return dragboard.hasFiles() ? dragboard.getFiles() : new ArrayList<>();
    }
}
