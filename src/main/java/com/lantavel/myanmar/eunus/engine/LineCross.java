/*
 * Computes where two lines or two segments cross, and how far a point is from a segment, using 2D
 * cross and dot products. Intersections are written into the caller's pm vector, and the boolean
 * tells whether a point exists. Each Vector2 overload only unpacks its arguments.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.gdx.math.Vector2;

/** 直线相交 */
public class LineCross {

	/** p1p2 p3p4 两条直线的交点存到pm中。两直线平行时返回false */
	public static boolean get_line_intersection_1(

			float p0_x, float p0_y, // 第一条线段起始坐标
			float p1_x, float p1_y, // 第一条线段结束坐标
			float p2_x, float p2_y, // 第二条线段起始坐标
			float p3_x, float p3_y, Vector2 pm)			// 第二条线段结束坐标
	{
		float s1_x, s1_y, s2_x, s2_y;
		s1_x = p1_x - p0_x;
		s1_y = p1_y - p0_y;
		s2_x = p3_x - p2_x;
		s2_y = p3_y - p2_y;

		float t, denom;

		// Cross product of the two directions; zero means parallel or collinear, and pm is then
		// left unchanged.
		denom = s1_x * s2_y - s2_x * s1_y;
		if (denom == 0)
			return (false);
		// t is the position along p0p1 and is not limited to 0..1 here. For example, p0(0,0),
		// p1(2,0), p2(1,-1), p3(1,1) give denom 4, t 0.5 and pm (1,0).
		t = (s2_x * (p0_y - p2_y) - s2_y * (p0_x - p2_x)) / denom;
		pm.x = p0_x + s1_x * t;
		pm.y = p0_y + t * s1_y;

		return (true);
	}

	/** 同上，参数为Vector2 */
	public static boolean get_line_intersection_1_2(

			Vector2 p0, // 第一条线段起始坐标
			Vector2 p1, // 第一条线段结束坐标
			Vector2 p2, // 第二条线段起始坐标
			Vector2 p3, // 第二条线段结束坐标
			Vector2 pm) // for out
	{
		return get_line_intersection_1(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y, p3.x,
				p3.y, pm);
	}

	/**
	 * p1p2 p3p4 两条线段的的交点存到pm中。在这两个线段上的交点返回true </br>由 1/0 判断。
	 * <p>
	 * 每个点都是起点的那一边是正数或0，另一边是负数或0
	 * </p>
	 * <p>
	 * ------|------------------|-----------
	 */
	public static boolean get_line_intersection_2_1(

			float p0_x, float p0_y, // 第一条线段起始坐标
			float p1_x, float p1_y, // 第一条线段结束坐标
			float p2_x, float p2_y, // 第二条线段起始坐标
			float p3_x, float p3_y, Vector2 pm)			// 第二条线段结束坐标
	{
		float s1_x, s1_y, s2_x, s2_y;
		s1_x = p1_x - p0_x;
		s1_y = p1_y - p0_y;
		s2_x = p3_x - p2_x;
		s2_y = p3_y - p2_y;

		// t:p1p2
		// u:p3p4
		float t, u, v;

		float s, denom;

		// 分母都是0，平行返回。p3p4同一边返回
		denom = s1_x * s2_y - s2_x * s1_y;
		if (denom == 0)
			return (false); // Collinear
		// The flag tests drop any u or v whose sign is opposite to denom's, and the abs checks
		// below cap both at |denom|. So u/denom and v/denom, the positions along p2p3 and p0p1,
		// stay within 0..1; the example above gives u 2, v 2, t 0.5.
		int A = denom > 0 ? 1 : 0;

		s = p0_x - p2_x;
		t = p0_y - p2_y;
		u = s1_x * t - s1_y * s;
		int B = u < 0 ? 1 : 0;
		if (A == B)
			return false; // same side

		v = s2_x * t - s2_y * s;
		int C = v < 0 ? 1 : 0;

		if (A == C)
			return false; // same side
		if (Math.abs(u) > Math.abs(denom) || Math.abs(v) > Math.abs(denom))
			return false; // outer

		t = v / denom;
		pm.x = p0_x + s1_x * t;
		pm.y = p0_y + t * s1_y;

		return (true);
	}

	/**
	 * p1p2 p3p4 两条线段的的交点存到pm中。在这两个线段上的交点返回true <br>
	 * <p>
	 * 由 1/0 判断。每个点都是起点的那一边是正数或0，另一边是负数或0。
	 * </p>
	 * 
	 *       ------|------------------|-----------
	 */
	public static boolean get_line_intersection_2_2(Vector2 p0, // 第一条线段起始坐标
			Vector2 p1, // 第一条线段结束坐标
			Vector2 p2, // 第二条线段起始坐标
			Vector2 p3, // 第二条线段结束坐标
			Vector2 pm) // for out
	{
		return get_line_intersection_2_1(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y,
				p3.x, p3.y, pm);
	}

	/**
	 * 点到线段的距离
	 */
	public static float PointToSegDist(float x, float y, float x1, float y1, float x2, float y2) {

		// Dot product of the segment with the vector from its start to the point. Zero or less
		// means the nearest point is x1; a zero-length segment always lands here, so d2 is never
		// zero below.
		float cross = (x2 - x1) * (x - x1) + (y2 - y1) * (y - y1);
		if (cross <= 0.0f)
			return (float) Math.sqrt((x - x1) * (x - x1) + (y - y1) * (y - y1));

		float d2 = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
		if (cross >= d2)
			return (float) Math.sqrt((x - x2) * (x - x2) + (y - y2) * (y - y2));

		// r locates the foot of the perpendicular. For point (1,1) and segment (0,0)-(2,0): cross
		// 2, d2 4, r 0.5, distance 1.
		float r = cross / d2;
		float px = x1 + (x2 - x1) * r;
		float py = y1 + (y2 - y1) * r;
		return (float) Math.sqrt((x - px) * (x - px) + (py - y) * (py - y));
	}

	/**
	 * 点到线段距离
	 */
	public static float PointToSegDist(Vector2 pt, Vector2 s, Vector2 e) {
		return PointToSegDist(pt.x, pt.y, s.x, s.y, e.x, e.y);
	}

}
