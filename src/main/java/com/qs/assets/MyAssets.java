/*
 * Lazily created singleton that holds the app's AssetManager and a default font. Its constructor
 * registers custom loaders, then sets a performance tier in AssetsValues from the screen size,
 * platform version, GL support and device model. The low tier shrinks textures and atlases by
 * minirate and switches filtering to linear without mipmaps. dispose releases everything and
 * clears the singleton, so the next call to getAssets builds a fresh instance and runs the
 * detection again.
 */
package com.qs.assets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.mini.MiniTextureAtlasLoader;
import com.qs.mini.MiniTextureLoader;
import com.qs.spine.SkeletonDataLoader;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.ui.plist.PlistAtlas;
import com.qs.ui.plist.PlistAtlasLoader;

public class MyAssets {
	
	
	/**
	 * Created on first use through getAssets, getManager or deffont, and set back to null by
	 * dispose.
	 */
	private static MyAssets asset;
	/**
	 * Scale passed to the shrinking texture and atlas loaders; it is read only when the
	 * constructor picks the low tier.
	 */
	public static float minirate = .3f;
	
	
	public static MyAssets getAssets(){
		if(asset == null){
			asset = new MyAssets();
		}
		return asset;
	}
	AssetManager internalManager = new AssetManager();
	BitmapFont defaultFont;
	
	
	
	/**
	 * Reads Gdx.graphics and Gdx.app, so it can only run once the application has started.
	 */
	public MyAssets() {
		
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();
		
		internalManager.setLoader(SkeletonData.class, new SkeletonDataLoader(internalManager.getFileHandleResolver()));
		internalManager.setLoader(ManagerUIEditor.class, new ManagerUILoader(internalManager.getFileHandleResolver()));
		internalManager.setLoader(PlistAtlas.class, new PlistAtlasLoader(internalManager.getFileHandleResolver()));
		
		try {
			// Any single condition selects the low tier. For example, 480x320 is 153600 pixels,
			// which is exactly the limit, so it qualifies, while 800x480 does not.
			if (width <= 400
					|| height <= 240
					|| width * height <= 153600
							// 800.0*480/2
					|| (Gdx.app.getType().equals(Application.ApplicationType.Android) && Gdx
							.app.getVersion() < 9)
					||Gdx.gl20 == null
					||AssetsValues.model.equals("DROID X2")) {
				// 当长宽小于(400,240)时
				// 当像素小于800.0*480/2(长宽各减半)时
				
				AssetsValues.performance = 0;
				// 低分辨率，采用缩小图片
				internalManager.setLoader(Texture.class, new MiniTextureLoader(internalManager.getFileHandleResolver(), minirate));
				internalManager.setLoader(TextureAtlas.class, new MiniTextureAtlasLoader(internalManager.getFileHandleResolver(), minirate));
				
				// These static parameters are shared by every later UI load, so they apply to the
				// whole app.
				ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
				ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;
				ManagerUILoader.textureParameter.genMipMaps = false;
				
	
				ManagerUILoader.plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
				ManagerUILoader.plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;
				ManagerUILoader.plistAtlasParameter.genMipMaps = false;
			}else if ((Gdx.app.getType().equals(Application.ApplicationType.Android) && Gdx.app.getVersion() <= 18)) {
				
				AssetsValues.performance = 1;
				
				ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
				ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;
				ManagerUILoader.textureParameter.genMipMaps = false;
				
	
				ManagerUILoader.plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
				ManagerUILoader.plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;
				ManagerUILoader.plistAtlasParameter.genMipMaps = false;
			}
		} catch (Exception e) {
		}
		
		defaultFont = new BitmapFont();
		defaultFont.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		
		
	}
	public static AssetManager getManager() {
		return getAssets().internalManager;
	}
	
	public static BitmapFont deffont(){
		return getAssets().defaultFont;
	}

	public void dispose() {
		defaultFont.dispose();
		// Clearing first unloads every managed asset before the manager itself is disposed.
		internalManager.clear();
		internalManager.dispose();
		// Dropping the singleton makes the next getAssets call build a new manager and font.
		asset = null;
	}
}
