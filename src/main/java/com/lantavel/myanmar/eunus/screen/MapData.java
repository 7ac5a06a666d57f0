/*
 * Holds one menu map page: its layout file stem, level count, regions and title.
 */
package com.lantavel.myanmar.eunus.screen;

public class MapData {

	public int all;
	public int[] regions;
	public String title;
	public String path;
	
	public MapData(String path,int all,int[] regions,String title) {
		this.path=path;
		this.all=all;
		this.regions=regions;
		this.title=title;
	}
}
