/*
 * Holds one map's id, its list of layers and the two corner coordinates of its extent; equality
 * and hashing depend on the id alone.
 */
package org.drarimex.client.app.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a map with a GISLayer list and relative coordinates.
 */
public class GISMap {

	private long id;
	private List layers; // List of GISLayers
	private Coordinate topLeft;
	private Coordinate bottomRight;

	public GISMap() {
		this.id = 0;
		this.layers = new ArrayList();
		this.topLeft = new Coordinate();
		this.bottomRight = new Coordinate();
	}

	public GISMap(long id) {
		this.id = id;
		this.layers = new ArrayList();
		this.topLeft = new Coordinate();
		this.bottomRight = new Coordinate();
	}

	/**
	 * Keeps the given list and coordinates by reference, so changes made through them later show
	 * up in this map.
	 */
	public GISMap(long id, List lyrs, Coordinate tL, Coordinate bR) {
		this.id = id;
		this.layers = lyrs;
		this.topLeft = tL;
		this.bottomRight = bR;
	}

	public long getId() {
		return id;
	}

	public List getLayers() {
		return layers;
	}

	public Coordinate getTopLeft() {
		return topLeft;
	}

	public Coordinate getBottomRight() {
		return bottomRight;
	}

	public void setId(long l) {
		id = l;
	}

	public void setLayers(List l) {
		layers = l;
	}

	public void setTopLeft(Coordinate c) {
		topLeft = c;
	}

	public void setBottomRight(Coordinate c) {
		bottomRight = c;
	}

	/**
	 * Two maps with the same id are equal whatever their layers or corners; all maps built with
	 * the no-argument constructor share id 0.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof GISMap) {
			if (((GISMap) obj).getId() == id)
				return true;
		}
		return false;
	}

	public int hashCode() {
		// Folds the 64-bit id into 32 bits the way Long.hashCode does; for example id 5 gives 5.
		return (int) (id ^ (id >>> 32));
	}

}
