/*
 * Finds where segment p1p2 meets a circle and returns how many of up to two such points lie on it,
 * filling out1 first.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.gdx.math.Vector2;

public class LineCross2 {

	/**
	 * 计算直线和圆形的交点，最多有两个交点。p1，p2 为线段的两端，如果线段长度为0，结果无效。
	 * r 为半径的平方。out1,out2，输出的交点。
	 */
	public static int LineInterCircle(Vector2 p1, Vector2 p2, Vector2 center,
			double r, Vector2 out1, Vector2 out2) {
		float dist;
		Vector2 p;
		Vector2 a;
		float aDotp;
		int nCount = 0;

		dist = (float) Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y)
				* (p2.y - p1.y));

		p = new Vector2();

		p.x = (p2.x - p1.x) / dist;
		p.y = (p2.y - p1.y) / dist;// 算直线的方向

		a = new Vector2();
		a.x = center.x - p1.x;
		a.y = center.y - p1.y;// 圆形的圆心和直线开始点的向量

		aDotp = a.x * p.x + a.y * p.y;

		// n is the squared half-chord, since r is already squared; a negative value means the line
		// misses the circle.
		double n = r - (a.x * a.x + a.y * a.y) + aDotp * aDotp;
		if (n < 0) {
			return 0;
		}
		float sqrtn = (float) Math.sqrt(n);

		// Distances from p1 along the line, kept only within 0..dist with a small tolerance. For
		// example, p1(0,0), p2(10,0), center(5,0) and r 4 give 3 and 7, so out1 is (3,0) and out2
		// is (7,0).
		float t_m = aDotp - sqrtn;
		if (t_m - 0 > -0.000001f && t_m - dist < 0.000001f) {
			out1.x = p1.x + t_m * p.x;
			out1.y = p1.y + t_m * p.y;
			nCount++;
		}
		float t_p = aDotp + sqrtn;

		if (t_p - 0 > -0.000001f && t_p - dist < 0.000001f) {

			if (nCount == 0) {
				out1.x = p1.x + t_p * p.x;
				out1.y = p1.y + t_p * p.y;
			} else {

				out2.x = p1.x + t_p * p.x;
				out2.y = p1.y + t_p * p.y;
			}

			nCount++;
		}
		return nCount;

	}
}
