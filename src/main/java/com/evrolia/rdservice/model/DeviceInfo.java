/*
 * Holds the DeviceInfo attributes of a capture reply. strict = false and required = false let
 * replies with extra or missing attributes still parse, and missing ones stay null.
 */
package com.evrolia.rdservice.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "DeviceInfo", strict = false)
public class DeviceInfo {
	@Attribute(name = "dpId", required = false)
	public String dpId;

	@Attribute(name = "rdsId", required = false)
	public String rdsId;

	@Attribute(name = "rdsVer", required = false)
	public String rdsVer;

	@Attribute(name = "dc", required = false)
	public String dc;

	@Attribute(name = "mi", required = false)
	public String mi;

	@Attribute(name = "mc", required = false)
	public String mc;
}
