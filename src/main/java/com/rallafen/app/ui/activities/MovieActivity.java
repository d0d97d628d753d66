package com.rallafen.app.ui.activities;

/**
 * The details screen of a movie: the same extras and screen as a serie; the server answers a
 * movie's seasons with one season holding its sources.
 */
public class MovieActivity extends SerieActivity {
}
