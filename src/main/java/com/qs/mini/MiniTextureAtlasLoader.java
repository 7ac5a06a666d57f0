/*
 * Loads a texture atlas in two steps driven by the AssetManager. getDependencies parses the atlas
 * file into the shared data field and requests one texture per page, using that page's format,
 * mipmap and filter settings. load then attaches the loaded textures, builds the atlas and pulls
 * the edges of each region without nine-patch splits inward to the scaled pixel grid. Because data
 * carries state between the two calls, one instance handles one atlas at a time, until load clears
 * it.
 */
package com.qs.mini;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class MiniTextureAtlasLoader extends SynchronousAssetLoader<TextureAtlas, MiniTextureAtlasLoader.TextureAtlasParameter> {
	TextureAtlas.TextureAtlasData data;
	
	final float scale;

	public static class TextureAtlasParameter extends AssetLoaderParameters<TextureAtlas> {
		/** whether to flip the texture atlas vertically **/
		public boolean flip = false;
		
		public TextureAtlasParameter () {
		}

		public TextureAtlasParameter (boolean flip) {
			this.flip = flip;
		}
	}

	public MiniTextureAtlasLoader (FileHandleResolver resolver) {
		// The default scale is 0.5.
		this(resolver, 0.5f);
	}

	public MiniTextureAtlasLoader (FileHandleResolver resolver, float scale) {
		super(resolver);
		this.scale = scale;
	}
	
	@Override
	public TextureAtlas load(AssetManager assetManager, String fileName, FileHandle file, TextureAtlasParameter parameter) {
		for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
			// The lookup key uses forward slashes in place of any backslashes in the page path.
			page.texture = assetManager.get(page.textureFile.path().replaceAll("\\\\", "/"), Texture.class);
		}

		TextureAtlas ret = new TextureAtlas(data);
		
		// shrink non-nine-patch regions inward to whole pixels at the reduced scale
		for(TextureAtlas.AtlasRegion region : ret.getRegions()) {
			if(region.splits != null) {
				continue;
			}
			float width = region.getTexture().getWidth();
			float height = region.getTexture().getHeight();
			float u = region.getU();
			float u2 = region.getU2();
			float v = region.getV();
			float v2 = region.getV2();
			
			// Example with a 1024-pixel-wide page and scale 0.5: u of 0.1 gives 51.2, ceil 52,
			// plus 0.5 is 52.5, divided by 0.5 is 105, so u becomes 105/1024. u2 of 0.2 gives
			// 102.4, floor 102, minus 0.5 is 101.5, divided by 0.5 is 203, so u2 becomes 203/1024.
			float u_ = (MathUtils.ceil(u*width*scale) + 0.25f/scale)/scale/width;
			float u2_ = (MathUtils.floor(u2*width*scale) - 0.25f/scale)/scale/width;
			
			float v_ = (MathUtils.ceil(v*height*scale) + 0.25f/scale)/scale/height;
			float v2_ = (MathUtils.floor(v2*height*scale) - 0.25f/scale)/scale/height;
			
			// A span narrower than one scaled pixel would invert, so new bounds are applied only
			// while they stay ordered, for each axis on its own.
			if(u_ <u2_) {
				region.setU(u_);
				region.setU2(u2_);
			}
			if(v_ < v2_){
				region.setV(v_);
				region.setV2(v2_);
			}
		}

		// With the parsed data cleared, another load on this instance needs a fresh
		// getDependencies call first.
		data = null;
		return ret;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureAtlasParameter parameter) {
		FileHandle imgDir = file.parent();

		if (parameter != null) {
			// A null parameter is treated as no vertical flip.
			data = new TextureAtlas.TextureAtlasData(file, imgDir, parameter.flip);
		} else {
			data = new TextureAtlas.TextureAtlasData(file, imgDir, false);
		}
		data.getRegions();

		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
			TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
			params.format = page.format;
			params.genMipMaps = page.useMipMaps;
			params.minFilter = page.minFilter;
			params.magFilter = page.magFilter;
			dependencies.add(new AssetDescriptor(page.textureFile, Texture.class, params));
		}
		return dependencies;
	}
}
