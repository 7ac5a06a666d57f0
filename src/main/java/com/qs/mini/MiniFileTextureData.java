package com.qs.mini;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Like FileTextureData, but the pixmap it hands out is the image scaled by scale. Width and height
 * stay those of the file, so the Texture reports the original size and texture coordinates,
 * atlas regions and layout sizes work unchanged; only fewer pixels are uploaded.
 */
public class MiniFileTextureData implements TextureData {

	final FileHandle file;
	final float scale;
	int width = 0;
	int height = 0;
	Format format;
	Pixmap pixmap;
	boolean useMipMaps;
	boolean isPrepared = false;

	public MiniFileTextureData(FileHandle file, float scale, Format format, boolean useMipMaps) {
		this.file = file;
		this.scale = scale;
		this.format = format;
		this.useMipMaps = useMipMaps;
	}

	@Override
	public boolean isPrepared() {
		return isPrepared;
	}

	/**
	 * Decodes the file and keeps a copy scaled by scale, at least one pixel each way. It can run
	 * again after consumePixmap.
	 */
	@Override
	public void prepare() {
		if (isPrepared) throw new GdxRuntimeException("Already prepared");
		Pixmap original = new Pixmap(file);
		width = original.getWidth();
		height = original.getHeight();
		if (format == null) format = original.getFormat();

		int miniWidth = Math.max(1, MathUtils.round(width * scale));
		int miniHeight = Math.max(1, MathUtils.round(height * scale));
		pixmap = new Pixmap(miniWidth, miniHeight, original.getFormat());
		pixmap.setBlending(Pixmap.Blending.None);
		pixmap.setFilter(Pixmap.Filter.BiLinear);
		pixmap.drawPixmap(original, 0, 0, width, height, 0, 0, miniWidth, miniHeight);
		original.dispose();
		isPrepared = true;
	}

	/**
	 * Returns the scaled pixmap, which then belongs to the caller.
	 */
	@Override
	public Pixmap consumePixmap() {
		if (!isPrepared) throw new GdxRuntimeException("Call prepare() before calling getPixmap()");
		isPrepared = false;
		Pixmap pixmap = this.pixmap;
		this.pixmap = null;
		return pixmap;
	}

	@Override
	public boolean disposePixmap() {
		return true;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public Format getFormat() {
		return format;
	}

	@Override
	public boolean useMipMaps() {
		return useMipMaps;
	}

	@Override
	public boolean isManaged() {
		return true;
	}

	public FileHandle getFileHandle() {
		return file;
	}

	@Override
	public TextureDataType getType() {
		return TextureDataType.Pixmap;
	}

	@Override
	public void consumeCustomData(int target) {
		throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
	}
}
