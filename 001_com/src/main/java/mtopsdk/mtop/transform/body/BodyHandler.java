/*
 * Empty abstract base that the gzip body handler extends.
 */
package mtopsdk.mtop.transform.body;

public abstract class BodyHandler {

	public BodyHandler() { 
	}
	
}
