/*
 * Shows the banner strip layout, stretched horizontally and shifted down by the viewport's extra
 * values, and never takes touches. act recomputes visibility every frame: the banner shows only
 * when the game exists and doodleHelper reports the banner both visible and loaded. Any frame with
 * PoolSetting.debug3 set, or on a desktop application, forces it hidden.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.PoolSetting;
import com.qs.assets.MyAssets;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class BannerView extends Group implements Disposable {
    // 手动设置 数据 lazy loading
    private final String uipath1 = "ccs/game/bannerLayer.json";
    boolean lazyload = true;
    boolean unloaded = false;

    public BannerView() {
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath1, ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("ccs/"));
            MyAssets.getManager().finishLoading();
        }

        Group ccsg = ((ManagerUIEditor) MyAssets.getManager().get(uipath1)).createGroup();

        addActor(ccsg);

        Actor actor = ccsg.findActor("pic_banner");
        // Only the X scale is adjusted, so the banner widens with the viewport while keeping its
        // height.
        actor.setScaleX(PoolGame.getShipeiExtendViewport().getModScaleX());

        actor.setY(actor.getY() - PoolGame.getShipeiExtendViewport().getYmore());


        // Disabling touch on the whole group lets input pass through to whatever lies underneath.
        setTouchable(Touchable.disabled);


    }


    @Override
    public void act(float delta) {
        super.act(delta);

        boolean newvisible = false;

        newvisible = newvisible || PoolGame.getGame() != null && PoolGame.getGame().platformAll.doodleHelper.isBannerVisible() && PoolGame.getGame().platformAll.doodleHelper.isBannerLoaded();
        newvisible = newvisible || Gdx.app.getType().equals(Application.ApplicationType.Desktop);

        // These overrides run after the checks above, so on desktop the view ends up hidden even
        // though the earlier line allowed it.
        if(PoolSetting.debug3==true){
            newvisible = false;
        }
        if(Gdx.app.getType().equals(Application.ApplicationType.Desktop)){
            newvisible=false;
        }
        setVisible(newvisible);
    }

    @Override
    public void dispose() {
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;
                MyAssets.getManager().unload(uipath1);
            }
        }
    }
}
