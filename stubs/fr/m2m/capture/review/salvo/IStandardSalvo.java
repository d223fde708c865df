// Stand-in for the review program's API: only the members this project uses.
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.gate.IGate;

import java.util.List;

public interface IStandardSalvo extends ISalvo {
	ISweep getSweep();

	List<IGate> getGates();
}
