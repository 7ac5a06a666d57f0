package com.qs.ui.plist;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

/**
 * A cocos2d sprite sheet (.plist, format 2) on one page texture. Each frame becomes an
 * AtlasRegion carrying the trim and rotation the way libGDX atlases do, so an AtlasSprite draws it
 * whole and upright.
 */
public class PlistAtlas {

	private final ObjectMap<String, AtlasRegion> regions = new ObjectMap<String, AtlasRegion>();

	/**
	 * frames is the plist's "frames" dict. Each frame holds frame {{x,y},{w,h}} (top-left on the
	 * page, unrotated size), offset {x,y} (centre of the trimmed part from the centre of the
	 * source, y up), rotated and sourceSize {w,h}.
	 */
	public PlistAtlas(Texture texture, XmlReader.Element frames) {
		for (ObjectMap.Entry<String, XmlReader.Element> entry : dict(frames)) {
			ObjectMap<String, XmlReader.Element> frame = dict(entry.value);
			float[] rect = numbers(frame.get("frame").getText());
			float[] offset = numbers(frame.get("offset").getText());
			float[] sourceSize = numbers(frame.get("sourceSize").getText());
			boolean rotated = frame.get("rotated").getName().equals("true");

			int width = (int) rect[2];
			int height = (int) rect[3];
			// A rotated frame lies on the page with its width and height swapped.
			AtlasRegion region = new AtlasRegion(texture, (int) rect[0], (int) rect[1],
					rotated ? height : width, rotated ? width : height);
			region.name = entry.key;
			region.index = -1;
			region.rotate = rotated;
			region.degrees = rotated ? 90 : 0;
			if (rotated) {
				// cocos2d turns frames clockwise, libGDX counter clockwise: the half turn on the
				// page makes one into the other. Done before the offsets, which flip() changes.
				region.flip(true, true);
			}
			region.originalWidth = (int) sourceSize[0];
			region.originalHeight = (int) sourceSize[1];
			// libGDX keeps the trimmed left and bottom margins.
			region.offsetX = (sourceSize[0] - width) / 2 + offset[0];
			region.offsetY = (sourceSize[1] - height) / 2 + offset[1];
			regions.put(entry.key, region);
		}
	}

	/**
	 * The frame's region, shared by every caller; null if the sheet has no such frame.
	 */
	public AtlasRegion findRegion(String name) {
		return regions.get(name);
	}

	/**
	 * A plist dict, whose children alternate key and value, as key → value element.
	 */
	static ObjectMap<String, XmlReader.Element> dict(XmlReader.Element dict) {
		ObjectMap<String, XmlReader.Element> map = new ObjectMap<String, XmlReader.Element>();
		for (int i = 0; i + 1 < dict.getChildCount(); i += 2) {
			map.put(dict.getChild(i).getText(), dict.getChild(i + 1));
		}
		return map;
	}

	/**
	 * The numbers of a plist string such as "{{2,4},{10,20}}", in order.
	 */
	static float[] numbers(String text) {
		String[] parts = text.replaceAll("[{}\\s]", "").split(",");
		float[] numbers = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			numbers[i] = Float.parseFloat(parts[i]);
		}
		return numbers;
	}
}
