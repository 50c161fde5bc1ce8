/*
 * Orders categories ascending by getOrder, passed through Integer.valueOf and compared as Integer
 * values, so the lowest order comes first.
 */
package ch.ellevio.ringier.edelweiss.gm.comparators;

import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;

import java.util.Comparator;

public class GMCategoryComparator implements Comparator<GMCategory> {
	
	@Override
	public int compare(GMCategory lhs, GMCategory rhs) {
		return Integer.valueOf(lhs.getOrder()).
                compareTo(Integer.valueOf(rhs.getOrder()));
	}
	    
}
