package models;

import model.ListItem;

/** A related poster. */
public class RelatedItem extends ListItem {
}
