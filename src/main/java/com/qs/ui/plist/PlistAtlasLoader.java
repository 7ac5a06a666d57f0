package com.qs.ui.plist;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Loads a cocos2d .plist sprite sheet. Its page png, named by metadata/textureFileName relative to
 * the plist's folder, is a Texture dependency loaded with the parameter's filters.
 */
public class PlistAtlasLoader extends SynchronousAssetLoader<PlistAtlas, PlistAtlasLoader.PlistAtlasParameter> {

	public static class PlistAtlasParameter extends AssetLoaderParameters<PlistAtlas> {
		public Texture.TextureFilter minFilter = Texture.TextureFilter.Nearest;
		public Texture.TextureFilter magFilter = Texture.TextureFilter.Nearest;
		public boolean genMipMaps = false;
	}

	public PlistAtlasLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public PlistAtlas load(AssetManager assetManager, String fileName, FileHandle file, PlistAtlasParameter parameter) {
		// Parsed again rather than kept from getDependencies, so the loader holds no state.
		ObjectMap<String, XmlReader.Element> plist = readPlist(file);
		Texture texture = assetManager.get(texturePath(file, plist), Texture.class);
		return new PlistAtlas(texture, plist.get("frames"));
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, PlistAtlasParameter parameter) {
		TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
		if (parameter != null) {
			params.minFilter = parameter.minFilter;
			params.magFilter = parameter.magFilter;
			params.genMipMaps = parameter.genMipMaps;
		}
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		dependencies.add(new AssetDescriptor(texturePath(file, readPlist(file)), Texture.class, params));
		return dependencies;
	}

	/**
	 * The top dict of the plist, as key → value element.
	 */
	private static ObjectMap<String, XmlReader.Element> readPlist(FileHandle file) {
		return PlistAtlas.dict(new XmlReader().parse(file).getChildByName("dict"));
	}

	private static String texturePath(FileHandle file, ObjectMap<String, XmlReader.Element> plist) {
		String name = PlistAtlas.dict(plist.get("metadata")).get("textureFileName").getText();
		return file.parent().child(name).path();
	}
}
