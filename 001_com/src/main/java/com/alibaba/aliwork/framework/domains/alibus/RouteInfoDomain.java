/*
 * Serializable description of one route: numeric id and area key, two long stamps, name, brand,
 * route id, area name, two flags, and nested lists of PortsDomain and StartTypeDomain entries.
 * Every accessor is a plain pass-through, and the lists are stored by reference, so edits a caller
 * makes to a list it passed in or got back show through this object.
 */
package com.alibaba.aliwork.framework.domains.alibus;

import java.io.Serializable;
import java.util.List;

public class RouteInfoDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	/**
	 * Numeric area key; belongAreaName holds its text separately, and nothing here keeps the two
	 * in step.
	 */
	private int belongArea;

	/**
	 * Held as raw long values with no unit conversion; zero when never set.
	 */
	private long created;

	private long modified;

	private String name;

	private String brand;

	private String routeId;

	private String belongAreaName;

	private boolean state;

	private boolean mapReleased;

	/**
	 * Null until setPorts is called, so callers iterating it must expect null.
	 */
	private List<PortsDomain> ports;

	/**
	 * Entries here zero-pad their depart and arrival times on read; see StartTypeDomain.
	 */
	private List<StartTypeDomain> workShifts;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBelongArea() {
		return belongArea;
	}

	public void setBelongArea(int belongArea) {
		this.belongArea = belongArea;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public long getModified() {
		return modified;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getBelongAreaName() {
		return belongAreaName;
	}

	public void setBelongAreaName(String belongAreaName) {
		this.belongAreaName = belongAreaName;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public boolean isMapReleased() {
		return mapReleased;
	}

	public void setMapReleased(boolean mapReleased) {
		this.mapReleased = mapReleased;
	}

	public List<PortsDomain> getPorts() {
		return ports;
	}

	public void setPorts(List<PortsDomain> ports) {
		this.ports = ports;
	}

	public List<StartTypeDomain> getWorkShifts() {
		return workShifts;
	}

	public void setWorkShifts(List<StartTypeDomain> workShifts) {
		this.workShifts = workShifts;
	}

}
