package com.nornelio.wordsbase.character;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.WheelResourceIds;
import com.nornelio.wordsbase.SoundPlayer;
import com.nornelio.wordsbase.app.GameSettings;

import java.util.ArrayList;
import java.util.Random;

/**
 * A character built from randomly chosen part bitmaps, with step-based animations for body, head,
 * legs, arms and a vertical bob. Each advance call moves one step, and the caller sets the rate.
 * The advance methods do not check the swinging flags; callers use the isXSwinging methods to
 * decide whether to call them.
 */
public class CharacterSprite
{
	// Counts calls to getUp
	private static int recoverCount = 0;
	// Counts calls to fall
	private static int fallCount = 0;

	// Shared part bitmaps for each color; each sprite picks one of every part at random
	private static ArrayList<Bitmap> headGreenBitmaps = new ArrayList<Bitmap>();
	private static ArrayList<Bitmap> bodyGreenBitmaps = new ArrayList<Bitmap>();
	private static ArrayList<Bitmap> armGreenBitmaps = new ArrayList<Bitmap>();
	private static ArrayList<Bitmap> legGreenBitmaps = new ArrayList<Bitmap>();
	private static ArrayList<Bitmap> headBrownBitmaps = new ArrayList<Bitmap>();
	private static ArrayList<Bitmap> bodyBrownBitmaps = new ArrayList<Bitmap>();
	private static ArrayList<Bitmap> armBrownBitmaps = new ArrayList<Bitmap>();
	private static ArrayList<Bitmap> legBrownBitmaps = new ArrayList<Bitmap>();

	/**
	 * The lists are static, so without this guard a second call would append duplicates and shift
	 * the selection odds.
	 */
	private static boolean loaded = false;

	private Random random = new Random();

	// Defines character state logic
	private boolean falling = false;
	private boolean upright = false;

	// Sprite component bitmaps
	private Bitmap headBitmap = null;
	private Bitmap bodyBitmap = null;
	private Bitmap armBitmap = null;
	private Bitmap legBitmap = null;

	// Crash sound identifier (1-7), passed to SoundPlayer.play
	private int crashSound = 0;

	/* Animation params for sprite body swing
	  bodyRange: Max angle of the swing.
	  bodyMaxCount: Number of steps the swing holds at max range.
	  bodySwinging: Flag for in progress.
	  bodySwingFinished: Flag set by fall; keeps the swing running.
	  bodyAngle: Current angle of rotation.
	  bodySpeed: Magnitude of change in angle each time bodyAngle is updated.
	  bodyDir: Direction of swing initially, either positive (1) or negative (-1).
	  bodyStep: 1 while moving out, -1 while moving back.
	  bodyCount: Number of steps held at max range so far.
	 */
	private int bodyRange = 12;
	private int bodyMaxCount = 10;
	private boolean bodySwinging = false;
	private boolean bodySwingFinished = false;
	private float bodyAngle = 0f;
	private float bodySpeed = 0.5f;
	private int bodyDir = 1;
	private int bodyStep = 1;
	private int bodyCount = 0;

	/*Animation params for sprite head swing
	  headRange: Max angle of rotation.
	  headMaxCount: Number of steps the swing holds at max range.
	  headSwinging: Flag for in progress.
	  headSwingFinished: Flag set by fall; keeps the swing running.
	  headAngle: Current angle of rotation.
	  headSpeed: Magnitude of change in angle each time headAngle is updated.
	  headDir: Direction of swing initially, either positive (1) or negative (-1).
	  headStep: 1 while moving out, -1 while moving back.
	  headCount: Number of steps held at max range so far.
	 */
	private int headRange = 10;
	private int headMaxCount = 10;
	private boolean headSwinging = false;
	private boolean headSwingFinished = false;
	private float headAngle = 0f;
	private float headSpeed = 0.5f;
	private int headDir = -1;
	private int headStep = 1;
	private int headCount = 0;

