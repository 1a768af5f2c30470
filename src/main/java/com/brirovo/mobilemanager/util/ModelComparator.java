/*
 * Orders AppInfo objects by size, largest first, then by label alphabetically when sizes are
 * equal. A null label sorts as an empty string.
 */
package com.brirovo.mobilemanager.util;

import com.brirovo.mobilemanager.model.AppInfo;

import java.util.Comparator;

public final class ModelComparator implements Comparator
{
    public final int compare(Object value1, Object value2)
    {  
    	// Raw Comparator: passing anything other than AppInfo throws ClassCastException here.
    	AppInfo v1 = (AppInfo)value1;
    	AppInfo v2 = (AppInfo)value2; 
    	double p1 = v1.getSize();
    	double p2 = v2.getSize();
    	
    	if ( p1 < p2 ) 
    	{
    		return 1;
    	} 
    	else if ( p1 > p2 )
    	{
    		return -1;
    	}

    	String s1 = (v1.getLabel() != null) ? v1.getLabel() : "";
    	String s2 = (v2.getLabel() != null) ? v2.getLabel() : "";
    	
    	return s1.compareTo(s2);
    }  
}
