package com.qs.label;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Label3Utils {

	/**
	 * Replaces src with a Label3 of the given letter spacing. The new label copies src's style,
	 * text, bounds, alignment, font scale, colour, name and visibility, and takes src's place in
	 * its parent, which src must have.
	 */
	public static Label3 createLabel3(Label src, float spacing) {
		Label3 label3 = new Label3(src.getText(), new Label.LabelStyle(src.getStyle()), spacing);
		label3.setBounds(src.getX(), src.getY(), src.getWidth(), src.getHeight());
		label3.setAlignment(src.getLabelAlign(), src.getLineAlign());
		label3.setFontScale(src.getFontScaleX(), src.getFontScaleY());
		label3.setColor(src.getColor());
		label3.setName(src.getName());
		label3.setVisible(src.isVisible());

		src.getParent().addActorAfter(src, label3);
		src.remove();
		return label3;
	}

	/**
	 * Sets the font scale to fontScale, then shrinks it so the text is no wider than maxWidth.
	 */
	public static void ensureWidth(Label label, float maxWidth, float fontScale) {
		label.setFontScale(fontScale);
		float width = label.getPrefWidth();
		if (width > maxWidth) {
			label.setFontScale(fontScale * maxWidth / width);
		}
	}
}
