package ch.ellevio.ringier.edelweiss.gm.comparators;

import ch.ellevio.ringier.edelweiss.gm.objects.GMContentArticle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Sorts articles newest first. Dates use the form GMParseConverter stores, e.g. "Monday 7 Dec 2026".
 */
public class GMContentArticleComparator implements Comparator<GMContentArticle> 
{	
    @Override
    public int compare(GMContentArticle lhs, GMContentArticle rhs) {
        int cmp = 0;
        
        SimpleDateFormat df = new SimpleDateFormat("EEEE d' 'MMM' 'y");
        
        // The operands are swapped so the later date ranks first. If either date fails to
        // parse, the two compare as equal.
        try {
        	Date rhsDate = df.parse(rhs.getDate());
        	Date lhsDate = df.parse(lhs.getDate());          
      
            cmp = rhsDate.compareTo(lhsDate);
            
        } catch (ParseException e) {
            e.printStackTrace();
        }   
        
        return cmp;        
    }
}