	/* Animation params for sprite leg swing
	   legRange: Max angle of rotation.
	   legMaxCount: Number of steps the swing holds at max range.
	   legSwinging: Flag for in progress.
	   legSwingFinished: Flag set by fall; keeps the swing running.
	   legAngle: Current angle of rotation.
	   legSpeed: Magnitude of change in angle each time legAngle is updated.
	   legDir: Direction of swing initially, either positive (1) or negative (-1).
	   legStep: 1 while moving out, -1 while moving back.
	   legCount: Number of steps held at max range so far.
	  */
	private int legRange = 10;
	private int legMaxCount = 10;
	private boolean legSwinging = false;
	private boolean legSwingFinished = false;
	private float legAngle = 0f;
	private float legSpeed = 0.5f;
	private int legDir = -1;
	private int legStep = 1;
	private int legCount = 0;

	/* Animation params for sprite arm swing
	   armRange: Max angle of rotation.
	   armMaxCount: Number of steps the swing holds at max range.
	   armSwinging: Flag for in progress.
	   armSwingFinished: Flag set by fall; keeps the swing running.
	   armAngle: Current angle of rotation.
	   armSpeed: Magnitude of change in angle each time armAngle is updated.
	   armDir: Direction of swing initially, either positive (1) or negative (-1).
	   armStep: 1 while moving out, -1 while moving back.
	   armCount: Number of steps held at max range so far.
	  */
	private int armRange = 10;
	private int armMaxCount = 10;
	private boolean armSwinging = false;
	private boolean armSwingFinished = false;
	private float armAngle = 0f;
	private float armSpeed = 0.5f;
	private int armDir = -1;
	private int armStep = 1;
	private int armCount = 0;

	/* Animation params for entire sprite bob
	   bobRange: Max offset.
	   bobRepeats: Number of direction changes after reaching max range before returning.
	   bobPeriod: Number of times bobOffset updates before changing direction.
	   bobbing: Flag for in progress.
	   bobFinished: Flag set by getUp; keeps the bob oscillating.
	   bobOffset: Current Y translation.
	   bobAmplitude: Magnitude of change in Y translation each time bobOffset is updated.
	   bobDir: Direction of bob. Either positive (1) or negative (-1).
	   bobStep: 1 while moving out, -1 while moving back.
	   bobCount: Number of updates since the last direction change.
	  */
	private int bobRange = 145;
	private int bobRepeats = 4;
	private int bobPeriod = 8;
	private boolean bobbing = false;
	private boolean bobFinished = false;
	private float bobOffset = 0;
	private float bobAmplitude = 5.0f;
	private int bobDir = 1;
	private int bobStep = 1;
	private int bobCount = 0;

	private boolean bobReturning = false;
	private int bobCycles = 0;

