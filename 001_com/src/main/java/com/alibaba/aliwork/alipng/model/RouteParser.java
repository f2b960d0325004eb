/*
 * Turns a route-planning JSON reply into a list of Campus objects, one for each entry of the
 * top-level "route" array. Each campus gets its Level steps from "path.naviInfoList", and each
 * step gets its point list from "geometry". Fields whose keys are missing keep whatever the new
 * objects start with. Any parsing failure is caught and the whole call returns null, as does a
 * reply with no "route" key, so callers never receive a partial list.
 */
package com.alibaba.aliwork.alipng.model;

import com.alibaba.aliwork.alipng.pathsearch.data.Campus;
import com.alibaba.aliwork.alipng.pathsearch.data.Level;
import com.taobao.aliglmap.mapview.PointD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 路径规划数据解析器
 */
public class RouteParser {
    /**
     * Returns null for unparsable text, for a missing "route" key or for any exception raised
     * inside; an empty "route" array yields an empty list.
     */
    public static ArrayList<Campus> parseRoutes(String raw) {
        try {
            JSONObject object = new JSONObject(raw);
            if (object.has("route")) {
                JSONArray routeObjs = object.getJSONArray("route");
                ArrayList<Campus> campuses = new ArrayList<Campus>();
                for (int i = 0; i < routeObjs.length(); i++) {
                    Campus campus = new Campus();
                    campuses.add(campus);
                    JSONObject routeObj = (JSONObject)routeObjs.get(i);
                    if (routeObj.has("buildingId")) {
                        //园区编号
                        campus.name = routeObj.getString("buildingId");
                    }
                    if (routeObj.has("distance")) {
                        //距离
                        campus.distance = routeObj.getInt("distance");
                    }
                    if (routeObj.has("path")) {
                        // levels is created only when "path" exists, so without it the field stays
                        // as Campus leaves it; a "path" lacking "naviInfoList" gives an empty
                        // list.
                        campus.levels = new ArrayList<Level>();
                        JSONObject pathObj = routeObj.getJSONObject("path");
                        if (pathObj.has("naviInfoList")) {
                            JSONArray levelObjs = pathObj.getJSONArray("naviInfoList");
                            for (int j = 0; j < levelObjs.length(); j++) {
                                Level level = new Level();
                                campus.levels.add(level);
                                JSONObject levelObj = (JSONObject)levelObjs.get(j);

                                // For example "0x1F" becomes "1F" and parses to 31; a string
                                // shorter than two characters, or one with non-hex digits, throws
                                // and makes the whole parse return null.
                                if (levelObj.has("action")) {
                                    //十六进制的动作编码，跳过前两个字符
                                    level.action = Integer.valueOf(levelObj.getString("action").substring(2), 16);
                                }
                                if (levelObj.has("buildingId")) {
                                    //楼宇编号
                                    level.name = levelObj.getString("buildingId");
                                }
                                if (levelObj.has("floor")) {
                                    //所在楼层
                                    level.floor = levelObj.getInt("floor");
                                }
                                if (levelObj.has("fn")) {
                                    level.code = levelObj.getString("fn");
                                }
                                if (levelObj.has("segDistance")) {
                                    //层内距离
                                    level.distance = levelObj.getInt("segDistance");
                                }

                                if (levelObj.has("geometry")) {
                                    level.points = new ArrayList<PointD>();
                                    JSONArray pointObjs = levelObj.getJSONArray("geometry");
                                    for (int k = 0; k < pointObjs.length(); k++) {
                                        PointD pointD = new PointD();
                                        JSONObject pointObj = (JSONObject)pointObjs.get(k);
                                        // Both x and y are required, so a point missing either
                                        // throws and fails the whole parse; each is multiplied by
                                        // 3600, so x = 0.5 is stored as 1800.
                                        pointD.x = pointObj.getDouble("x") * 3600;
                                        pointD.y = pointObj.getDouble("y") * 3600;
                                        level.points.add(pointD);
                                    }
                                }
                            }

                        }

                    }

                }
                return campuses;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any caught failure or when "route" is absent.
        return null;
    }
}
