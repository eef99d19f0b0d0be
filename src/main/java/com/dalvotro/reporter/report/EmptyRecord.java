/*
 * A DbRecord made with no store and no row; prints its "name" value.
 */
package com.dalvotro.reporter.report;

public class EmptyRecord extends DbRecord{

 @Override
public String toString() {
    return super.getName();
}
protected EmptyRecord(){
	super(null,null);
}	
}
