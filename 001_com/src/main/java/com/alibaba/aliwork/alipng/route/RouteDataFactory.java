/*
 * Builds a fixed route network of one building holding eight venues, each with a name, a floor
 * number, a map position and the floors it connects to. getBuildingPaths wraps the venues from
 * buildFloorNodes, which sets each venue's floor before asking getConnectedFloors for its list.
 * That order matters because getConnectedFloors reads only venue.floor. The last two venues use
 * floor numbers 101 and 102 rather than real floor numbers.
 */
package com.alibaba.aliwork.alipng.route;

import com.alibaba.aliwork.alipng.model.Place;
import com.alibaba.aliwork.alipng.pathsearch.data.Building;
import com.alibaba.aliwork.alipng.pathsearch.data.Venue;
import com.taobao.aliglmap.mapview.PointD;

import java.util.ArrayList;

public class RouteDataFactory {
	
	
	// 建筑、所在楼层 固定路线
	public static ArrayList<Building> getBuildingPaths() {
		ArrayList<Building> buildings = new ArrayList<Building>();
		Building b = new Building();
		Place mall = new Place();
		mall.code = "B023B1D4BX";
		mall.title = "示例基地";
		b.mall = mall;
		b.venues = buildFloorNodes(mall);
		buildings.add(b);
		return buildings;
	}
	
	public static ArrayList<Venue> buildFloorNodes(Place mall) {
		ArrayList<Venue> floorNodes = new ArrayList<Venue>();
		Venue f6= new Venue();
		f6.name = "6号楼";
		f6.floor = 6;
		f6.position = new PointD(432101.78121600003, 109009.171872);
		// getConnectedFloors reads venue.floor, so the floor must be assigned before this call.
		f6.floors = getConnectedFloors(f6);
		floorNodes.add(f6);
		
		Venue f5= new Venue();
		f5.name = "5号楼";
		f5.floor = 5;
		f5.position = new PointD( 432096.156216, 109008.75779999999);
		f5.floors = getConnectedFloors(f5);
		floorNodes.add(f5);
		
		Venue f4= new Venue();
		f4.name = "4号楼";
		f4.floor = 4;
		f4.position = new PointD(432090.40622400003, 109008.33591600001);
		f4.floors = getConnectedFloors(f4);
		floorNodes.add(f4);
		
		Venue f3= new Venue();
		f3.name = "3号楼";
		f3.floor = 3;
		f3.position = new PointD(432085.187484,109005.671844);
		f3.floors = getConnectedFloors(f3);
		floorNodes.add(f3);
		
		Venue f2= new Venue();
		f2.name = "2号楼";
		f2.floor = 2;
		f2.position = new PointD(432079.937496, 109002.695292);
		f2.floors = getConnectedFloors(f2);
		floorNodes.add(f2);
		
		Venue f1= new Venue();
		f1.name = "1号楼";
		f1.floor = 1;
		f1.position = new PointD(432082.249992, 108997.640604);
		f1.floors = getConnectedFloors(f1);
		floorNodes.add(f1);
		
		Venue fp1= new Venue();
		fp1.name = "P1";
		// getConnectedFloors gives 101 and 102 a shorter list that has no 7, 6 or 2.
		fp1.floor = 101;
		fp1.position = new PointD(432077.21899200004, 109005.249996);
		fp1.floors = getConnectedFloors(fp1);
		floorNodes.add(fp1);
		
		Venue fp2= new Venue();
		fp2.name = "P2";
		fp2.floor = 102;
		fp2.position = new PointD(432101.99998799997, 109011.88299960001);
		fp2.floors = getConnectedFloors(fp2);
		floorNodes.add(fp2);
		
		return floorNodes;
	}
	
	/**
	 * Builds the list from the highest floor down. Floor 1 gives [8, 7, 6, 5, 4, 3, 1, -1], floor
	 * 3 gives [7, 6, 5, 4, 3, 2, 1], and 101 gives [5, 4, 3, 1].
	 */
	public static ArrayList<Integer> getConnectedFloors(Venue venue) {
		ArrayList<Integer> floors = new ArrayList<Integer>();
		
		if (venue.floor == 1) {
			floors.add(8);
		}
		
		// The two P venues skip 7 and 6.
		if (venue.floor != 101 && venue.floor != 102) {
			floors.add(7);
			floors.add(6);	
		}
		
		floors.add(5);
		floors.add(4);
		floors.add(3);
		
		// Only floors 2 to 6 list floor 2, so floor 1 and the P venues skip it.
		if (venue.floor == 2 || venue.floor == 3 || venue.floor == 4 || 
				venue.floor == 5 || venue.floor ==6) {
			floors.add(2);
		}
		
		floors.add(1);
		
		if (venue.floor == 1) {
			floors.add(-1);
		}
		
		return floors;
	}
}
