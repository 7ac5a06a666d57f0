package com.qs.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.qs.assets.MyAssets;

/**
 * One loaded layout (the format is described in ManagerUILoader). createGroup builds a new actor
 * tree on every call, and every Image gets its own region, so callers may cut or replace them.
 */
public class ManagerUIEditor {

	private final JsonValue layout;
	private final ObjectMap<String, TextureRegion> regions;

	/**
	 * regions maps each image() key of the layout to its loaded region.
	 */
	public ManagerUIEditor(JsonValue layout, ObjectMap<String, TextureRegion> regions) {
		this.layout = layout;
		this.regions = regions;
	}

	public Group createGroup() {
		return (Group) createActor(layout);
	}

	/**
	 * The image of an Image node as written; "" stands for tongyong/white.png, drawn by colour-only
	 * nodes.
	 */
	public static String image(JsonValue node) {
		return node.getString("image", "");
	}

	private Actor createActor(JsonValue node) {
		String type = node.getString("type", "Group");
		Actor actor;
		if (type.equals("Group")) {
			Group group = new Group();
			// Added in file order, so later children draw on top.
			for (JsonValue child = node.has("children") ? node.get("children").child : null; child != null; child = child.next) {
				group.addActor(createActor(child));
			}
			actor = group;
		} else if (type.equals("Image")) {
			// Sized to the drawable, that is to the region's pixels, unless the node gives a size.
			actor = new Image(drawable(node));
		} else if (type.equals("Label")) {
			Label label = new Label(node.getString("text", ""),
					new Label.LabelStyle(MyAssets.deffont(), new Color(Color.WHITE)));
			label.setFontScale(node.getFloat("fontScale", 1));
			label.setAlignment(align(node.getString("align", "left")));
			label.setSize(label.getPrefWidth(), label.getPrefHeight());
			actor = label;
		} else {
			throw new GdxRuntimeException("Unknown layout node type: " + type);
		}

		actor.setName(node.getString("name", null));
		actor.setBounds(node.getFloat("x", 0), node.getFloat("y", 0),
				node.getFloat("width", actor.getWidth()), node.getFloat("height", actor.getHeight()));
		actor.setVisible(node.getBoolean("visible", true));
		if (!node.getBoolean("touchable", true)) {
			actor.setTouchable(Touchable.disabled);
		}
		JsonValue color = node.get("color");
		if (color != null) {
			actor.setColor(color.getFloat(0), color.getFloat(1), color.getFloat(2),
					color.size > 3 ? color.getFloat(3) : 1);
		}
		return actor;
	}

	private Drawable drawable(JsonValue node) {
		TextureRegion region = regions.get(image(node));
		JsonValue split = node.get("split");
		if (split != null) {
			// NinePatch cuts its own regions, so the shared one is left alone.
			return new NinePatchDrawable(new NinePatch(region,
					split.getInt(0), split.getInt(1), split.getInt(2), split.getInt(3)));
		}
		if (region instanceof AtlasRegion) {
			AtlasRegion atlasRegion = (AtlasRegion) region;
			// Rotated or trimmed sheet frames need a sprite to be drawn whole and upright. The
			// sprite works on its own copy of the region.
			if (atlasRegion.rotate || atlasRegion.getRotatedPackedWidth() != atlasRegion.originalWidth
					|| atlasRegion.getRotatedPackedHeight() != atlasRegion.originalHeight) {
				return new SpriteDrawable(new AtlasSprite(atlasRegion));
			}
		}
		return new TextureRegionDrawable(new TextureRegion(region));
	}

	private static int align(String align) {
		if (align.equals("center")) {
			return Align.center;
		}
		if (align.equals("right")) {
			return Align.right;
		}
		return Align.left;
	}
}
