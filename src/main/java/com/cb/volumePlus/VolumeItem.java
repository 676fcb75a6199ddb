/*
 * Holds one volume entry's name, key, value and index, together with the service passed in at
 * construction.
 */
package com.cb.volumePlus;

final class VolumeItem {
	private VolumeControlService service;
	String name;
	String key;
	String value;
	int index;
	
	public VolumeItem(VolumeControlService controlService, String name, String key, String value, int index) {
		service = controlService;
		this.name = name;
		this.key = key;
		this.value = value;
		this.index = index;
	}
}
