/*
 * Maps a capture reply onto public fields. Only Resp is required, so a reply without it fails to
 * parse, while every other child may be absent and stays null.
 */
package com.evrolia.rdservice.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The PID_DATA reply of an RD service capture. */
@Root(name = "PidData", strict = false)
public class PidData {
	@Element(name = "Resp")
	public Resp _Resp;

	@Element(name = "DeviceInfo", required = false)
	public DeviceInfo _DeviceInfo;

	@Element(name = "Skey", required = false)
	public Skey _Skey;

	@Element(name = "Hmac", required = false)
	public String _Hmac;

	@Element(name = "Data", required = false)
	public String _Data;
}
