package com.renmetro.software.core;

import com.renmetro.lib.repository.DirectoryItem;

/**
 * The top directory of an open repository: it is not stored, so its id is null and its name is
 * the repository's title.
 */
public class RootItem extends DirectoryItem {
}
