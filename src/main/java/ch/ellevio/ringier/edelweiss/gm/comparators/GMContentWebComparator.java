package ch.ellevio.ringier.edelweiss.gm.comparators;

import ch.ellevio.ringier.edelweiss.gm.objects.GMContentWeb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Items whose order is set sort ascending by it, before the others, which sort newest date first.
 */
public class GMContentWebComparator implements Comparator<GMContentWeb> 
{
	
    @Override
    public int compare(GMContentWeb lhs, GMContentWeb rhs)
    {
        int cmp = 0;

        if (lhs.getOrder() != null && rhs.getOrder() != null) 
        {
    		cmp = lhs.getOrder().compareTo(rhs.getOrder());

        	} else if (lhs.getOrder() != null || rhs.getOrder() != null)
        	{
        		// An item with an order comes before one without.
        		cmp = lhs.getOrder() != null ? -1 : 1;
        	} else 
        		{
		            // The quoted 'Z' is matched as literal text, so times are read in the device's
		            // default time zone.
		            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-d'T'HH:mm:ss'Z'");
		            try {
		            	// The operands are swapped so the later date ranks first. If a date fails
		            	// to parse, the two compare as equal.
		            	Date rhsDate = df.parse(rhs.getDate());
		            	Date lhsDate = df.parse(lhs.getDate());
		            	
		               	
		                cmp = rhsDate.compareTo(lhsDate);
		            } catch (ParseException e) {
		                e.printStackTrace();
		            }		                   		      		              		        
        		}
        
        return cmp;
    }
}
