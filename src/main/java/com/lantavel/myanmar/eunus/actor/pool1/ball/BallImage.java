package com.lantavel.myanmar.eunus.actor.pool1.ball;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lantavel.myanmar.eunus.Config;

/**
 * Draws a ball as a sphere turned by matrix4. The texture is the ball seen from the front, so at
 * identity the ball looks just like it. Each pixel of the disc takes the sphere normal under it,
 * turns it by matrix4 into the ball's own frame and reads the texture at that point's x and y:
 * the back half shows the front picture mirrored (a number on both sides), and a horizontal
 * stripe becomes a band around the ball. The disc's frame has y pointing down, like the texture,
 * which is why the callers negate y of the ball's quaternion.
 */
public class BallImage extends Actor {

	private static final String VERTEX = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main()\n"
			+ "{\n"
			+ "   v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "   v_color.a = v_color.a * (255.0/254.0);\n"
			+ "   v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "   gl_Position =  u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "}\n";

	// v_texCoords spans the quad 0..1, with y growing downwards. Outside the unit disc nothing is
	// drawn, and the last pixel or so of its rim fades out to smooth the edge.
	private static final String FRAGMENT = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "uniform mat4 u_rotation;\n"
			+ "void main()\n"
			+ "{\n"
			+ "  vec2 p = v_texCoords * 2.0 - 1.0;\n"
			+ "  float d = dot(p, p);\n"
			+ "  if (d > 1.0) discard;\n"
			+ "  vec3 n = (u_rotation * vec4(p, sqrt(1.0 - d), 0.0)).xyz;\n"
			+ "  gl_FragColor = v_color * texture2D(u_texture, n.xy * 0.5 + 0.5);\n"
			+ "  gl_FragColor.a *= clamp((1.0 - sqrt(d)) * " + Config.BALL_RADIUS + ", 0.0, 1.0);\n"
			+ "}\n";

	/**
	 * Shared by every ball and kept for the life of the app, like the shadow texture.
	 */
	private static ShaderProgram shader;

	public Matrix4 matrix4 = new Matrix4();

	private final Texture texture;

	/**
	 * The texture is expected to have mipmaps; it gets mipmapped filtering here.
	 */
	public BallImage(Texture texture) {
		this.texture = texture;
		texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		if (shader == null) {
			shader = new ShaderProgram(VERTEX, FRAGMENT);
		}
		setSize(Config.BALL_RADIUS * 2, Config.BALL_RADIUS * 2);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// setShader flushes what came before and binds the shader, so the rotation can be set
		// now; the ball is flushed with it when the default shader is put back.
		batch.setShader(shader);
		shader.setUniformMatrix("u_rotation", matrix4);
		batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation(), 0, 0, texture.getWidth(), texture.getHeight(), false, false);
		batch.setShader(null);
	}
}
