package com.calvemex.cameracheck.data;

/**
 * A device found on the Wi-Fi network. dangerous is 0 safe, 1 unknown or 2 risk.
 */
public class WifiDeviceInfo {
	private String name;
	private String ip;
	/**
	 * The setter does not check the 0 to 2 range.
	 */
	private int dangerous;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getDangerous() {
		return dangerous;
	}

	public void setDangerous(int dangerous) {
		this.dangerous = dangerous;
	}
}
