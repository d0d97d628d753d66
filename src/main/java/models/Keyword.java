package models;

import model.Genre;

/** A poster's keyword: shown as a chip, opening the posters of that keyword. */
public class Keyword extends Genre {
}
