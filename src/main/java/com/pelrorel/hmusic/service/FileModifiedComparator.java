/*
 * Orders File objects by lastModified, oldest first. Equal times compare as 0, and a non-File
 * argument fails with ClassCastException.
 */
package com.pelrorel.hmusic.service;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator {
	
    final MediaPlaybackService service;
    
    FileModifiedComparator (MediaPlaybackService service) {
    	this.service = service;
    }
    
	public final int compare(Object o1, Object o2) {
	   
		File file1 = (File)o1;
	    File file2 = (File)o2;
	    
	    long value1 = file1.lastModified();
	    long value2 = file2.lastModified();
	    
	    return value1 > value2 ? 1 : value1 < value2 ? -1 : 0;
	}
}
