/*
 * Spawns plane and ship actors at random along the current page's routes and, when the debug flag
 * is set, draws those routes. The constructor loads the textures, particle effect and plane
 * skeleton synchronously. It reads this page's plane and ship routes from the game's shared
 * assets, then installs a repeating action that makes one spawn attempt about every three seconds.
 * Per-route busy flags allow one actor per route at a time; a delayed action clears a route's flag
 * once that actor's time has passed. dispose unloads the same assets on its first call and frees
 * the shape renderer.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.PoolSetting;
import com.lantavel.myanmar.eunus.view.actor.PlaneActor;
import com.lantavel.myanmar.eunus.view.actor.ShipActor;
import com.qs.assets.MyAssets;
import com.qs.ui.loader.ManagerUILoader;

public class PlaneView extends Group implements Disposable {

	//父view的Pagesize
	int pagei;//page id
	
	/**
	 * Together with unloaded, this pairs the load in the constructor with a single unload in
	 * dispose.
	 */
	boolean lazyload=true;
	boolean unloaded=false;
	
	/**
	 * The constructor's load calls and dispose's unload calls both read these paths, so changing a
	 * path here keeps loads and unloads matched.
	 */
	String planespinepath="spine3/plane.json";
	String boateffectpath="effect2/cy";
	String boat1path="pic_plane/boat1.png";
	String boat1spath="pic_plane/boat1s.png";
	String boat2path="pic_plane/boat2.png";
	String boat2spath="pic_plane/boat2s.png";
	String boat3path="pic_plane/boat3.png";
	String boat3spath="pic_plane/boat3s.png";
	String fly1path="pic_plane/fly1.png";
	String fly1spath="pic_plane/fly1s.png";
	String fly2path="pic_plane/fly2.png";
	String fly2spath="pic_plane/fly2s.png";
	String fly3path="pic_plane/fly3.png";
	String fly3spath="pic_plane/fly3s.png";
	
	public PlaneView(int pagei) {
		super();
		this.pagei = pagei;
		
		if(lazyload&&!unloaded){
			unloaded=false;
			
			MyAssets.getManager().load(boateffectpath,ParticleEffect.class);
			MyAssets.getManager().load(planespinepath, SkeletonData.class); 
			MyAssets.getManager().load(boat1path,Texture.class,ManagerUILoader.textureParameter);
			MyAssets.getManager().load(boat1spath,Texture.class,ManagerUILoader.textureParameter);
			MyAssets.getManager().load(boat2path,Texture.class,ManagerUILoader.textureParameter);
			MyAssets.getManager().load(boat2spath,Texture.class,ManagerUILoader.textureParameter);
			MyAssets.getManager().load(boat3path,Texture.class,ManagerUILoader.textureParameter);
			MyAssets.getManager().load(boat3spath,Texture.class,ManagerUILoader.textureParameter);
			MyAssets.getManager().load(fly1path,Texture.class,ManagerUILoader.textureParameter);
			MyAssets.getManager().load(fly1spath,Texture.class,ManagerUILoader.textureParameter);
			MyAssets.getManager().load(fly2path,Texture.class,ManagerUILoader.textureParameter);
			MyAssets.getManager().load(fly2spath,Texture.class,ManagerUILoader.textureParameter);
			MyAssets.getManager().load(fly3path,Texture.class,ManagerUILoader.textureParameter);
			MyAssets.getManager().load(fly3spath,Texture.class,ManagerUILoader.textureParameter);
			// Blocks until all fourteen queued assets are loaded, so they are ready before the
			// constructor returns.
			MyAssets.getManager().finishLoading();
	
		}	
		
		// Auto shape type lets draw call begin() without a shape type and then mix line and curve
		// calls.
		shapeRenderer=new ShapeRenderer();shapeRenderer.setAutoShapeType(true);
		
		// Routes are indexed by page id; draw reads each plane route as two points and each ship
		// route as four.
		planeLine=PoolGame.getGame().assets.planeLine[pagei];
		shipLine=PoolGame.getGame().assets.shipLine[pagei];
		
		// Disabling touch on the group keeps the group and all of its children out of hit testing.
		setTouchable(Touchable.disabled);
		
		//每条航线同一时间只显示一个，航线的标记在其动画时长结束后恢复
		Group gplane=new Group();
		Group gship=new Group();
		
		// Ships are added first, so planes in the later group draw above them.
		addActor(gship);
		addActor(gplane);

		final boolean []planes=new boolean[planeLine.length];  //true表示没有在显示
		final boolean []ships=new boolean[shipLine.length];
		for (int i = 0; i < planes.length; i++) {
			planes[i]=true;
		}
		for (int i = 0; i < ships.length; i++) {
			ships[i]=true;
		}
		//首次播放时机
		addAction(Actions.forever(Actions.sequence(Actions.delay(3),new Action(){
					@Override
					public boolean act(float delta) {
						// The custom action returns true, so it finishes on its first call. The
						// sequence then ends and forever restarts the 3 second delay. Each cycle
						// picks plane or ship with equal odds.
						if(MathUtils.randomBoolean()){//飞机来袭
								int k=MathUtils.random(0,planeLine.length-1);
								// If the random pick lands on a busy route, it is not retried, and
								// nothing spawns this cycle.
								if(planes[k])
								{
									PlaneActor actor=new PlaneActor(planeLine[k]);
									gplane.addActor(actor);
									planes[k]=false;
									// The delay runs on this view, not on the actor. For example,
									// with time 8, route k can be picked again 8 seconds later.
									addAction(Actions.delay(actor.time, Actions.run(new Runnable(){
										@Override
										public void run() {
												planes[k]=true;
										}
									})));
								}
						}else {//船只来袭
							// With no ship routes on this page, the ship branch does nothing and
							// that cycle spawns nothing.
							if(shipLine.length>0)
							{
								int k=MathUtils.random(0,shipLine.length-1);
								if(ships[k]){
									ShipActor actor=new ShipActor(shipLine[k]);
									// The particle actor is added before the ship, so its effect
									// draws beneath the ship sprite.
									gship.addActor(actor.myParticleActor);
									gship.addActor(actor);
									ships[k]=false;
									addAction(Actions.delay(actor.time, Actions.run(new Runnable(){
										@Override
										public void run() {
											ships[k]=true;
										}
									})));
								}
							}
						}
						return true;
					}
		})));

	}
	Matrix4 matrix4=new Matrix4();
	
	private final ShapeRenderer shapeRenderer;
	Vector2[][] planeLine;
	Vector2[][] shipLine;
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch is ended before the shape renderer begins and restarted afterwards, so the two
		// never draw at the same time and the children still draw through the batch.
		if(PoolSetting.debug1){
			batch.end();

			// Projection times this group's transform puts the route points in the group's local
			// coordinates, so the lines move and scale with the view.
			matrix4.set(batch.getProjectionMatrix());
			matrix4.mul(this.computeTransform());

			shapeRenderer.setProjectionMatrix(matrix4);
			shapeRenderer.begin();
			for (Vector2[] vectors : planeLine) {
				shapeRenderer.line(vectors[0], vectors[1]);
			}
			for (Vector2[] vectors : shipLine) {
				// A ship route is a cubic Bézier curve from point 0 to point 3, with points 1 and
				// 2 as control points, drawn with 10 segments.
				shapeRenderer.curve(vectors[0].x, vectors[0].y, vectors[1].x, vectors[1].y, vectors[2].x, vectors[2].y,
									vectors[3].x, vectors[3].y, 10);
			}
			shapeRenderer.end();

			batch.begin();
		}
		
		super.draw(batch, parentAlpha);
	}
	
	
	
	@Override
	public void dispose() {
		// The unloaded flag makes repeated dispose calls unload the assets and free the renderer
		// only once.
		if(lazyload&&!unloaded){
			unloaded=true;
			
			MyAssets.getManager().unload(boateffectpath);
			MyAssets.getManager().unload(planespinepath);
			MyAssets.getManager().unload(boat1path);
			MyAssets.getManager().unload(boat1spath);
			MyAssets.getManager().unload(boat2path);
			MyAssets.getManager().unload(boat2spath);
			MyAssets.getManager().unload(boat3path);
			MyAssets.getManager().unload(boat3spath);
			MyAssets.getManager().unload(fly1path);
			MyAssets.getManager().unload(fly1spath);
			MyAssets.getManager().unload(fly2path);
			MyAssets.getManager().unload(fly2spath);
			MyAssets.getManager().unload(fly3path);
			MyAssets.getManager().unload(fly3spath);
			shapeRenderer.dispose();

		}
	}
	
}
