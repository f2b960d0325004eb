/*
 * Holds one name/value pair for a request's parameters, implementing NameValue; both parts are
 * fixed at construction and may be null.
 */
package anetwork.channel.request;

import anetwork.channel.NameValue;

public class RequestParam implements NameValue{

	 private String name;
     private String value;
     
     @Override
     public String getName() {
         return name;
     }
 
     @Override
     public String getValue() {
         return value;
     }

    public RequestParam(String name, String value){
    	this.name=name;
    	this.value=value;
    }


}
