/*
 * Tests whether a point lies inside a polygon by casting a ray to the right and toggling a flag at
 * each edge it crosses (even-odd rule). The two pnpoly overloads walk a closed ring of vertices,
 * while pnpoly2 treats the list as separate edge pairs.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class AreaIn {
	boolean pnpoly(float vertx[], float verty[], float x, float y) {
		int i, j;
		boolean c = false;
		// j trails i by one and starts at the last vertex, so the edge from the last point back to
		// the first closes the ring.
		for (i = 0, j = vertx.length - 1; i < vertx.length; j = i++) {
			// An edge passes the y test only when its ends lie on opposite sides of y, so the
			// division never has a zero denominator and horizontal edges are skipped.
			if (((verty[i] > y) != (verty[j] > y))
					&& (x < (vertx[j] - vertx[i]) * (y - verty[i])
							/ (verty[j] - verty[i]) + vertx[i]))
				c = !c;
		}
		return c;
	}

	boolean pnpoly(Array<Vector2> p, Vector2 v) {
		int i, j;
		boolean c = false;
		for (i = 0, j = p.size - 1; i < p.size; j = i++) {
			if (p.get(i).y > v.y != (p.get(j).y > v.y)) {
				if (v.x < (p.get(j).x - p.get(i).x) * (v.y - p.get(i).y)
						/ (p.get(j).y - p.get(i).y) + p.get(i).x)
					c = !c;
			}
		}
		return c;
	}

	public static boolean pnpoly2(Array<Vector2> p, Vector2 v) {
		boolean c = false;
		// each pair of consecutive points is one separate edge
		for (int i = 0; i < p.size; i += 2) {
			if (p.get(i).y > v.y != (p.get(i + 1).y > v.y)
					&& (v.x < (p.get(i + 1).x - p.get(i).x) * (v.y - p.get(i).y)
							/ (p.get(i + 1).y - p.get(i).y) + p.get(i).x)) {
				c = !c;
			}
		}
		return c;
	}
}
