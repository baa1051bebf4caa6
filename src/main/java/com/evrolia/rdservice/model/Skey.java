/*
 * Reads the ci attribute and the element's own text. Neither is required, so either stays null
 * when absent.
 */
package com.evrolia.rdservice.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/** The encrypted session key and the certificate id it was made with. */
@Root(name = "Skey", strict = false)
public class Skey {
	@Attribute(name = "ci", required = false)
	public String ci;

	@Text(required = false)
	public String data;
}