	/**
	 * Must run before any sprite is built. The constructor picks with random.nextInt(list.size()),
	 * which throws IllegalArgumentException on an empty list.
	 */
	public static void loadBitmaps()
	{
		if (loaded) return;
		Context c = GameSettings.getInstance().getContext();
		headGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.head_green_01));
		headGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.head_green_02));
		headGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.head_green_03));
		headGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.head_green_04));
		headGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.head_green_05));
		headGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.head_green_06));
		headGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.head_green_07));
		headGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.head_green_08));
		headGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.head_green_09));
		headGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.head_green_10));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_01));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_02));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_03));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_04));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_05));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_06));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_07));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_08));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_09));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_10));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_11));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_12));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_13));
		bodyGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_green_14));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_01));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_02));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_03));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_04));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_05));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_06));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_07));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_08));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_09));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_10));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_11));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_12));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_13));
		armGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_green_14));
		legGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_green_01));
		legGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_green_02));
		legGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_green_03));
		legGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_green_04));
		legGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_green_05));
		legGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_green_06));
		legGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_green_07));
		legGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_green_08));
		legGreenBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_green_09));

		headBrownBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.head_brown_01));
		headBrownBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.head_brown_02));
		headBrownBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.head_brown_03));
		bodyBrownBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_brown_01));
		bodyBrownBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_brown_02));
		armBrownBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_brown_01));
		armBrownBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_brown_02));
		armBrownBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.arm_brown_03));
		legBrownBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_brown_01));
		legBrownBitmaps.add(BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_brown_02));

		// The plain body and leg bitmaps are decoded once, and the same instances go into both
		// color lists. That gives green body 16, brown body 4, green leg 15 and brown leg 8
		// entries, so a brown sprite gets a plain body 2 times in 4 against 2 in 16 for green.
		Bitmap bd1 = BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_none_01);
		bodyGreenBitmaps.add(bd1);
		bodyBrownBitmaps.add(bd1);
		Bitmap bd2 = BitmapFactory.decodeResource(c.getResources(), DrawableIds.body_none_02);
		bodyGreenBitmaps.add(bd2);
		bodyBrownBitmaps.add(bd2);

		Bitmap bl1 = BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_none_01);
		legGreenBitmaps.add(bl1);
		legBrownBitmaps.add(bl1);
		Bitmap bl2 = BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_none_02);
		legGreenBitmaps.add(bl2);
		legBrownBitmaps.add(bl2);
		Bitmap bl3 = BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_none_03);
		legGreenBitmaps.add(bl3);
		legBrownBitmaps.add(bl3);
		Bitmap bl4 = BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_none_04);
		legGreenBitmaps.add(bl4);
		legBrownBitmaps.add(bl4);
		Bitmap bl5 = BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_none_05);
		legGreenBitmaps.add(bl5);
		legBrownBitmaps.add(bl5);
		Bitmap bl6 = BitmapFactory.decodeResource(c.getResources(), DrawableIds.leg_none_06);
		legGreenBitmaps.add(bl6);
		legBrownBitmaps.add(bl6);

		// Ids 1 to 7 must match the range the constructor draws for crashSound.
		SoundPlayer.load(c, 1, WheelResourceIds.crash01);
		SoundPlayer.load(c, 2, WheelResourceIds.crash02);
		SoundPlayer.load(c, 3, WheelResourceIds.crash03);
		SoundPlayer.load(c, 4, WheelResourceIds.crash04);
		SoundPlayer.load(c, 5, WheelResourceIds.crash05);
		SoundPlayer.load(c, 6, WheelResourceIds.crash06);
		SoundPlayer.load(c, 7, WheelResourceIds.crash07);

		// Set only after every load; if a decode throws partway, a later call appends to the
		// partly filled lists.
		loaded = true;
	}

	public CharacterSprite()
	{
		// Generate random sprite from shared bitmaps
		int color = random.nextInt(2) + 1;
		// nextInt(2) + 1 yields only 1 or 2, so a case always runs and no part stays null.
		switch (color)
		{
			case 1: // green
				headBitmap = headGreenBitmaps.get(random.nextInt(headGreenBitmaps.size()));
				bodyBitmap = bodyGreenBitmaps.get(random.nextInt(bodyGreenBitmaps.size()));
				armBitmap = armGreenBitmaps.get(random.nextInt(armGreenBitmaps.size()));
				legBitmap = legGreenBitmaps.get(random.nextInt(legGreenBitmaps.size()));
				break;
			case 2: // brown
				headBitmap = headBrownBitmaps.get(random.nextInt(headBrownBitmaps.size()));
				bodyBitmap = bodyBrownBitmaps.get(random.nextInt(bodyBrownBitmaps.size()));
				armBitmap = armBrownBitmaps.get(random.nextInt(armBrownBitmaps.size()));
				legBitmap = legBrownBitmaps.get(random.nextInt(legBrownBitmaps.size()));
				break;
		}
		// Range 1 to 7, the ids loaded in loadBitmaps.
		crashSound = random.nextInt(7) + 1;
	}

	public Bitmap getArm() { return armBitmap; }

	/* Advances the swing by one step and returns the current angle.
	   The swing moves out to the max range, holds there for maxCount steps
	   and moves back; while falling it keeps swinging in both directions.
	 */
	public float advanceArmSwing()
	{
		// Reaches initial point
		if ((armDir > 0 && armAngle <= 0) || (armDir < 0 && armAngle >= 0))
		{
			// Stop
			if (!falling)
			{
				armSwinging = false;
				// The last step can overshoot past zero by up to one speed, so the angle is
				// snapped back to 0.
				armAngle = 0;
				return armAngle;
			}
			else // falling: swing to the other side
			{
				// The angle is not reset here; the next step carries it onward into the other
				// side.
				armDir *= -1;
				armStep = 1;
			}
		}
		// Reaches max range
		else if ((armDir > 0 && armAngle >= (armDir * armRange)) || (armDir < 0 && armAngle <= (armDir * armRange)))
		{
			if (!falling)
			{
				armStep = -1;
				// Example: with armMaxCount 10, calls with count 1 to 9 return the angle
				// unchanged, and the tenth applies the backward step.
				armCount++;

				// Hold at max range
				if (armCount < armMaxCount)
				{
					return armAngle;
				}
			}
			else // falling
			{
				// No hold and no count while falling, so the swing reverses at once and keeps
				// going between zero and the range.
				armStep = -1;
			}
		}
		// Execute swing step
		armAngle += armStep * armSpeed * armDir;
		// Speed is always positive: step picks out or back and dir picks the side. Example: dir
		// -1, step -1, speed 4 adds +4.
		return armAngle;
	}

	/**
	 * Same stepping rules as advanceArmSwing, using the leg fields.
	 */
	public float advanceLegSwing()
	{
		// Reaches initial point
		if ((legDir > 0 && legAngle <= 0) || (legDir < 0 && legAngle >= 0))
		{
			// Stop
			if (!falling)
			{
				legSwinging = false;
				legAngle = 0;
				return legAngle;
			}
			else // falling: swing to the other side
			{
				legDir *= -1;
				legStep = 1;
			}
		}
		// Reaches max range
		else if ((legDir > 0 && legAngle >= (legDir * legRange)) || (legDir < 0 && legAngle <= (legDir * legRange)))
		{
			if (!falling)
			{
				legStep = -1;
				legCount++;

				// Hold at max range
				if (legCount < legMaxCount)
				{
					return legAngle;
				}
			}
			else // falling
			{
				legStep = -1;
			}
		}
		// Execute swing step
		legAngle += legStep * legSpeed * legDir;
		return legAngle;
	}

	/**
	 * Same out-and-back stepping as the swings, but at the peak it oscillates in bobPeriod-step
	 * legs bobRepeats times before descending. Example: amplitude 5, range 145, start 1: offset is
	 * 146 after 29 steps. The next call turns at 141, goes 8 steps down to 101 and 8 up to 141,
	 * and with bobRepeats 2 descends from 141. That value is below bobRange, so the peak test does
	 * not fire again.
	 */
	public float advanceBodyBob()
	{
		// Oscillate after reaching max range
		if (bobReturning)
		{
			bobCount++;
			bobOffset += bobStep * bobAmplitude * bobDir;

			// Reverse direction every bobPeriod steps
            if (bobCount == bobPeriod)
            {
                bobCycles++;
                bobStep *= -1;
                bobCount = 0;

				// Return to the initial point unless bobFinished keeps it oscillating
				if (bobCycles == bobRepeats && !bobFinished)
				{
					bobStep = -1;
					bobReturning = false;
					bobCycles = 0;
					bobCount = 0;
				}
            }
			return bobOffset;
		}

		// Reaches initial point
		if ((bobDir > 0 && bobOffset <= 0) || (bobDir < 0 && bobOffset >= 0))
		{
			// Stop
			if (!falling)
			{
				bobbing = false;
				bobOffset = 0;
			}
			else // falling: move to the other side
			{
				bobDir *= -1;
				bobStep = 1;
			}
		}
		// Reaches max range
		else if ((bobDir > 0 && bobOffset >= (bobDir * bobRange)) || (bobDir < 0 && bobOffset <= (bobDir * bobRange)))
		{
			if (!falling)
			{
				bobStep = -1;
				// The step below still applies, so the first oscillation leg starts one amplitude
				// under the peak.
				bobReturning = true;
			}
			else // falling
			{
				bobStep = -1;
			}
		}
		// Execute swing step
		bobOffset += bobStep * bobAmplitude * bobDir;
		return bobOffset;
	}

	public Bitmap getBody() { return bodyBitmap; }

	public Bitmap getHead() { return headBitmap; }

	/**
	 * Same stepping rules as advanceArmSwing, using the head fields.
	 */
	public float advanceHeadSwing()
	{
		// Reaches initial point
		if ((headDir > 0 && headAngle <= 0) || (headDir < 0 && headAngle >= 0))
		{
			// Stop
			if (!falling)
			{
				headSwinging = false;
				headAngle = 0;
				return headAngle;
			}
			else // falling: swing to the other side
			{
				headDir *= -1;
				headStep = 1;
			}
		}
		// Reaches max range
		else if ((headDir > 0 && headAngle >= (headDir * headRange)) || (headDir < 0 && headAngle <= (headDir * headRange)))
		{
			if (!falling)
			{
				headStep = -1;
				headCount++;

				// Hold at max range
				if (headCount < headMaxCount)
				{
					return headAngle;
				}
			}
			else // falling
			{
				headStep = -1;
			}
		}
		// Execute swing step
		headAngle += headStep * headSpeed * headDir;
		return headAngle;
	}

	/**
	 * Same stepping rules as advanceArmSwing, using the body fields.
	 */
	public float advanceBodySway()
	{
		// Reaches initial point
		if ((bodyDir > 0 && bodyAngle <= 0) || (bodyDir < 0 && bodyAngle >= 0))
		{
			// Stop
			if (!falling)
			{
				bodySwinging = false;
				bodyAngle = 0;
				return bodyAngle;
			}
			else // falling: swing to the other side
			{
				bodyDir *= -1;
				bodyStep = 1;
			}
		}
		// Reaches max range
		else if ((bodyDir > 0 && bodyAngle >= (bodyDir * bodyRange)) || (bodyDir < 0 && bodyAngle <= (bodyDir * bodyRange)))
		{
			if (!falling)
			{
				bodyStep = -1;
				bodyCount++;

				// Hold at max range
				if (bodyCount < bodyMaxCount)
				{
					return bodyAngle;
				}
			}
			else // falling
			{
				bodyStep = -1;
			}
		}
		// Execute swing step
		bodyAngle += bodyStep * bodySpeed * bodyDir;
		return bodyAngle;
	}

	public Bitmap getLeg() { return legBitmap; }

	public boolean isArmSwinging()
	{
		// The Finished flag is set only by fall.
		return armSwinging || armSwingFinished;
	}

	public boolean isLegSwinging()
	{
		return legSwinging || legSwingFinished;
	}

	public boolean isBobbing() { return bobbing || bobFinished; }

	public boolean isFalling() { return falling; }

	public boolean isHeadSwinging()
	{
		return headSwinging || headSwingFinished;
	}

	public boolean isBodySwinging()
	{
		return bodySwinging || bodySwingFinished;
	}

	public boolean isAnimating()
	{
		// This check gates startRandomAnimation, so any Finished flag or bobFinished blocks new
		// idle animations.
		return bodySwinging || bodySwingFinished || headSwinging || headSwingFinished
			|| legSwinging || legSwingFinished || armSwinging || armSwingFinished
			|| bobbing || bobFinished;
	}

	public boolean isUpright()
	{
		return upright;
	}

	/* Starts a random animation, unless the character is falling or
	   another animation is still running.
	  */
	public void startRandomAnimation()
	{
		// Only one idle animation runs at a time, and none starts while any fall flag keeps
		// isAnimating true.
		if (!falling && !isAnimating())
		{            // Choose an animation
			int swing = random.nextInt(5) + 1;
			switch (swing)
			{
				case 1: // Body sway
					bodySwinging = true;
					// Body range 8 to 12, hold 8 to 12 steps, speed 0.5 to under 1.0.
					bodyRange = random.nextInt(5) + 8;
					bodyMaxCount = random.nextInt(5) + 8;
					bodyDir = random.nextInt(2) == 0 ? 1 : -1;
					// Starting at one unit off zero rather than at zero keeps the first advance
					// from stopping at once. With dir 1 and angle 0, the test angle <= 0 is
					// already true.
					bodyAngle = 1 * bodyDir;
					bodyStep = 1;
					bodySpeed = random.nextFloat() / 2 + 0.5f;
					bodyCount = 0;
					break;
				case 2: // Head look
					headSwinging = true;
					headRange = random.nextInt(5) + 8;
					headMaxCount = random.nextInt(5) + 8;
					headDir = random.nextInt(2) == 0 ? 1 : -1;
					headAngle = 1 * headDir;
					headStep = 1;
					headSpeed = random.nextFloat() / 2 + 0.5f;
					headCount = 0;
					break;
				case 3: // Leg rock
					legSwinging = true;
					// Leg range 13 to 22; legs always start toward negative angles.
					legRange = random.nextInt(10) + 13;
					legMaxCount = random.nextInt(5) + 8;
					legDir = -1;
					legAngle = 1 * legDir;
					legStep = 1;
					legSpeed = random.nextFloat() / 2 + 1.2f;
					legCount = 0;
					break;
				case 4: // Flail
					armSwinging = true;
					// Arm range 15 to 29, speed 1.5 to under 3.5; arms always start on the
					// positive side.
					armRange = random.nextInt(15) + 15;
					armMaxCount = random.nextInt(5) + 8;
					armDir = 1;
					armAngle = 1 * armDir;
					armStep = 1;
					armSpeed = random.nextFloat() * 2 + 1.5f;
					armCount = 0;
					break;
				case 5: // Bob
					bobbing = true;
					// Bob range 145 to 154, repeats 2 to 4, amplitude 4 to under 6.
					bobRange = random.nextInt(10) + 145;
					bobRepeats = random.nextInt(3) + 2;
					bobPeriod = 8;
					bobDir = 1;
					bobOffset = 1 * bobDir;
					bobStep = 1;
					bobAmplitude = random.nextFloat() * 2 + 4;
					bobCount = 0;
					break;
			}
		}
	}

	// Marks the character as recovered and keeps the bob running
	public void getUp()
	{
		// The counter is static, so it counts across all sprites.
		recoverCount++;
		falling = false;
		upright = true;

		// The guard keeps repeated getUp calls from resetting bobStep mid-oscillation.
		if (!bobFinished)
		{
			bobFinished = true;
			bobStep = 1;
		}
	}

	// Keeps a random pair of swings running at higher speed and optionally plays the crash sound
	public void fall(boolean playSound)
	{
		// The counter is static, so it counts across all sprites.
		fallCount++;
		falling = true;
		// Each of the four pairs marks two swings, so their isXSwinging and isAnimating report
		// true.
		int stage = random.nextInt(4) + 1;
		switch (stage)
		{
			case 1: // Body and legs
				bodySwingFinished = true;
				legSwingFinished = true;
				break;
			case 2: // Body and arms
				bodySwingFinished = true;
				armSwingFinished = true;
				break;
			case 3: // Head and legs
				headSwingFinished = true;
				legSwingFinished = true;
				break;
			case 4: // Head and arms
				headSwingFinished = true;
				armSwingFinished = true;
				break;
		}
		// Fall speeds of 4 and 5 are above every idle speed, so a fall swings visibly faster. Only
		// bodyStep is reset; the other swings keep their current step.
		bodyStep = 1;
		bodySpeed = 4f;
		headSpeed = 5f;
		legSpeed = 4f;
		armSpeed = 4f;
		if (playSound)
        {
            // The sound id is loaded only if loadBitmaps has run.
            SoundPlayer.play(crashSound);
        }
	}
}
