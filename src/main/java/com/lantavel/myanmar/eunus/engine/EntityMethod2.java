/*
 * Small helpers that read or change ball physics through an entity's PoolBall component;
 * getComponentPosition also accepts holes.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector2;
import com.lantavel.myanmar.eunus.component.PoolBall;
import com.lantavel.myanmar.eunus.component.PoolHole;

public class EntityMethod2 {
	/**
	 * Checks PoolBall first, then PoolHole, and returns null for an entity with neither, such as
	 * an edge blocker.
	 */
	public static Vector2 getComponentPosition(Entity e) {
		PoolBall pbc = e.getComponent(PoolBall.class);
		if (pbc != null) {
			return pbc.getPosition();
		}
		PoolHole p = e.getComponent(PoolHole.class);
		if (p != null) {
			return p.getPosition();
		}
		return null;
	}

	/**
	 * This method and those below expect a PoolBall on the entity and make no null check.
	 */
	public static void setVelocity(Entity e, Vector2 v) {
		e.getComponent(PoolBall.class).setVelocity(v);
	}

	public static void setPosition(Entity e, Vector2 p) {
		e.getComponent(PoolBall.class).setTransform(p);
	}

	public static Vector2 getVelocity(Entity e) {
		return e.getComponent(PoolBall.class).getVelocity();
	}

	public static void setRollVelocity(Entity e, Vector2 v) {
		e.getComponent(PoolBall.class).setRollVelocity(v);
	}

	public static void setRRoll(Entity e, float r) {
		e.getComponent(PoolBall.class).setRRoll(r);
	}
}
