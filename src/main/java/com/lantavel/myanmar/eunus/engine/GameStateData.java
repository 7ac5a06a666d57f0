/*
 * Keeps the mutable state of one game in a single static instance that systems, views and the
 * tutorial read and write through public fields. It holds the white ball, hole, ball and edge
 * entities, aim and spin vectors, a status string, score, combo and life, and flags asking the UI
 * to play effects. init replaces the instance, so it must run before any code reads
 * GameStateData.instance, and references kept to the old one go stale.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.lantavel.myanmar.eunus.actor.BallData;
import com.lantavel.myanmar.eunus.actor.BoardData;
import com.lantavel.myanmar.eunus.data.RawEdgeData;
import com.lantavel.myanmar.eunus.view.GameMidData;
import com.lantavel.myanmar.eunus.view.GameUpView;

public class GameStateData {
	static public GameStateData instance;

	/**
	 * Creates a fresh state and stores it as the shared instance in one step, returning it so the
	 * caller can fill it in.
	 */
	static public GameStateData init() {
		return instance = new GameStateData();
	}

	public Entity white;
	public Entity item;
	/**
	 * 白球 在射线上的第一个球
	 */
	public boolean onShootLineBall = false;
	public float stickpowery = 0;
	/**
	 * Shot direction. target() normalizes it toward a ball, while shoot() rescales it to the shot
	 * force, so it is a unit vector only between shots.
	 */
	public final Vector2 forceTarget = new Vector2(1, 0);
	public final Vector2 forceTargetTap = new Vector2(1, 0);
	public boolean forceTap = false;
	public Vector2 st = new Vector2();
	public Vector2 ed = new Vector2();
	public Vector2 bp = new Vector2();// ball position

	/**
	 * Phase string compared with equals. The code shown uses "idle", "dead", "shooting" and "win",
	 * and shoot() acts only in the first two.
	 */
	public  String status = "idle";
	public  Array<Entity> holes = new Array<>();
	public  Array<Entity> balls = new Array<>();
	public  Array<Entity> edges = new Array<>();
	public  boolean needUpdateShootline = false;
	// 击球偏移
	public  Vector2 aimpoint = new Vector2();
	// user data
	public int life;
	public int score = 0;
	public float scoreshow = 0;
	public float scoreadd = 0;
	/** 达到三星的分值 */
	public int scoretarget = 305;
	public int combo = 0;

	public int combostatus2 = 1;

	public boolean whitedie = false;
	public boolean whitemove = false;
	public Vector2 whitenewposition = new Vector2();

	public BoardData boardData = BoardData.defaultBoardData;
	/**
	 * 白球的初始位置
	 */
	public Vector2 whitePosition = new Vector2(300, 300);
	/**
	 * 开局，其它球的位置。
	 */
	public Array<BallData> ballPositions = new Array<BallData>();
	/**
	 * 界面元素的位置，相对于可活动的界面区域。
	 */
	public GameMidData gameMidData = new GameMidData();
	public GameUpView gameUpView = new GameUpView(null);
	/**
	 * Adds to the real score and sets scoreadd to the gap still to show. For example, score 100,
	 * scoreshow 80 and add 20 give score 120 and scoreadd 40.
	 */
	public void addScore(int add) {
		score = score + add;
		scoreadd = score - scoreshow;
	}
	public int star = 0;
	public int maxcombo = 0;
	
	
	public RawEdgeData rawEdgeData = new RawEdgeData("0");

	public int tutostate = -1;


	public boolean itemable;
	public int showCombocount;
	
	public int showExcellentcount;
	public boolean showCombo;
	public boolean showExcellent;
	public boolean showLifeAdd;
	public boolean showGet;
	public boolean showMiss;
	public boolean showContinue;
	public boolean showClear;
	public boolean removeBallAnim;
	public Vector2 removeBallAnimP1;
	public Vector2 removeBallAnimP2;
	public boolean addLifeAnim;
	public Vector2 addLifeAnimP1;
	public int allballcount;
	public boolean addLifeAnimJumpThree;
	public boolean trySet;
	public Vector2 trySetP1;
	public int onBallChoose;
	public boolean showCompleteAddLife;
	public boolean addHandAnim;
	public Vector2 addHandAnimP1;
	public boolean itemToRemoveball;
	public Vector2 itemToRemoveballhole;
	public int itemToRemoveballscore;
	public boolean fire;
	public float shootProgress;
	public boolean logicShoot;
	public Entity toRemoveEntity;
	public float life_picX;
	public float life_picY;
	public float lifeX;
	public float lifeY;
	public boolean lifeSub;
	public boolean lifeAdd;
}
