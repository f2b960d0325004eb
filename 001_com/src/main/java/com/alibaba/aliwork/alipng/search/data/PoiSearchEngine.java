/*
 * Runs a keyword POI search on a new background thread and hands the result list to a listener.
 * SearchTask does the work. It drops entries that filterAndRecord rejects, sorts the rest with
 * DistanceComparator when a reference position is given, and reports only if cancel has not set
 * the cancelled flag. Nothing ever resets the flag, so a cancelled engine stays cancelled, and
 * each new search needs a fresh instance.
 */
package com.alibaba.aliwork.alipng.search.data;

import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.taobao.aliglmap.mapcore.POIInfo;
import com.taobao.aliglmap.mapview.PointD;
import com.taobao.mteam.blelocater.service.LocationData;

import java.util.ArrayList;
import java.util.Comparator;

public class PoiSearchEngine {
    public static final String TAG = PoiSearchEngine.class.getSimpleName();

    /**
     * POI types listed here are dropped by filterAndRecord; while the list is empty, only null and
     * duplicate POIs are dropped.
     */
    int[] filterTypes = new int[]
            {
            };


    /**
     * Set by cancel and read by SearchTask just before the listener is called, so a search that
     * finishes after cancel reports nothing.
     */
    boolean cancelled = false;

    /**
     * 寻找POI信息
     *
     * @param keyword  查找内容
     * @param listener 结果回调
     * @param refPos 参考位置, 如果此参数被指定，则将按照离此店的距离由近顺序排列查找结果
     */

    public void search(final String keyword, final SearchResultListener listener, LocationData refPos) {

        // Each call starts its own thread, so several searches on one engine run side by side and
        // share the one cancelled flag.
        new Thread(new SearchTask(this, keyword, refPos, listener)).start();
    }

    /**
     * 这个方法可以滤除一些干扰的 POI 点
     */
    final boolean filterAndRecord(POIInfo poi, ArrayList<POIInfo> allPois) {
        // Returns true to mean "drop this POI"; false means it was kept and appended to allPois,
        // which SearchTask creates fresh for each run.
        if (poi == null) {
            return true;
        } else {
            for (int i = 0; i < filterTypes.length; i++) {
                if (poi.poi_type == filterTypes[i]) {
                    return true;
                }
            }
            // contains uses POIInfo.equals, so a later POI equal to one already recorded is
            // dropped and the first one is kept.
            if (allPois.contains(poi)) {
                return true;
            } else {
                allPois.add(poi);

                return false;
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }


    /**
     * Orders POIs by grid, then floor, then distance to the reference position.<br/>
     */
    class DistanceComparator implements Comparator {
        private LocationData origin;
        private int originGrid;

        @Override
        public int compare(Object lhs, Object rhs) {
            return this.compareByDistance((POIInfo) lhs, (POIInfo) rhs);
        }

        public DistanceComparator(LocationData refPos) {
            origin = refPos;
            // The origin's lon and lat, each multiplied by 3600.0, form the point given to
            // locateFloor; the same products are compared with POI xcoord/ycoord below, so lon
            // 120.0 becomes 432000.0.
            originGrid = RouteUtils.locateFloor(new PointD(origin.lon * 3600.0, origin.lat * 3600.0));
        }

        public int compareByDistance(POIInfo lhs, POIInfo rhs) {
            // First consider the grid id.
            int gridOfLhs = RouteUtils.locateFloor(new PointD(lhs.xcoord, lhs.ycoord));
            int gridOfRhs = RouteUtils.locateFloor(new PointD(rhs.xcoord, rhs.ycoord));
            // Every branch below assigns reVal, so this -1 is never returned as is. Example:
            // origin grid 5, layer 2; lhs in grid 5 on floor 3 and rhs in grid 5 on floor 2 gives
            // 1, so rhs sorts first.
            int reVal = -1;
            if (gridOfLhs == originGrid
                && gridOfRhs != originGrid) {
                reVal = -1;
            } else if (gridOfLhs != originGrid
                    && gridOfRhs == originGrid) {
                reVal = 1;
            } else if (gridOfLhs == originGrid
                    && gridOfRhs == originGrid) {
                if (lhs.floor == origin.layer && rhs.floor != origin.layer) {
                    reVal = -1;
                } else if (lhs.floor != origin.layer
                        && rhs.floor == origin.layer) {
                    reVal = 1;
                } else {
                    // Squared distances are compared without a square root, which gives the same
                    // order.
                    double distToLhs = (lhs.xcoord - origin.lon * 3600.0) * (lhs.xcoord - origin.lon * 3600.0) +
                            (lhs.ycoord - origin.lat * 3600.0) * (lhs.ycoord - origin.lat * 3600.0);
                    double distToRhs = (rhs.xcoord - origin.lon * 3600.0) * (rhs.xcoord - origin.lon * 3600.0) +
                            (rhs.ycoord - origin.lat * 3600.0) * (rhs.ycoord - origin.lat * 3600.0);
                    reVal = Double.compare(distToLhs, distToRhs);
                }
            } else {
                // When neither POI is in the origin's grid, floor is ignored and squared distance
                // alone decides the order.
                double distToLhs = (lhs.xcoord - origin.lon * 3600.0) * (lhs.xcoord - origin.lon * 3600.0) +
                        (lhs.ycoord - origin.lat * 3600.0) * (lhs.ycoord - origin.lat * 3600.0);
                double distToRhs = (rhs.xcoord - origin.lon * 3600.0) * (rhs.xcoord - origin.lon * 3600.0) +
                        (rhs.ycoord - origin.lat * 3600.0) * (rhs.ycoord - origin.lat * 3600.0);
                reVal = Double.compare(distToLhs, distToRhs);
            }
            return reVal;
        }
    }

    public interface SearchResultListener {
        void onResult(ArrayList<POIInfo> result);
    }

}
