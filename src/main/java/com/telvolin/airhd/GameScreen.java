/*
 * Runs one battle screen: it owns the background, player, spawner, beam, particle, item,
 * coin-bullet and enemy pools, and drives them from the host activity's loop. The host calls
 * loadPlayerImages and loadImages before play and releaseAll afterwards. resetGame clears every
 * pool and starts the clock, music and bomb gauge. Each frame, update advances every pool and then
 * render draws them back to front before the HUD. Score, gold, lives, stage and the boss bar live
 * in statics shared with other screens, and instance points at the most recently built screen.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.ImageLoader;
import com.telvolin.engine.sprite.ItemBank;

// ===================== 游戏对象类 =====================

public final class GameScreen {
	/**
	 * Ring spin angle in degrees, advanced by 3 per rendered frame and wrapped back under 360.
	 */
	int rotation;
	BackgroundLayer background;
	public BattleView player; // 游戏玩家 飞机类
	public EffectManager2 shooter;
	public NpcManager spawner;
	public BulletManager sprites;
	public ParticlePool effectBank;
	public ItemBank itemBank;
	public BulletPool bullets;
	public EnemyPool enemies;
	public EffectManager effects;
	public long endTimeSec;
	public float points;
	public float offsetY;
	public long startTimeSec;
	GameImage topBar;
	GameImage comboBar;
	public static GameImage ringImage; // 技能旋转圈
	GameImage barImageA;
	GameImage barImageB;
	GameImage itemIconA;
	GameImage itemIconB;
	GameImage itemIconC;
	GameImage bossIconA;
	GameImage bossIconB;
	GameImage skillIconA;
	GameImage skillIconB;
	GameImage skillIconC;
	GameImage numberSheet;
	GameImage[] smallIcons = new GameImage[4];
	GameActivity host;
	/**
	 * Pulsing alpha kept in 50..255 by update; render ORs it into the bomb icon's colour.
	 */
	int alpha;
	/**
	 * Signed alpha change per frame; update flips its sign at either bound, giving a ping-pong
	 * fade.
	 */
	int alphaStep;
	int frameTick;
	/**
	 * Bomb gauge; 800 means full, and render draws gauge*72/800 ticks, so a full gauge gives 72
	 * ticks of 5 degrees each, a whole circle.
	 */
	int gauge;
	boolean touchHandled;
	public boolean gameOver;
	public static GameScreen instance;
	public boolean itemUsed;
	public static int stage;
	public static int slot;
	public static int lives;
	public static int score;
	public static float gold;
	/**
	 * Boss health and its maximum; a positive maximum is what update treats as a boss being
	 * present.
	 */
	public static int bossHealth;
	public static int bossMaxHealth;
	/**
	 * Boss bar slide-in counter, kept in 0..10 by update; render places the bar at
	 * bossCount*37-370, so 10 gives x 0 and 1 gives x -333.
	 */
	public static int bossCount;

	static {
		// Starting values for the shared statics; resetGlobals later sets score to 0 and lives to
		// 3 but leaves gold as it is.
		stage = 1;
		slot = 0;
		lives = 3;
		score = 165487;
		gold = 1586.0f;
	}

	/**
	 * Builds every subsystem but loads no images except the ring; loadImages and loadPlayerImages
	 * must run before render.
	 */
	public GameScreen(GameActivity host) {
		rotation = 0;
		frameTick = 0;
		// Publishes this screen through the static field so other classes can reach the running
		// battle.
		instance = this;
		this.host = host;
		background = new BackgroundLayer();
		effects = new EffectManager(this);
		player = new BattleView(this);
		shooter = new EffectManager2();
		spawner = new NpcManager(this.host);
		sprites = new BulletManager(this);
		effectBank = new ParticlePool();
		itemBank = new ItemBank();
		bullets = new BulletPool();
		enemies = new EnemyPool();
		ringImage = ImageLoader.load("choi/game_quan.png");
	}

	/**
	 * Clears score and restores three lives for a fresh run; stage, slot and gold are untouched.
	 */
	public static void resetGlobals() {
		GameScreen.score = 0;
		GameScreen.lives = 3;
	}

	/**
	 * Frees what loadImages loaded, pool by pool, and nulls each reference so the arrays hold no
	 * released images.
	 */
	public final void releaseAll() {
		this.background.release();
		this.spawner.releaseImages();
		BulletManager bulletManager = this.sprites;
		for (int n7 = 0; n7 < bulletManager.bulletImages.length; ++n7) {
			ImageLoader.release(bulletManager.bulletImages[n7]);
			bulletManager.bulletImages[n7] = null;
		}
		// Inner arrays may be null, since loadImages fills only some slots, so each is checked
		// before its frames are released.
		for (int n7 = 0; n7 < bulletManager.bulletImageSets.length; ++n7) {
			if (bulletManager.bulletImageSets[n7] != null) {
				for (int n11 = 0; n11 < bulletManager.bulletImageSets[n7].length; ++n11) {
					ImageLoader.release(bulletManager.bulletImageSets[n7][n11]);
					bulletManager.bulletImageSets[n7][n11] = null;
				}
			}
			bulletManager.bulletImageSets[n7] = null;
		}
		ParticlePool particlePool = this.effectBank;
		// Particle slots are filled sparsely (slot 2 is never assigned in loadImages), so null
		// slots are skipped.
		for (int n8 = 0; n8 < particlePool.frames.length; ++n8) {
			if (particlePool.frames[n8] != null) {
				for (int n11 = 0; n11 < particlePool.frames[n8].length; ++n11) {
					ImageLoader.release(particlePool.frames[n8][n11]);
					particlePool.frames[n8][n11] = null;
				}
			}
			particlePool.frames[n8] = null;
		}
		BulletPool bulletPool = this.bullets;
		for (int n9 = 0; n9 < bulletPool.images.length; ++n9) {
			if (bulletPool.images[n9] != null) {
				for (int n11 = 0; n11 < bulletPool.images[n9].length; ++n11) {
					ImageLoader.release(bulletPool.images[n9][n11]);
					bulletPool.images[n9][n11] = null;
				}
			}
			bulletPool.images[n9] = null;
		}
		EnemyPool enemyPool = this.enemies;
		for (int n10 = 0; n10 < enemyPool.images.length; ++n10) {
			ImageLoader.release(enemyPool.images[n10]);
			enemyPool.images[n10] = null;
		}
		this.effects.releaseImages();
		ImageLoader.release(this.topBar);
		ImageLoader.release(this.comboBar);
		this.topBar = null;
		this.comboBar = null;
		ImageLoader.release(this.barImageA);
		ImageLoader.release(this.barImageB);
		this.barImageA = null;
		this.barImageB = null;
		ImageLoader.release(this.bossIconA);
		ImageLoader.release(this.bossIconB);
		this.bossIconA = null;
		this.bossIconB = null;
		ImageLoader.release(this.skillIconA);
		ImageLoader.release(this.skillIconB);
		ImageLoader.release(this.skillIconC);
		this.skillIconA = null;
		this.skillIconB = null;
		this.skillIconC = null;
		ImageLoader.release(this.itemIconA);
		ImageLoader.release(this.itemIconB);
		ImageLoader.release(this.itemIconC);
		this.itemIconA = null;
		this.itemIconB = null;
		this.itemIconC = null;
		ImageLoader.release(this.numberSheet);
		this.numberSheet = null;
		for (int n7 = 0; n7 < this.smallIcons.length; ++n7) {
			ImageLoader.release(this.smallIcons[n7]);
			this.smallIcons[n7] = null;
		}
	}

	/**
	 * Routes a tap to the exit button or to one of three side buttons whose column follows
	 * MainMenu.buttonsOnRight: x over 360 on the right or under 120 on the left.
	 */
	public final void onTouch(float x, float y) {
		this.touchHandled = false;
		// 游戏顶部 退出按钮
		if (x > 400.0f && y > 60.0f && y < 130.0f) {
			this.host.gameOverPage.open();
			GameActivity.playSound(1);
			GameActivity.shaking = false;
		} else if (MainMenu.buttonsOnRight && x > 360.0f && y > 605.0f && y < 715.0f
				|| !MainMenu.buttonsOnRight && x < 120.0f && y > 605.0f && y < 715.0f) {

			// 诺亚飞船免死
			if (UpgradePanel.upgradeLevels[3] > 0 && !EffectManager.active) {
				// 特效
				this.effects.trigger();
				this.itemUsed = true;
				PlayerStats.save();
				GameActivity.playSound(5);
			}
		} else if (MainMenu.buttonsOnRight && x > 360.0f && y > 510.0f && y < 620.0f
				|| !MainMenu.buttonsOnRight && x < 120.0f && y > 510.0f && y < 620.0f) {

			// 超导能量弹
			if (this.gauge >= 800 || PlayerStats.bombCount > 0) {
				// drainMode blocks a second bomb until the player clears it.
				if (!this.player.drainMode) {
					this.player.drainMode = true;
					if (--PlayerStats.bombCount < 0) {
						PlayerStats.bombCount = 0;
					}

					PlayerStats.save();
					GameActivity.playSound(4);

				}
			}
		} else if ((MainMenu.buttonsOnRight && x > 360.0f && y > 415.0f && y < 525.0f
				|| !MainMenu.buttonsOnRight && x < 120.0f && y > 415.0f && y < 525.0f)
				&& UpgradePanel.upgradeLevels[4] > 0) {
			// 护滕罩
			--UpgradePanel.upgradeLevels[4];
			this.player.invulnTimer = 120;
			this.itemUsed = true;
			PlayerStats.save();
			GameActivity.playSound(4);
		}
		// Runs after any button handling, so a button tap still reaches the player as a
		// touch-down.
		this.player.onTouchDown(x, y);
	}

	/**
	 * Fills the beam, particle, bullet, enemy, effect and HUD image slots that render indexes;
	 * releaseAll frees the same set.
	 */
	public final void loadImages() {
		this.background.load(stage);
		this.spawner.loadAllImages();
		BulletManager bulletManager = this.sprites;
		bulletManager.bulletImages[0] = ImageLoader.load("choi/msau.png");
		bulletManager.bulletImages[1] = ImageLoader.load("choi/pped.png");
		bulletManager.bulletImages[2] = ImageLoader.load("choi/itzg.png");
		bulletManager.bulletImageSets[0] = new GameImage[2];
		bulletManager.bulletImageSets[0][0] = ImageLoader.load("choi/4n2qy.png");
		bulletManager.bulletImageSets[0][1] = ImageLoader.load("choi/gwfkn.png");
		bulletManager.bulletImageSets[1] = new GameImage[2];
		bulletManager.bulletImageSets[1][0] = ImageLoader.load("choi/feaoo.png");
		bulletManager.bulletImageSets[1][1] = ImageLoader.load("choi/5pe2v.png");

		int n3;
		// The nested loops fill particle slot 0 with 9 numbered frames and slot 1 with 4, set slot
		// 3, then size slot 4 and reset n3 before breaking out to fill it.
		ParticlePool particlePool = this.effectBank;
		particlePool.frames[0] = new GameImage[9];
		n3 = 0;
		while (true) {
			if (n3 >= particlePool.frames[0].length) {
				particlePool.frames[1] = new GameImage[4];
				n3 = 0;
				while (true) {
					if (n3 >= particlePool.frames[1].length) {
						particlePool.frames[3] = new GameImage[1];
						particlePool.frames[3][0] = ImageLoader.load("choi/tx6_1.png");

						particlePool.frames[4] = new GameImage[5];
						n3 = 0;
						break;
					}
					particlePool.frames[1][n3] = ImageLoader.load("os/tx12_" + (n3 + 1) + ".png");
					++n3;
				}
			} else {
				particlePool.frames[0][n3] = ImageLoader.load("os/tx1_" + (n3 + 1) + ".png");
				++n3;
				continue;
			}
			break;
		}
		while (n3 < particlePool.frames[4].length) {
			particlePool.frames[4][n3] = ImageLoader.load("choi/tx4_" + (n3 + 1) + ".png");
			++n3;
		}
		particlePool.frames[5] = new GameImage[10];
		n3 = 0;
		while (n3 < particlePool.frames[5].length) {
			particlePool.frames[5][n3] = ImageLoader.load("choi/tx5_" + (n3 + 1) + ".png");
			++n3;
		}
		particlePool.frames[6] = new GameImage[9];
		n3 = 0;
		while (n3 < particlePool.frames[6].length) {
			particlePool.frames[6][n3] = ImageLoader.load("choi/tx3_" + (n3 + 1) + ".png");
			++n3;
		}
		particlePool.frames[7] = new GameImage[6];
		n3 = 0;
		while (n3 < particlePool.frames[7].length) {
			particlePool.frames[7][n3] = ImageLoader.load("choi/tx7_" + (n3 + 1) + ".png");
			++n3;
		}
		particlePool.frames[8] = new GameImage[7];
		n3 = 0;
		while (n3 < particlePool.frames[8].length) {
			particlePool.frames[8][n3] = ImageLoader.load("choi/tx8_" + (n3 + 1) + ".png");
			++n3;
		}
		this.bullets.loadImages();
		this.enemies.loadImages();
		this.effects.loadImages();
		this.topBar = ImageLoader.load("choi/ui_top.png");
		this.comboBar = ImageLoader.load("choi/ui_zt.png");
		this.barImageA = ImageLoader.load("choi/ui_bs.png");
		this.barImageB = ImageLoader.load("choi/ui_bs2.png");
		this.bossIconA = ImageLoader.load("choi/ui_boss1.png");
		this.bossIconB = ImageLoader.load("choi/ui_boss2.png");
		this.skillIconA = ImageLoader.load("choi/ui_s1.png");
		this.skillIconB = ImageLoader.load("choi/ui_s2.png");
		this.skillIconC = ImageLoader.load("choi/ui_s3.png");
		this.itemIconA = ImageLoader.load("choi/xkff.png");
		this.itemIconB = ImageLoader.load("choi/fatn.png");
		this.itemIconC = ImageLoader.load("choi/djwy.png");
		this.numberSheet = ImageLoader.load("os/txb4.png");
		this.smallIcons[0] = ImageLoader.load("choi/ui_sm1.png");
		this.smallIcons[1] = ImageLoader.load("choi/ui_sm2.png");
		this.smallIcons[2] = ImageLoader.load("choi/ui_sm3.png");
		this.smallIcons[3] = ImageLoader.load("choi/ui_sm4.png");
	}

	/**
	 * Drag input goes straight to the player.
	 */
	public final void onTouchMove(float x, float y) {
		this.player.onTouchMove(x, y);
	}

	/**
	 * Loads the player's images plus the shot image sets and item images; it is kept apart from
	 * loadImages so it can be called on its own.
	 */
	public final void loadPlayerImages() {
		// 加载玩家飞机图片
		this.player.loadAllImages();

		EffectManager2 shooterImages = this.shooter;
		shooterImages.imageSets[0] = new GameImage[8];
		shooterImages.imageSets[0][0] = ImageLoader.load("choi/jygbi.png");
		shooterImages.imageSets[0][1] = ImageLoader.load("choi/pmkie.png");
		shooterImages.imageSets[0][2] = ImageLoader.load("choi/iwbnu.png");
		shooterImages.imageSets[0][3] = ImageLoader.load("choi/puwvp.png");
		shooterImages.imageSets[0][4] = ImageLoader.load("choi/y9li6.png");
		shooterImages.imageSets[0][5] = ImageLoader.load("choi/rwead.png");
		shooterImages.imageSets[0][6] = ImageLoader.load("choi/klzbz.png");
		shooterImages.imageSets[0][7] = ImageLoader.load("choi/dkvbm.png");
		shooterImages.imageSets[1] = new GameImage[3];
		shooterImages.imageSets[1][0] = ImageLoader.load("choi/frzeg.png");
		shooterImages.imageSets[1][1] = ImageLoader.load("choi/eedaj.png");
		shooterImages.imageSets[1][2] = ImageLoader.load("choi/hujcx.png");
		// Only indexes 2 and 3 of set 2 are loaded here; indexes 0 and 1 stay null.
		shooterImages.imageSets[2] = new GameImage[4];
		shooterImages.imageSets[2][2] = ImageLoader.load("os/dkvbm.png");
		shooterImages.imageSets[2][3] = ImageLoader.load("os/tyjqd.png");
		shooterImages.imageSets[3] = new GameImage[5];
		int n3 = 0;
		while (n3 < shooterImages.imageSets[3].length) {
			shooterImages.imageSets[3][n3] = ImageLoader.load("choi/huo" + (n3 + 1) + ".png");
			++n3;
		}

		shooterImages.imageSets[4] = new GameImage[3];
		n3 = 0;
		while (n3 < shooterImages.imageSets[4].length) {
			shooterImages.imageSets[4][n3] = ImageLoader.load("choi/hq" + (n3 + 1) + ".png");
			++n3;
		}
		shooterImages.imageSets[5] = new GameImage[2];
		shooterImages.imageSets[5][0] = ImageLoader.load("choi/qcmxj.png");
		shooterImages.imageSets[5][1] = ImageLoader.load("choi/wjrql.png");
		shooterImages.imageSets[6] = new GameImage[2];
		shooterImages.imageSets[6][0] = ImageLoader.load("choi/xooktjr.png");
		shooterImages.imageSets[6][1] = ImageLoader.load("choi/9ms6ht0.png");
		this.itemBank.load();
	}

	/**
	 * Draws back to front: background, player shadow, spawner, overlay, rear effect layer, nearby
	 * NPCs, items, shots, player, coin bullets, enemies, beams, explosions, front effect layer,
	 * and finally the HUD.
	 */
	public final void render() {
		this.background.draw();
		player.drawShadow();
		this.spawner.draw();
		this.background.drawOverlay();
		if (EffectManager.active) {
			this.effects.drawBack();
		}
		this.spawner.drawNearby();
		this.itemBank.draw();
		shooter.drawAll();
		this.player.render();

		// 子弹
		BulletPool bulletPool = this.bullets;
		for (int n9 = 0; n9 < bulletPool.count; ++n9) {
			Bullet bullet;
			switch ((bullet = bulletPool.bullets[n9]).type) {
			case 1: {
				// Maps the animation counter onto six frames: with frameCount 12 and frame 5,
				// index 5*6/12 = 2.
				Draw.drawImage(bullet.frames[bullet.frame * 6 / bullet.frameCount], bullet.x - 20.0f, bullet.y - 20.0f, -1);
				break;
			}
			}
		}
		// 敌人飞机
		EnemyPool enemyPool = this.enemies;
		for (int n10 = 0; n10 < enemyPool.count; ++n10) {
			Enemy enemy = enemyPool.enemies[n10];
			// Each character has three colour variants: charIndex 2 with colour 1 picks image
			// 2*3-3+1 = 4.
			Draw.drawImage(enemy.sprite.images[BattleView.charIndex * 3 - 3 + enemy.color], enemy.x - 27.0f, enemy.y - 27.0f, -1);
		}
		// 激光 闪电
		BulletManager bulletManager = this.sprites;
		for (int n13 = 0; n13 < bulletManager.count; ++n13) {
			bulletManager.bullets[n13].draw();
		}
		// 爆炸
		this.effectBank.draw();
		// 动画
		if (EffectManager.active) {
			this.effects.drawFront();
		}
		// ui
		++this.frameTick;
		if (this.frameTick >= 6) {
			this.frameTick = 0;
		}
		Draw.drawImage(this.topBar, 0.0f, 0.0f, -1);
		Draw.centeredNumber(this.numberSheet, 240.0f, 30.0f, GameScreen.score, -1);
		Draw.drawNumber(this.numberSheet, 45.0f, 15.0f, (int) GameScreen.gold, -1);
		// 游戏时间: 百分之一秒, 秒, 分
		int n15;
		// Elapsed time in hundredths since startTimeSec (whole seconds); the remainder mod 100
		// gives hundredths, then divisions by 100 and 60 give seconds and minutes.
		Draw.drawNumber(this.numberSheet, 470.0f, 15.0f, ((n15 = (int) (System.currentTimeMillis() - this.startTimeSec * 1000L) / 10) % 100), 2, -1);
		n15 /= 100;
		Draw.drawNumber(this.numberSheet, 422.0f, 15.0f, (n15 % 60), 2, -1);
		n15 /= 60;
		Draw.drawNumber(this.numberSheet, 376.0f, 15.0f, (n15 % 100), 2, -1);
		int n16 = 0;
		// One small icon per remaining life, 40 px apart, matched to the chosen character.
		while (n16 < GameScreen.lives) {
			Draw.drawImage(this.smallIcons[BattleView.charIndex - 1], n16 * 40, 80.0f, -1);
			++n16;
		}
		Draw.drawImage(this.comboBar, 424.0f, 67.0f, -1);

		if (UpgradePanel.upgradeLevels[1] > 0) {
			Draw.drawImage(this.itemIconA, 419.0f, 130.0f, -1);
			Draw.drawNumber(this.numberSheet, 465.0f, 140.0f, UpgradePanel.upgradeLevels[1], 1, -1);
		}

		if (UpgradePanel.upgradeLevels[0] > 0) {
			Draw.drawImage(this.itemIconC, 419.0f, 170.0f, -1);
			Draw.drawNumber(this.numberSheet, 465.0f, 185.0f, UpgradePanel.upgradeLevels[0], 1, -1);
		}

		// boss
		if (GameScreen.bossCount > 0) {
			// The bar's x grows as update raises bossCount, sliding the bar in from the left.
			Draw.drawImage(this.bossIconA, GameScreen.bossCount * 37 - 370, 100.0f, -1);
			if (GameScreen.bossMaxHealth > 0) {
				// Health scaled to a 356 px bar: 250 of 1000 gives 89, and 356-89 = 267 is passed
				// as the clip offset.
				n16 = GameScreen.bossHealth * 356 / GameScreen.bossMaxHealth;
				Draw.clippedImage(this.bossIconB, GameScreen.bossCount * 37 - 370 + 13, 120.0f, 356 - n16, 0.0f,
						356.0f, 28.0f, -1);
			}
		}
		// The ring angle advances here in render, not in update, so it spins at draw rate.
		if ((this.rotation = this.rotation + 3) > 360) {
			this.rotation -= 360;
		}
		if (MainMenu.buttonsOnRight) {
			Draw.drawImage(this.itemIconB, 373.0f, 424.0f, -1);
			Draw.centeredNumber(this.numberSheet, 461.0f, 498.0f, UpgradePanel.upgradeLevels[4], -1);

			// ring
			if (UpgradePanel.upgradeLevels[4] <= 0) {
				Draw.drawRotated(ringImage, 418.0f, 469.0f, this.rotation, 106.0f, 105.0f,
						-1);
			}

			Draw.drawImage(this.skillIconA, 318.0f, 465.0f, -1);

			// 能量槽
			n16 = 0;
			// One tick every 5 degrees; a half-charged gauge of 400 gives 36 ticks, half a circle.
			while (n16 < this.gauge * 72 / 800) {
				Draw.drawRotated(this.skillIconC, 418.0f, 565.0f, n16 * 5, 3.0f, 45.0f, -1);
				++n16;
			}
			// The ready icon pulses with the alpha from update when a bomb can be used; otherwise
			// the ring spins over the gauge.
			if (this.gauge >= 800 || PlayerStats.bombCount > 0) {
				Draw.drawImage(this.skillIconB, 318.0f, 465.0f, this.alpha | 0xffffff00);
			} else {
				Draw.drawRotated(ringImage, 418.0f, 565.0f, this.rotation, 106.0f, 105.0f, -1);
			}
			Draw.centeredNumber(this.numberSheet, 461.0f, 594.0f, PlayerStats.bombCount, -1);

			if (UpgradePanel.upgradeLevels[3] > 0) {
				Draw.drawImage(this.barImageA, 367.0f, 610.0f, -1);
			} else {
				Draw.drawImage(this.barImageB, 367.0f, 610.0f, -1);

				// ring
				Draw.drawRotated(ringImage, 418.0f, 661.0f, this.rotation, 106.0f, 105.0f, -1);
			}
			Draw.centeredNumber(this.numberSheet, 461.0f, 690.0f, UpgradePanel.upgradeLevels[3], -1);
		} else {
			// Same HUD as the right-hand branch, mirrored to the left column.
			Draw.drawImage(this.itemIconB, 17.0f, 424.0f, -1);
			Draw.centeredNumber(this.numberSheet, 105.0f, 498.0f, UpgradePanel.upgradeLevels[4], -1);

			// ring
			if (UpgradePanel.upgradeLevels[4] <= 0) {
				Draw.drawRotated(ringImage, 62.0f, 469.0f, this.rotation, 106.0f, 105.0f,
						-1);
			}

			Draw.drawImage(this.skillIconA, -38.0f, 465.0f, -1);

			// 能量槽
			n16 = 0;
			while (n16 < this.gauge * 72 / 800) {
				Draw.drawRotated(this.skillIconC, 62.0f, 565.0f, n16 * 5, 3.0f, 45.0f, -1);
				++n16;
			}

			if (this.gauge >= 800 || PlayerStats.bombCount > 0) {
				Draw.drawImage(this.skillIconB, -38.0f, 465.0f, this.alpha | 0xffffff00);
			} else {
				Draw.drawRotated(ringImage, 62.0f, 565.0f, this.rotation, 106.0f, 105.0f, -1);
			}
			Draw.centeredNumber(this.numberSheet, 105.0f, 594.0f, PlayerStats.bombCount, -1);


			if (UpgradePanel.upgradeLevels[3] > 0) {
				Draw.drawImage(this.barImageA, 11.0f, 610.0f, -1); // 诺亚护盾
			} else {
				Draw.drawImage(this.barImageB, 11.0f, 610.0f, -1);
				// ring
				Draw.drawRotated(ringImage, 62.0f, 661.0f, this.rotation, 106.0f, 105.0f, -1);
			}
			Draw.centeredNumber(this.numberSheet, 111.0f, 690.0f, UpgradePanel.upgradeLevels[3], -1);
		}
	}

	/**
	 * Empties every pool and restarts the round; the nested loops null the particle, bullet and
	 * enemy arrays in turn and only then reset the scalar state.
	 */
	public final void resetGame() {
		this.background.reset();
		this.player.resetRound();
		this.shooter.clear();
		this.spawner.reset();
		this.sprites.clear();
		ParticlePool particlePool = this.effectBank;
		int n2 = 0;
		while (true) {
			if (n2 >= particlePool.particles.length) {
				particlePool.count = 0;
				this.itemBank.clear();
				BulletPool bulletPool = this.bullets;
				int n3 = 0;
				while (true) {
					if (n3 >= bulletPool.bullets.length) {
						bulletPool.count = 0;
						EnemyPool enemyPool = this.enemies;
						n2 = 0;
						while (true) {
							if (n2 >= enemyPool.enemies.length) {
								enemyPool.count = 0;
								EffectManager.reset();
								this.alpha = 255;
								this.alphaStep = 15;
								this.points = 0.0f;
								this.offsetY = 0.0f;
								this.gameOver = false;
								this.itemUsed = false;
								// Stored in whole seconds; render turns it back into milliseconds
								// for the timer.
								this.startTimeSec = System.currentTimeMillis() / 1000L;

								GameScreen.bossCount = 0;
								GameScreen.bossMaxHealth = 0;
								// Switches from menu music to game music rewound to the start, but
								// only when sound is on; musicState is set either way.
								if (GameActivity.soundEnabled) {
									if (GameActivity.menuMusic.isPlaying()) {
										GameActivity.menuMusic.pause();
									}
									GameActivity.gameMusic.seekTo(0);
									GameActivity.gameMusic.start();
								}

								GameActivity.musicState = 2;
								// Each round starts with a full gauge and at least one bomb.
								this.gauge = 800;
								if (PlayerStats.bombCount <= 0) {
									PlayerStats.bombCount = 1;
								}
								this.touchHandled = false;
								// Sets the host to screen 20, the same value update passes to
								// endPage.show.
								this.host.screen = 20;
								return;
							}
							enemyPool.enemies[n2] = null;
							++n2;
						}
					}
					bulletPool.bullets[n3] = null;
					++n3;
				}
			}
			particlePool.particles[n2] = null;
			++n2;
		}
	}

	/**
	 * Ends any touch the player is holding so input is not stuck after the pause.
	 */
	public final void pause() {
		this.player.onTouchUp();
	}

	/**
	 * Advances one frame. It updates the beams first, and only when that loop passes the last beam
	 * does it run particles, items, coin bullets, enemies, player, effects and boss music, then
	 * return.
	 */
	public final void update() {
		int bulletRemove;
		// Tutorial steps 3 and 4 point at the Noah and bomb buttons once the ship is under control.
		if (BattleView.phase == 0 && (PlayerStats.tutorialStep == 3 || PlayerStats.tutorialStep == 4)) {
			// Shown every frame while the condition holds, with the current step and 20.
			this.host.endPage.show(PlayerStats.tutorialStep, 20);
		}
		// 透明度变化
		this.alpha += this.alphaStep;
		if (this.alpha >= 255) {
			this.alpha = 255;
			this.alphaStep = -Math.abs(this.alphaStep);
		} else if (this.alpha <= 50) {
			this.alpha = 50;
			this.alphaStep = Math.abs(this.alphaStep);
		}
		// 能量槽充能
		if (this.gauge < 800) {
			++this.gauge;
			if (UpgradePanel.upgradeLevels[5] > 0) {
				++this.gauge;
			}
			if (this.gauge >= 800) {
				++PlayerStats.bombCount;
			}
		}
		this.background.update();

		this.shooter.update(this);
		this.spawner.update(this);

		BulletManager bulletManager = this.sprites;
		bulletRemove = 0;
		while (true) {
			if (bulletRemove >= bulletManager.count) {
				// 爆炸
				this.effectBank.update();

				this.itemBank.update();
				// 子弹
				BulletPool bulletPool = this.bullets;
				// Dead entries are replaced by the last entry and n8 is stepped back, so the moved
				// entry is still processed; order is not kept.
				for (int n8 = 0; n8 < bulletPool.count; ++n8) {
					Bullet bullet = bulletPool.bullets[n8];
					switch (bullet.type) {
					case 1: {
						if (++bullet.frame >= bullet.frameCount) {
							bullet.frame = 0;
						}
						// 子弹移动
						switch (bullet.state) {
						// State 0 drifts with its velocity until the timer runs out, then waits a
						// random 0..9 frames in state 1.
						case 0: {
							--bullet.timer;
							bullet.x += bullet.vx;
							bullet.y += bullet.vy;
							if (bullet.timer > 0) {
								break;
							}
							bullet.timer = (int) (10.0f * GameActivity.random.nextFloat());
							bullet.state = 1;
							break;
						}
						case 1: {
							--bullet.timer;
							if (bullet.timer > 0) {
								break;
							}
							// With upgrade 1 the bullet homes on the player (state 3); otherwise
							// it falls (state 2).
							if (UpgradePanel.upgradeLevels[1] > 0) {
								bullet.timer = 0;
								bullet.state = 3;
								break;
							}
							bullet.vy = 0.0f;
							bullet.state = 2;
							break;
						}
						case 2: {
							// Falls with gravity 1 per frame, capped at 25, and dies once below y
							// 820.
							bullet.y += bullet.vy;
							bullet.vy += 1.0f;
							if (bullet.vy > 25.0f) {
								bullet.vy = 25.0f;
							}
							if (bullet.y > 820.0f) {
								bullet.alive = false;
								break;
							}
							break;
						}
						case 3: {
							// 飞向玩家
							float targetDx = BattleView.targetX - bullet.x;
							float targetDy = BattleView.targetY - bullet.y;
							float targetDist = (float) Math.sqrt(targetDx * targetDx + targetDy * targetDy);
							bullet.vx = targetDx * bullet.timer / targetDist;
							bullet.vy = bullet.timer * targetDy / targetDist;
							bullet.x += bullet.vx;
							bullet.y += bullet.vy;
							bullet.timer += 2;
							if (bullet.timer > 40) {
								bullet.timer = 40;
							}
							break;
						}
						}
						// Collected inside an 80 px box around the target; upgrade 0 raises each
						// pickup's gold and points from 1 to 1.5.
						if (Math.abs(bullet.x - BattleView.targetX) < 80.0f
								&& Math.abs(bullet.y - BattleView.targetY) < 80.0f) {
							GameScreen.gold += 1.0f;
							if (UpgradePanel.upgradeLevels[0] > 0) {
								GameScreen.gold += 0.5f;
							}
							this.points += 1.0f;
							if (UpgradePanel.upgradeLevels[0] > 0) {
								this.points += 0.5f;
							}
							bullet.alive = false;
							GameActivity.playSound(3);
						}
						break;
					}
					}
					if (!bulletPool.bullets[n8].alive) {
						bulletPool.bullets[n8] = bulletPool.bullets[bulletPool.count - 1];
						bulletPool.bullets[bulletPool.count - 1] = null;
						--bulletPool.count;
						--n8;
					}
				}
				// 敌人飞机
				EnemyPool enemyPool = this.enemies;
				for (int n9 = 0; n9 < enemyPool.count; ++n9) {
					Enemy enemy = enemyPool.enemies[n9];
					// Colour cycles 0, 1, 2 every 80 frames, choosing the sprite variant in render
					// and the colour matched on pickup.
					++enemy.colorTick;
					if (enemy.colorTick >= 80) {
						++enemy.color;
						enemy.colorTick = 0;
						if (enemy.color > 2) {
							enemy.color = 0;
						}
					}
					switch (enemy.state) {
					case 0: {
						--enemy.timer;
						enemy.x += enemy.vx;
						enemy.y += enemy.vy;
						// While the timer runs, the enemy bounces inside 0..480 by 0..800;
						// afterwards it drifts out and is killed 100 px beyond the screen.
						if (enemy.timer > 0) {
							if (enemy.x < 0.0f) {
								enemy.vx = Math.abs(enemy.vx);
							} else if (enemy.x > 480.0f) {
								enemy.vx = -Math.abs(enemy.vx);
							}
							if (enemy.y < 0.0f) {
								enemy.vy = Math.abs(enemy.vy);
							} else if (enemy.y > 800.0f) {
								enemy.vy = -Math.abs(enemy.vy);
							}
						}
						if (enemy.x < -100.0f || enemy.x > 600.0f || enemy.y < -100.0f || enemy.y > 900.0f) {
							enemy.alive = false;
							break;
						}
						break;
					}
					case 10: {
						// 追踪玩家
						enemy.angle = (float) Math.atan2(BattleView.targetX - enemy.x, enemy.y - BattleView.targetY);
						enemy.vx = (float) (enemy.speed * Math.sin(enemy.angle));
						enemy.vy = (float) (-enemy.speed * Math.cos(enemy.angle));
						enemy.x += enemy.vx;
						enemy.y += enemy.vy;
						break;
					}
					}
					// 碰到玩家或进入追踪范围
					if ((enemy.x - BattleView.targetX) * (enemy.x - BattleView.targetX)
							+ (enemy.y - BattleView.targetY) * (enemy.y - BattleView.targetY) < 400.0f) {
						// A matching colour adds an extra shot, capped at 2; a different colour
						// only switches the shot colour.
						if (enemy.color == BattleView.shotColor) {
							if (++BattleView.extraShots > 2) {
								BattleView.extraShots = 2;
							}
						} else {
							BattleView.shotColor = enemy.color;
						}
						enemy.alive = false;
						GameActivity.playSound(2);
					} else if ((enemy.x - BattleView.targetX) * (enemy.x - BattleView.targetX)
							+ (enemy.y - BattleView.targetY) * (enemy.y - BattleView.targetY) < 6400.0f) {
						enemy.state = 10;
						enemy.speed = 25.0f;
					}
					if (!enemyPool.enemies[n9].alive) {
						enemyPool.enemies[n9] = enemyPool.enemies[enemyPool.count - 1];
						enemyPool.enemies[enemyPool.count - 1] = null;
						--enemyPool.count;
						--n9;
					}
				}
				this.player.update(this.shooter);
				// 动画
				if (EffectManager.active) {
					this.effects.update();
				}
				// Boss music starts only if game music was playing, so it is not restarted every
				// frame; bossCount climbs to 10 during a boss and falls back to 0 afterwards.
				if (GameScreen.bossMaxHealth > 0) {
					if (GameActivity.soundEnabled && GameActivity.gameMusic.isPlaying()) {
						GameActivity.gameMusic.pause();
						GameActivity.bossMusic.seekTo(0);
						GameActivity.bossMusic.start();
					}
					GameActivity.musicState = 3;
					if (GameScreen.bossCount < 10) {
						++GameScreen.bossCount;
					}
				} else {
					if (GameActivity.soundEnabled && GameActivity.bossMusic.isPlaying()) {
						GameActivity.bossMusic.pause();
						GameActivity.gameMusic.start();
					}
					GameActivity.musicState = 2;
					if (GameScreen.bossCount > 0) {
						--GameScreen.bossCount;
					}
				}
				return;
			}
			bulletManager.bullets[bulletRemove].update(this);
			// A beam is also killed when the player reports a hit at its end point.
			if (this.player.onTouch(bulletManager.bullets[bulletRemove].endX, bulletManager.bullets[bulletRemove].endY)) {
				bulletManager.bullets[bulletRemove].alive = false;
			}
			// The null check keeps the swap-and-shrink from touching an emptied slot; stepping the
			// index back makes the moved beam update this frame.
			if (bulletManager.bullets[bulletRemove] != null && !bulletManager.bullets[bulletRemove].alive) {
				bulletManager.bullets[bulletRemove] = bulletManager.bullets[bulletManager.count - 1];
				bulletManager.bullets[bulletManager.count - 1] = null;
				--bulletManager.count;
				--bulletRemove;
			}
			++bulletRemove;
		}
	}
}
