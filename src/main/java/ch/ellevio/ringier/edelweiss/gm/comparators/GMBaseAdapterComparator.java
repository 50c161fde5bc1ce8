/*
 * Sorts adapters by their text in descending order, because the right operand's text is compared
 * against the left's.
 */
package ch.ellevio.ringier.edelweiss.gm.comparators;

import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;

import java.util.Comparator;

public class GMBaseAdapterComparator implements Comparator<GMBaseAdapter> {
	
	@Override
	public int compare(GMBaseAdapter lhs, GMBaseAdapter rhs) {
		return (rhs.getAdapterText()).compareTo(lhs.getAdapterText());
	}
	
	
    
}
