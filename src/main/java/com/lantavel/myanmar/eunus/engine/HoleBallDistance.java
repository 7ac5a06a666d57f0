/*
 * Groups a hole position, a ball position and a distance, with no behavior.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.gdx.math.Vector2;

class HoleBallDistance {

	Vector2 hole;
	Vector2 ball;
	float distance;

}
