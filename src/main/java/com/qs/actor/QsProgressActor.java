/*
 * Shows a horizontal progress bar by cropping the image's texture region from the left to a
 * fraction of the image's width taken at construction. setPercent changes the region and the image
 * width together.
 */
package com.qs.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class QsProgressActor {
    public Image image;
    public float percent;
    TextureRegion progressTextureRegion;
    private float progressWidth;

    public QsProgressActor(Image image) {
        this.image = image;
        Drawable progressDrawable = image.getDrawable();
        // The full width is taken once here, so later calls to setPercent scale from this value
        // and not from the current width.
        progressWidth = image.getWidth();
        // Only these two drawable types supply a region, and setPercent writes to it.
        if(progressDrawable instanceof TextureRegionDrawable){
            progressTextureRegion = ((TextureRegionDrawable) progressDrawable).getRegion();
        }else if (progressDrawable instanceof SpriteDrawable) {
            progressTextureRegion = ((SpriteDrawable) progressDrawable).getSprite();
        }
    }

    public void setPercent(float percent) {
        // The region belongs to the drawable, so changing it crops what the image draws. For a
        // width of 200 and percent 0.35, the region and the image both become 70 pixels wide; the
        // int cast truncates.
        this.progressTextureRegion.setRegionWidth((int) (progressWidth * percent));
        image.setWidth(progressTextureRegion.getRegionWidth());
        this.percent = percent;
    }

    public float getPercent() {
        return percent;
    }
}
