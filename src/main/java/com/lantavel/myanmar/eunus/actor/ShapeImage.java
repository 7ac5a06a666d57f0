/*
 * Image actor whose touch area follows the opaque pixels of a pixmap rather than its whole
 * rectangle. hit applies the usual touchable, visibility and bounds checks, then samples the
 * pixmap at the matching point.
 */
package com.lantavel.myanmar.eunus.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;

public class ShapeImage extends Image {
    TextureRegion textureRegion;
    Pixmap pixmap;
    Color color = new Color();
    /**
     * Scale from region coordinates to pixmap pixels: 1 at performance 1 or above, otherwise
     * MyAssets.minirate.
     */
    float scc=1;
    public ShapeImage(TextureRegion textureRegion, Pixmap pixmap) {
        super(textureRegion);
        this.textureRegion = textureRegion;
        this.pixmap = pixmap;

        if(AssetsValues.performance>=1) {
            scc = 1;
        }else{
            scc = MyAssets.minirate;
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.getTouchable() != Touchable.enabled) return null;
        if (!isVisible()) return null;
        if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) {
            // Map the local point to pixmap coordinates and hit only on opaque pixels
            float fx = x / getWidth() * textureRegion.getRegionWidth() + textureRegion.getRegionX();
            float fy = y / getHeight() * textureRegion.getRegionHeight() + textureRegion.getRegionY();
            if (pixmap.isDisposed()) return null;
            // Pixmap rows count down from the top while actor y counts up, hence the flip; fy 40
            // with scc 0.5 on a 200-row pixmap reads row 180.
            int t = pixmap.getPixel((int)(fx*scc),  (int) (pixmap.getHeight() - (fy*scc)));
            color.set(t);
            // color.set(int) reads t as RGBA8888, so only pixels over half opaque count as hits.
            if (color.a > 0.5f) {
                return this;
            }
        }
        return null;
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
