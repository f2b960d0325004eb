/*
 * Converts between location readings, map cells and search-core points, finds which floor box a
 * map point lies in, and picks indexes into the fixed building data. It also turns a computed
 * campus route into a list of step items for display. LocationData keeps lat and lon as the map's
 * y and x divided by 3600, so each conversion multiplies or divides by that factor. findStartIndex
 * and findFloorIndex read the first building of the given list and the current floor held by the
 * map state. buildRouteSteps walks the points of each level in order and asks SearchCore for the
 * nearest POI to name them.
 */
package com.alibaba.aliwork.alipng.route;

import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.aliwork.alipng.MapState2;
import com.alibaba.aliwork.alipng.model.BuildingFloor;
import com.alibaba.aliwork.alipng.model.MapData;
import com.alibaba.aliwork.alipng.pathsearch.data.Building;
import com.alibaba.aliwork.alipng.pathsearch.data.Campus;
import com.alibaba.aliwork.alipng.pathsearch.data.Level;
import com.alibaba.aliwork.alipng.pathsearch.data.PlaceItem;
import com.alibaba.aliwork.alipng.pathsearch.data.Venue;
import com.taobao.aliglmap.mapcore.GraphPoint;
import com.taobao.aliglmap.mapcore.POIInfo;
import com.taobao.aliglmap.mapcore.SearchCore;
import com.taobao.aliglmap.mapview.FloorInfo;
import com.taobao.aliglmap.mapview.PoiMapCell;
import com.taobao.aliglmap.mapview.PointD;
import com.taobao.aliglmap.mapview.RawPath;
import com.taobao.mteam.blelocater.service.LocationData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteUtils {
	
	/**
	 * locateFloor returns index plus one for the first rectangle that contains the point, so the
	 * order of entries decides both the result and which box wins where two overlap. The seventh
	 * and eighth boxes give 7 and 8, which findStartIndex maps to 101 and 102.
	 */
	private static final RectF[] floorBounds = new RectF[]{
		new RectF(432078.5f, 108996.18f, 432085.22f,108998.77f),
		new RectF(432077.2f, 109001.01f, 432083.1f, 109005.84f),
		new RectF(432082.6f, 109004.36f, 432087.88f, 109007.164f),
		new RectF(432088.38f, 109006.99f, 432093.44f, 109010.0f),
		new RectF(432093.44f, 109007.375f, 432100.0f, 109010.55f),
		new RectF(432099.66f, 109007.86f, 432104.03f, 109010.766f),
		new RectF(432075.78f, 109003.96f, 432078.12f, 109006.336f),
		new RectF(432099.97f, 109010.56f, 432104.2f, 109013.31f)
	};
	
	public static GraphPoint toGraphPoint(LocationData d) {
		GraphPoint pt = new GraphPoint();
		// Multiplying by 3600 restores map units, and type is always set to 0.
		pt.latitude = d.lat * 3600.0;
		pt.longitude = d.lon * 3600.0;
		pt.layer = d.layer;
		pt.type = 0;
		return pt;
	}
	
	public static LocationData toLocationData(PoiMapCell d) {
		LocationData pt = new LocationData();
		// This is the inverse of locationToCell: map y becomes lat and x becomes lon, each divided
		// by 3600.
		pt.lat = d.getY() / 3600.0;
		pt.lon = d.getX() / 3600.0;
		pt.layer = d.getFloorNo();
		return pt;
	}
	
	public static LocationData poiToLocation(POIInfo d) {
		LocationData pt = new LocationData();
		pt.lat = d.ycoord / 3600.0;
		pt.lon = d.xcoord / 3600.0;
		pt.layer = d.floor;
		return pt;
	}
	
	public static PoiMapCell poiToCell(POIInfo d, int resId) {
		PoiMapCell pt = new PoiMapCell();
		pt.setPoiId(d.poi_id);
		pt.setType(d.poi_type);
		pt.setFloorNo(d.floor);
		pt.setResId(resId);
		pt.setX(d.xcoord);
		pt.setY(d.ycoord);
		pt.setName(d.nameCN);
		pt.setGravity(8);
		return pt;
	}
	
	public static PoiMapCell locationToCell(LocationData d, int resId) {
		PoiMapCell pt = new PoiMapCell();
		pt.setFloorNo(d.layer);
		pt.setResId(resId);
		pt.setX(d.lon * 3600.0);
		pt.setY(d.lat * 3600.0);
		pt.setGravity(8);
		return pt;
	}
	
	/**
	 * Returns null when mapInfo is null or when setFloors registered no floor with that index.
	 */
	public static BuildingFloor findFloorEntry(int floorIndex, MapData mapInfo) {
		if (mapInfo != null) {
			return mapInfo.floorsById.get(Integer.valueOf(floorIndex));
		} else {
			return null;
		}
	}
	
	public static String floorLabel(int floor) {
		// Floor 2 shows as B, floors above 2 drop by one, and lower floors pass through unchanged:
		// 1 gives "1", 2 gives "B", 5 gives "4".
		return "" + (floor == 2 ? "B" : (floor > 2 ? floor - 1 : floor));
	}
	
	public static int roundSeconds(int seconds) {
		return Math.round(seconds / 1.0f);
	}
	
	public static String formatWalkTime(int seconds) {
		int inSeconds = RouteUtils.roundSeconds(seconds);
		// For example, 125 seconds gives m = 2 and s = 5. Under a minute, only the seconds appear.
		int m = inSeconds / 60;
		int s = inSeconds % 60;
		if (m == 0) {
			return " 步行约" + s + "秒"; 
		} else {
			return " 步行约" + m + "分" + s + "秒"; 
		}
	}
	
	/**
	 * Keeps one RawPath per level on curFloor. Each path shares the level's point list rather than
	 * a copy.
	 */
	public static List<RawPath> toRawPaths(ArrayList<Level> levels, int curFloor) {
		ArrayList<RawPath> paths = new ArrayList<RawPath>(); 
		for (Level l: levels) {
			if (curFloor == l.floor) {
				RawPath rp = new RawPath();
				rp.points = l.points;
				paths.add(rp);
			}
		}
		return paths;
	}
	
	/**
	 * Replaces the list and the id map on mapInfo. A later floor with a repeated fl_index
	 * overwrites the earlier one in the map, but both stay in the list.
	 */
	public static void setFloors(MapData mapInfo, List<FloorInfo> floors) {
		ArrayList<BuildingFloor> buildingFloors = new ArrayList<BuildingFloor>();
		HashMap<Integer, BuildingFloor> buildingFloorsById = new HashMap<Integer, BuildingFloor>();
		for (FloorInfo floor : floors) {
			BuildingFloor buildingFloor = new BuildingFloor();
			buildingFloor.floor = floor.fl_index;
			buildingFloor.name = floor.fl_namecode;
			buildingFloor.buildingId = floor.fl_sourceid;
			
			buildingFloors.add(buildingFloor); 
			buildingFloorsById.put(buildingFloor.floor, buildingFloor);
		}
		mapInfo.floors = buildingFloors;
		mapInfo.floorsById = buildingFloorsById;
		// The current floor becomes the second entry, so floors must hold at least two items or
		// get(1) throws IndexOutOfBoundsException.
		mapInfo.currentFloor = mapInfo.floors.get(1);
	}
	
	public static int locateFloor(PointD point) {
		// Stays 0 when no box contains the point.
		int floor = 0;
		for(int i = 0; i < floorBounds.length; i++) {
			// Coordinates are narrowed to float before the test, matching the float rectangles.
			if (floorBounds[i].contains((float)point.x, (float)point.y)) {
				floor = i + 1;
				break;
			}
		}
		return floor;
	}
	
	public static int findStartIndex(int startFloor, ArrayList<Building> buildingPaths, MapState2 mapState) {
		// Maps locateFloor results onto venue floor numbers: 0 (outside every box) becomes 1, 7
		// becomes 101 and 8 becomes 102.
		startFloor = startFloor == 0 ? 1 : startFloor;
		startFloor = startFloor == 7 ? 101 : startFloor;
		startFloor = startFloor == 8 ? 102 : startFloor;
		
		// 找最近点优先级: 起点与当前所在楼层是否是一栋建筑相联的， 否则就是1楼
		int startIndex = 0, groundIndex = 0;
		Venue startVenue = null;
		ArrayList<Venue> venues = buildingPaths.get(0).venues;
		// If several venues share a floor, the last one wins. If no venue has floor 1, groundIndex
		// stays 0.
		for(int i = 0; i < venues.size(); i++) {
			Venue venue = venues.get(i);
			if (venue.floor == startFloor) {
				startVenue = venue;
				startIndex = i;
			}
			
			if(venue.floor == 1) {
				groundIndex = i;
			}
		}
		
		// Returns startIndex only when the start venue lists the map's current floor among its
		// connected floors. For example, a start venue on floor 3 with [7, 6, 5, 4, 3, 2, 1] and
		// current floor 2 returns that venue's index. In every other case, including a missing
		// state or no venue for the start floor, the floor-1 venue's index is returned.
		if (mapState != null) {
			MapData cinfo = mapState.getFloorInfo();
			if (cinfo != null) {
				BuildingFloor currentFloor = cinfo.currentFloor;
				if (currentFloor != null && startVenue != null) {
					ArrayList<Integer> connectedFloors = startVenue.floors;
					for (int i = 0; i < connectedFloors.size(); i++) {
						if (connectedFloors.get(i).intValue() == currentFloor.floor) {
							return startIndex;
						}
					}
				}
			}
		}
		
		return groundIndex;
	}
	
	/**
	 * buildingIndex must be a valid venue index. The method returns the position of the map's
	 * current floor in that venue's connected list. For example, the floor-1 venue's list [8, 7,
	 * 6, 5, 4, 3, 1, -1] with current floor 3 gives 5. It returns 0 when the state, floor info or
	 * current floor is missing or not listed.
	 */
	public static int findFloorIndex(MapState2 mapState, ArrayList<Building> buildingPaths, int buildingIndex) {
		ArrayList<Venue> venues = buildingPaths.get(0).venues;
		Venue venue = venues.get(buildingIndex);
		if (mapState != null) {
			MapData cinfo = mapState.getFloorInfo();
			if (cinfo != null) {
				BuildingFloor currentFloor = cinfo.currentFloor;
				if (currentFloor != null) {
					int currentFloorNo = currentFloor.floor;
					for (int i = 0; i < venue.floors.size(); i++) {
						if (venue.floors.get(i).intValue() == currentFloorNo) {
							return i;
						}
					}
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * The first point of the whole route becomes the start item, and the last becomes the end item
	 * named after its nearest POI. Inside, a level's first point is named after the previous
	 * level's action, and its last point after its own action. Middle points are kept only when
	 * their nearest POI has one of the listed types.
	 */
	public static List<PlaceItem> buildRouteSteps(Campus campus) {
		ArrayList<PlaceItem> places = new ArrayList<PlaceItem>();
		ArrayList<Level> levels = campus.levels;
		
		for(int levelIndex = 0; levelIndex < levels.size(); levelIndex++) {
			Level level = levels.get(levelIndex);
			ArrayList<PointD> pts = level.points;
			for(int ptIndex = 0; ptIndex < pts.size(); ptIndex++) {
				PointD pt = pts.get(ptIndex);
				// This is checked before the last-point branch, so a route of one point yields
				// only the start item.
				if (levelIndex == 0 && ptIndex == 0) {
					PlaceItem place = new PlaceItem();
					place.isImportant = true;
					place.name = "起点（我的位置）";
					place.index = 0;
					place.point = pt;
					places.add(place);
				} else if (levelIndex == levels.size() - 1 && 
						ptIndex == level.points.size() - 1) {
					GraphPoint pa = new GraphPoint();
					// Route points already hold map x and y, so they go in without the 3600
					// factor.
					pa.latitude = pt.y;
					pa.longitude = pt.x;
					pa.layer = level.floor;
					POIInfo poi = SearchCore.getPoint2NearestPOI(pa);
					PlaceItem place = new PlaceItem();
					place.isImportant = true;
					if (poi != null) {
						place.name = "终点" + "(" + poi.nameCN + ")";
					} else {
						place.name = "终点";
					}
					// The end item's index is the last level's position, while the start item's
					// index is 0.
					place.index = levelIndex;
					place.point = pt;
					places.add(place);
				} else {
					GraphPoint pa = new GraphPoint();
					pa.latitude = pt.y;
					pa.longitude = pt.x;
					pa.layer = level.floor;
					// The nearest POI is looked up for every inner point, but only the
					// middle-point branch uses it.
					POIInfo poi = SearchCore.getPoint2NearestPOI(pa);
					
					// A one-point inner level takes only this branch, so it gets an arrival item
					// and no item for its own action.
					if (ptIndex == 0) {
						PlaceItem place = new PlaceItem();
						place.isImportant = true;
						place.index = levelIndex;
						place.point = pt;
						places.add(place);
						
						// levelIndex is at least 1 here, because the first point of level 0 took
						// the first branch. The name stays null unless the previous action is
						// 3 or 4.
						Level lastLevel = levels.get(levelIndex-1);
						if (lastLevel.action == 3) {
							place.name = "乘电梯到达" + floorLabel(level.floor) + "楼";
						}
						if (lastLevel.action == 4) {
							place.name = "走梯到达" + floorLabel(level.floor) + "楼";
						}
					} else if  (ptIndex == level.points.size() - 1) {
						PlaceItem place = new PlaceItem();
						place.index = levelIndex;
						place.point = pt;
						places.add(place);
						
						if (level.action == 3) {
							place.name = "前往电梯";
						}
						if (level.action == 4) {
							place.name = "前往楼梯";
						}
					} else {
						if (poi != null && 
								(poi.poi_type == 990100 || poi.poi_type == 991001 || 
								poi.poi_type == 991000 || poi.poi_type == 0xc0 || 
								poi.poi_type == 0x100)) {
							PlaceItem place = new PlaceItem();
							place.index = levelIndex;
							place.point = pt;
							// The name stays unset when the POI has no name.
							if (!TextUtils.isEmpty(poi.nameCN)) {
								place.name = poi.nameCN;
							}
							// The item is skipped when places already holds one that
							// PlaceItem.equals treats as equal.
							if (!places.contains(place)) {
								places.add(place);
							}							
						}						
					}
				}
			}
		}
		
		return places;
	} 
}
