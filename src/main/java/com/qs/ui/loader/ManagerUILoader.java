package com.qs.ui.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;
import com.qs.ui.plist.PlistAtlasLoader;

/**
 * Loads a layout (ccs/...json) into a ManagerUIEditor.
 *
 * A layout is one JSON node, the root, which should be a Group sized to the design (1280x720).
 * Each node may hold:
 *   name       string, given to setName; callers find actors by it
 *   type       "Group" (default), "Image" or "Label"
 *   x, y       bottom-left corner in the parent, default 0
 *   width, height   default: an Image's own pixel size, a Label's text size, 0 for a Group
 *   visible    default true
 *   touchable  default true; false gives Touchable.disabled
 *   color      [r, g, b] or [r, g, b, a], 0..1; the actor's colour (tint, label colour, alpha)
 *   children   Group only: nodes in drawing order, the last on top
 * Image only:
 *   image      a png relative to the parameter's root ("ccs/"), e.g. "loading/bar.png", or a frame
 *              of a cocos2d sheet, "sheet.plist:frame.png". Without it the Image draws
 *              tongyong/white.png, to be tinted with color.
 *   split      [left, right, top, bottom]: draw the image as a nine-patch with these borders
 * Label only (font MyAssets.deffont(), white):
 *   text       default ""
 *   fontScale  default 1
 *   align      "left" (default), "center" or "right"; always centred vertically
 *
 * Example node:
 *   { "name": "progressbar", "type": "Image", "x": 0, "y": 8, "image": "loading/progressbar.png" }
 */
public class ManagerUILoader extends SynchronousAssetLoader<ManagerUIEditor, ManagerUILoader.ManagerUIParameter> {

	/**
	 * Used for every png a layout draws. MyAssets turns mipmaps off on low tiers.
	 */
	public static TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
	/**
	 * Used for every sheet a layout draws from. MyAssets turns mipmaps off on low tiers.
	 */
	public static PlistAtlasLoader.PlistAtlasParameter plistAtlasParameter = new PlistAtlasLoader.PlistAtlasParameter();

	static {
		textureParameter.genMipMaps = true;
		textureParameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
		textureParameter.magFilter = Texture.TextureFilter.Linear;

		plistAtlasParameter.genMipMaps = true;
		plistAtlasParameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
		plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;
	}

	/**
	 * Drawn by Image nodes that give no image. It is not under the layout root.
	 */
	private static final String WHITE = "tongyong/white.png";

	public static class ManagerUIParameter extends AssetLoaderParameters<ManagerUIEditor> {
		/**
		 * The folder that the layout's image paths are relative to, with a trailing slash.
		 */
		public final String root;

		public ManagerUIParameter(String root) {
			this.root = root;
		}
	}

	public ManagerUILoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public ManagerUIEditor load(AssetManager assetManager, String fileName, FileHandle file, ManagerUIParameter parameter) {
		// Parsed again rather than kept from getDependencies, so the loader holds no state.
		JsonValue layout = new JsonReader().parse(file);
		ObjectMap<String, TextureRegion> regions = new ObjectMap<String, TextureRegion>();
		for (String image : images(layout, new ObjectSet<String>())) {
			regions.put(image, region(assetManager, root(parameter), image));
		}
		return new ManagerUIEditor(layout, regions);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ManagerUIParameter parameter) {
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		for (String image : images(new JsonReader().parse(file), new ObjectSet<String>())) {
			int sheet = image.indexOf(".plist:");
			if (image.length() == 0) {
				dependencies.add(new AssetDescriptor(WHITE, Texture.class, textureParameter));
			} else if (sheet < 0) {
				dependencies.add(new AssetDescriptor(root(parameter) + image, Texture.class, textureParameter));
			} else {
				dependencies.add(new AssetDescriptor(root(parameter) + image.substring(0, sheet + 6),
						PlistAtlas.class, plistAtlasParameter));
			}
		}
		return dependencies;
	}

	/**
	 * Adds the image of every Image node under node, as ManagerUIEditor keys them.
	 */
	private static ObjectSet<String> images(JsonValue node, ObjectSet<String> images) {
		if (node.getString("type", "Group").equals("Image")) {
			images.add(ManagerUIEditor.image(node));
		}
		for (JsonValue child = node.has("children") ? node.get("children").child : null; child != null; child = child.next) {
			images(child, images);
		}
		return images;
	}

	private static TextureRegion region(AssetManager assetManager, String root, String image) {
		if (image.length() == 0) {
			return new TextureRegion(assetManager.get(WHITE, Texture.class));
		}
		int sheet = image.indexOf(".plist:");
		if (sheet < 0) {
			return new TextureRegion(assetManager.get(root + image, Texture.class));
		}
		PlistAtlas atlas = assetManager.get(root + image.substring(0, sheet + 6), PlistAtlas.class);
		TextureRegion region = atlas.findRegion(image.substring(sheet + 7));
		if (region == null) {
			throw new GdxRuntimeException("No frame in sheet: " + root + image);
		}
		return region;
	}

	private static String root(ManagerUIParameter parameter) {
		return parameter == null ? "" : parameter.root;
	}
}
