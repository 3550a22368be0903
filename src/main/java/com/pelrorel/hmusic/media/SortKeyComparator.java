/*
 * Orders RingWrapper objects by sortKey so that keys starting with an upper-case ASCII letter come
 * before keys starting with anything else, and keys within the same group are ordered by
 * RingWrapper's shared collator. Null and empty keys sort after every non-empty key.
 */
package com.pelrorel.hmusic.media;

import android.text.TextUtils;

import java.util.Comparator;

final class SortKeyComparator implements Comparator
{  	  
	    @Override
	    public final int compare(Object obj, Object obj1)
	    {
	        // Any argument that is not a RingWrapper throws ClassCastException.
	        RingWrapper ringwrapper = (RingWrapper)obj;
	        RingWrapper ringwrapper1 = (RingWrapper)obj1;
	        obj = ringwrapper.sortKey;
	        obj1 = ringwrapper1.sortKey;
	        // When either key is null or empty, equal keys give 0, otherwise the non-empty side,
	        // then the non-null side, sorts first.
	        if(!TextUtils.isEmpty(((CharSequence) (obj))) && !TextUtils.isEmpty(((CharSequence) (obj1))))
	        {
	            char c = ((String) (obj)).charAt(0);
	            char c1 = ((String) (obj1)).charAt(0);
	            // Example: "NIHAO" against "123" takes the else branch and gives -1, while "123"
	            // against "NIHAO" fails the inner test and gives 1; two letter keys or two
	            // non-letter keys go to the collator.
	            if(c > 'Z' || c < 'A' || c1 >= 'A' && c1 <= 'Z')
	            {
	                if(c >= 'A' && c <= 'Z' || c1 > 'Z' || c1 < 'A')
	                    return RingWrapper.sCollator.compare(((String) (obj)), ((String) (obj1)));
	                else
	                    return 1;
	            } else
	            {
	                return -1;
	            }
	        }
	        if(obj == obj1 || obj != null && obj.equals(obj1))
	            return 0;
	        if(TextUtils.isEmpty(((CharSequence) (obj))) != TextUtils.isEmpty(((CharSequence) (obj1))))
	            return TextUtils.isEmpty(((CharSequence) (obj))) ? 1 : -1;
	        return obj != null ? -1 : 1;
	    }
}
