package com.qs.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads a spine JSON skeleton with the atlas of the same name next to it: "spine/x.json" uses
 * "spine/x.atlas". The atlas is a dependency, so unloading the skeleton also releases it.
 */
public class SkeletonDataLoader extends SynchronousAssetLoader<SkeletonData, AssetLoaderParameters<SkeletonData>> {

	public SkeletonDataLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public SkeletonData load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
		TextureAtlas atlas = assetManager.get(atlasPath(file), TextureAtlas.class);
		return new SkeletonJson(atlas).readSkeletonData(file);
	}

	/**
	 * The atlas is queued without parameters, because the TextureAtlas loader may be
	 * MiniTextureAtlasLoader, whose parameter type differs from libGDX's.
	 */
	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		dependencies.add(new AssetDescriptor<TextureAtlas>(atlasPath(file), TextureAtlas.class));
		return dependencies;
	}

	private String atlasPath(FileHandle file) {
		return file.pathWithoutExtension() + ".atlas";
	}
}
