/*
 * Only errCode is required. A reply without it fails to parse, and a missing errInfo stays null.
 */
package com.evrolia.rdservice.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** The capture status: errCode 0 is a capture, any other code comes with errInfo. */
@Root(name = "Resp", strict = false)
public class Resp {
	@Attribute(name = "errCode")
	public String errCode;

	@Attribute(name = "errInfo", required = false)
	public String errInfo;
}
