package com.zenvirix.view.indexlistview;

/**
 * An entry of an index list (friends, address book): its id, name and head image, and the index
 * text (its spelling) that sorts it and whose first letter groups it.
 */
public interface IndexItem extends Comparable<IndexItem> {
    String getID();

    String getIndex();

    String getIndexName();

    String getIndexHead();
}
