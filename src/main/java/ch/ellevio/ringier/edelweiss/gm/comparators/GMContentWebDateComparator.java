/*
 * Orders web content newest first by parsing each item's date string with a year-month-day pattern
 * followed by a time. If either date fails to parse, the two items compare as equal.
 */
package ch.ellevio.ringier.edelweiss.gm.comparators;

import ch.ellevio.ringier.edelweiss.gm.objects.GMContentWeb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class GMContentWebDateComparator implements Comparator<GMContentWeb> 
{
	
    @Override
    public int compare(GMContentWeb lhs, GMContentWeb rhs)
    {
        int cmp = 0;

        
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-d'T'HH:mm:ss'Z'");
            try {
            	Date rhsDate = df.parse(rhs.getDate());
            	Date lhsDate = df.parse(lhs.getDate());
            	
               	
                // The operands are swapped, so a later rhs date gives a positive result and rhs
                // sorts before lhs.
                cmp = rhsDate.compareTo(lhsDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }		                   		      		              		        
        
        return cmp;
    }
}
