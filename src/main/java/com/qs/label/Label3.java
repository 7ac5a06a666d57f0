package com.qs.label;

import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * A Label with extra space between letters. A negative spacing draws the letters closer
 * together. Each line keeps its alignment.
 */
public class Label3 extends Label {

	float spacing;

	public Label3(CharSequence text, LabelStyle style, float spacing) {
		super(text, style);
		this.spacing = spacing;
	}

	/**
	 * Label lays the text out and caches its glyphs. Each glyph in the cache is then moved by
	 * spacing for every glyph before it on its line, and the line is shifted back by the part of
	 * the change its alignment takes up: none for left, half for centre, all for right.
	 */
	@Override
	public void layout() {
		super.layout();

		BitmapFontCache cache = getBitmapFontCache();
		int lineAlign = getLineAlign();
		// Glyphs are stored per font page, 20 floats each (4 vertices of x, y, color, u, v), in
		// the order of the runs.
		int[] index = new int[cache.getFont().getRegions().size];
		for (GlyphLayout.GlyphRun run : getGlyphLayout().runs) {
			float change = spacing * (run.glyphs.size - 1);
			float start;
			if ((lineAlign & Align.left) != 0) {
				start = 0;
			} else if ((lineAlign & Align.right) != 0) {
				start = -change;
			} else {
				start = -change / 2;
			}
			for (int i = 0; i < run.glyphs.size; i++) {
				int page = run.glyphs.get(i).page;
				float[] vertices = cache.getVertices(page);
				float dx = start + spacing * i;
				for (int v = index[page]; v < index[page] + 20; v += 5) {
					vertices[v] += dx;
				}
				index[page] += 20;
			}
		}
	}
}
