package com.lantavel.myanmar.eunus.assets;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.IntMap;
import com.lantavel.myanmar.eunus.screen.MapData;
import com.lantavel.myanmar.eunus.view.MenuScreen1View;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class Assets {
	public MapData[] mapData;
	public int[] front;
	public int allpage;
public Vector2[][][] planeLine,shipLine;

/**
 * Names of loaded maps, oldest first; holds at most three.
 */
public Array<String> loadedMap = new Array<String>();

/**
 * Keyed by map name; an entry is dropped and its pixmaps disposed when that map is evicted.
 */
public ArrayMap<String, ArrayMap<String, Pixmap>> map_tile_pixmap =new ArrayMap<String, ArrayMap<String, Pixmap>>();

public IntMap<MenuScreen1View> loadedMenuscreenView = new IntMap<MenuScreen1View>();
public Assets() {
// In every entry the int array's first value equals the second argument; arrays hold three or four
// values.
mapData =new MapData[]{ 
		new MapData("meiguo", 24, new int[]{24,0,0,0} ,"AMERICAN"),
		 new MapData("jianada", 24, new int[]{24,0,0,0},"CANADA"),
		 new MapData("baxi", 24, new int[]{24,0,0} ,"BRAZIL"),
		 new MapData("xibanya", 24, new int[]{24,0,0} ,"SPAIN"),
		 new MapData("yingguo",11, new int[]{11,0,0} ,"ENGLAND"),
		 new MapData("faguo", 24, new int[]{24,0,0} ,"FRANCE"),
		 new MapData("ruishi", 24, new int[]{24,0,0} ,"SWITZERLAND"),
		 new MapData("danmai", 24, new int[]{24,0,0} ,"DENMARK"),
		 new MapData("yidali",8, new int[]{8,0,0} ,"ITALY"),
		 new MapData("deguo",12, new int[]{12,0,0} ,"GERMANY"),
		 new MapData("aodili", 24, new int[]{24,0,0, 0},"AUSTRIA"),
		 new MapData("eluosi", 24, new int[]{24,0,0,0},"RUSSIA"),
		 new MapData("riben", 24, new int[]{24,0,0} ,"JAPAN"),
		 new MapData("aodaliya", 24, new int[]{24,0,0, 0},"AUSTRILIA"),


};
// One group of start/end point pairs per map, in mapData's order, two or three pairs each; many
// end points lie far out, at x 2000 or -720, y -580 or 1300. Saudi Arabia's, a map mapData does
// not hold, comes last, where Australia reads it.
planeLine= new Vector2[][][]{
// 美国
{
	{new Vector2(95,628),new Vector2(-556,1300)},
	{new Vector2(1135,476),new Vector2(2000,-314)}
},
// 加拿大
{
	{new Vector2(850,103),new Vector2(2000,-245)},
	{new Vector2(850,103),new Vector2(-513,-580)}

},
// 巴西
{
	{new Vector2(898,430),new Vector2(2000,1026)},
	{new Vector2(898,430),new Vector2(2000,271)}
},
//西班牙
{
	{new Vector2(530,442),new Vector2(-720,627)},
	{new Vector2(1012,500),new Vector2(2000,104)},
	{new Vector2(1012,500),new Vector2(1235,-580)}
},
// 英国
{	
	{new Vector2(730,139),new Vector2(2000,549)},
	{new Vector2(730,139),new Vector2(2000,-79)}
},
// 法国
{
	{new Vector2(615,589),new Vector2(2000,870)},
	{new Vector2(615,589),new Vector2(-720,862)},
	{new Vector2(510,277),new Vector2(-720,564)}
},
// 瑞士
{
	{new Vector2(316,478),new Vector2(-720,737)},
	{new Vector2(695,597),new Vector2(1936,1300)},
	{new Vector2(869,241),new Vector2(1688,-580)}
},
// 丹麦
{
	{new Vector2(316,478),new Vector2(-720,736)},
	{new Vector2(844,252),new Vector2(2000,693)},
	{new Vector2(844,252),new Vector2(1427,-580)}
},
// 意大利
{
	{new Vector2(683,330),new Vector2(2000,952)},
	{new Vector2(683,330),new Vector2(-720,516)},
	{new Vector2(683,330),new Vector2(-160,-580)}
},
// 德国
{
	{new Vector2(449,404),new Vector2(-720,410)},
	{new Vector2(767,451),new Vector2(2000,882)},
	{new Vector2(767,451),new Vector2(1338,-580)}
},
// 奥地利
{
	{new Vector2(428,308),new Vector2(-720,872)},
	{new Vector2(1099,488),new Vector2(2000,830)},
	{new Vector2(1099,488),new Vector2(2000,-366)}
},
// 俄罗斯
{
	{new Vector2(525,211),new Vector2(-720,109)},
	{new Vector2(675,227),new Vector2(2000,690)},
	{new Vector2(675,227),new Vector2(1635,-580)}
},
// 日本
{
	{new Vector2(921,219),new Vector2(2000,593)},
	{new Vector2(921,219),new Vector2(1865,-580)},
	{new Vector2(707,178),new Vector2(-720,60)}
},
// 沙迪阿拉伯
{
	{new Vector2(191,347),new Vector2(-720,52)},
	{new Vector2(191,347),new Vector2(396,-580)}
},

};
// Each row holds four points; two groups are empty, so readers must cope with zero rows. The
// order is planeLine's.
shipLine= new Vector2[][][]{

/* 美国*/{
	{new Vector2(1142,324),/*ship*/new Vector2(1285,312),/*hole*/new Vector2(1595,687),new Vector2(1555,825)}
	,{new Vector2(791,76),/*ship*/new Vector2(801,-38),/*hole*/new Vector2(1174,-376),new Vector2(1289,-376)}
	,{new Vector2(53,386),/*ship*/new Vector2(-68,269),/*hole*/new Vector2(-17,-368),new Vector2(121,-464)}
},
/* 加拿大*/{
	{new Vector2(1114,280),/*ship*/new Vector2(1299,314),/*hole*/new Vector2(1438,799),new Vector2(1300,926)}
	,{new Vector2(1114,280),/*ship*/new Vector2(1234,228),/*hole*/new Vector2(1740,439),new Vector2(1788,561)}
	,{new Vector2(1114,280),/*ship*/new Vector2(1237,187),/*hole*/new Vector2(1228,-357),new Vector2(1103,-446)}
},
/* 巴西*/{
	{new Vector2(941,490),/*ship*/new Vector2(1025,581),/*hole*/new Vector2(1052,1151),new Vector2(976,1249)}
	,{new Vector2(698,105),/*ship*/new Vector2(1033,63),/*hole*/new Vector2(1566,833),new Vector2(1408,1132)}
	,{new Vector2(698,105),/*ship*/new Vector2(931,176),/*hole*/new Vector2(1428,-315),new Vector2(1361,-549)}
},
/* 西班牙*/{
	{new Vector2(304,602),/*ship*/new Vector2(58,585),/*hole*/new Vector2(-168,1),new Vector2(3,-178)}
	,{new Vector2(304,602),/*ship*/new Vector2(122,495),/*hole*/new Vector2(-80,-359),new Vector2(35,-537)}
},
/* 英国*/{
	{new Vector2(807,231),/*ship*/new Vector2(1017,283),/*hole*/new Vector2(1113,806),new Vector2(934,929)}
	,{new Vector2(509,40),/*ship*/new Vector2(291,121),/*hole*/new Vector2(-172,-306),new Vector2(-108,-530)}
},
/* 法国*/{
	{new Vector2(426,156),/*ship*/new Vector2(275,281),/*hole*/new Vector2(-411,117),new Vector2(-489,-63)}
	,{new Vector2(865,99),/*ship*/new Vector2(909,2),/*hole*/new Vector2(735,-378),new Vector2(632,-408)}
},
/* 瑞士*/{


},
/* 丹麦*/{
	{new Vector2(367,581),/*ship*/new Vector2(486,636),/*hole*/new Vector2(561,1077),new Vector2(466,1168)}
	,{new Vector2(816,171),/*ship*/new Vector2(978,15),/*hole*/new Vector2(1603,207),new Vector2(1649,428)}
	,{new Vector2(286,235),/*ship*/new Vector2(76,279),/*hole*/new Vector2(-168,-104),new Vector2(-40,-275)}
},
/* 意大利*/{
	{new Vector2(665,594),/*ship*/new Vector2(668,519),/*hole*/new Vector2(903,318),new Vector2(978,326)}
	,{new Vector2(795,228),/*ship*/new Vector2(608,117),/*hole*/new Vector2(-495,150),new Vector2(-675,272)}

},
/* 德国*/{
	{new Vector2(484,579),/*ship*/new Vector2(302,570),/*hole*/new Vector2(92,975),new Vector2(204,1118)}
	,{new Vector2(833,613),/*ship*/new Vector2(977,640),/*hole*/new Vector2(1179,1096),new Vector2(1103,1221)}
},
/* 奥地利*/{
	{new Vector2(1172,603),/*ship*/new Vector2(1271,664),/*hole*/new Vector2(1799,587),new Vector2(1877,500)}
	,{new Vector2(1250,292),/*ship*/new Vector2(1357,177),/*hole*/new Vector2(1235,-331),new Vector2(1086,-384)}
	,{new Vector2(1172,187),/*ship*/new Vector2(1254,282),/*hole*/new Vector2(1756,293),new Vector2(1842,203)}

},
/* 俄罗斯*/{
	{new Vector2(557,306),/*ship*/new Vector2(490,275),/*hole*/new Vector2(289,403),new Vector2(289,476)}
	,{new Vector2(460,120),/*ship*/new Vector2(502,36),/*hole*/new Vector2(515,-477),new Vector2(478,-563)}
	,{new Vector2(852,605),/*ship*/new Vector2(1006,690),/*hole*/new Vector2(1764,508),new Vector2(1863,363)}

},
/* 日本*/{
	{new Vector2(309,208),/*ship*/new Vector2(46,202),/*hole*/new Vector2(-163,721),new Vector2(29,899)}
	,{new Vector2(798,49),/*ship*/new Vector2(655,16),/*hole*/new Vector2(158,-518),new Vector2(136,-663)}
	,{new Vector2(968,360),/*ship*/new Vector2(1157,379),/*hole*/new Vector2(1737,1003),new Vector2(1741,1192)}
},
/* 沙迪阿拉伯*/{
},


};
	// Number of maps, 14 here.
	allpage = mapData.length;
	// index of the first level of each map across all maps
	front =new int[mapData.length];
	// front[0] stays 0; if the first two maps have all of 24 each, front begins 0, 24, 48.
	for (int i=1;i<front.length;i++) {
		front[i]=front[i-1]+mapData[i-1].all;
	}
}

public void loadMap(String map,int index){
	// With false, contains compares by equals, so equal names match; a map already loaded is left
	// in place and its eviction order is not refreshed.
	if (!(loadedMap.contains(map, false))) {
		// With performance below 2 at most one map stays loaded, otherwise at most three; the else
		// belongs to this if.
		if (AssetsValues.performance<2) {//内存小的时候
			if (loadedMap.size>=1) {
				unloadOneLoadedMap();
			}
		}else//如果手机性能高
		if (loadedMap.size>=3) {
			unloadOneLoadedMap();
		}
		// Added at the end before loading starts, so the oldest map is always at index 0.
		loadedMap.add(map);
		MyAssets.getManager().load(map, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));


	}
}
private void unloadOneLoadedMap() {
	// Removes the oldest map first, so eviction follows load order.
	String mapname = loadedMap.removeIndex(0);
	MyAssets.getManager().unload(mapname);
	// Its pixmaps leave the map and are disposed here, freeing their native memory.
	ArrayMap<String, Pixmap> tile_pixmap = map_tile_pixmap.removeKey(mapname);
	for (Pixmap p : tile_pixmap.values()) {
		p.dispose();
	}
}
}
