// Stand-in for the review program's API: only the members this project uses.
package fr.m2m.capture.review.salvo;

public enum ESalvoType {
	STANDARD, TFM, ATFM
}
