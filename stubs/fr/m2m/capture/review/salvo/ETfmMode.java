// Stand-in for the review program's API: only the members this project uses.
package fr.m2m.capture.review.salvo;

public enum ETfmMode {
	LL, TT, LLL, TTT, LLLL, TTTT, TLT, TLL, LTT
}
