/*
 * Runs a fitness-care game on a full-screen MIDP canvas. It shows a timed loading splash, then
 * draws the character, four stat gauges, a five-slot menu bar and fading messages. Key presses and
 * commands become menu moves or stat changes on the shared Girl object. An outside caller calls
 * tick repeatedly: every call drains workout progress, and the slower game step runs once every 23
 * minus tempo calls. cursor picks one of eight menu rows and a column, and activate applies the
 * chosen menuItems entry through the Girl object. Stats and best time are kept as fixed sequences
 * of ints in the "Optionen" and "HS" record stores.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

class GameCanvas extends FullCanvas implements CommandListener
{
   /**
    * Shared game model that every screen, key handler and save routine reads or writes. Its state
    * field is a phase code. Negative values count up through the splash, 0 is pause and 1 is
    * running play. Paint, keys and commands treat 5 or more as game over.
    */
   public Girl state = new Girl("myGirl");

   /**
    * Eight rows of five entries. Row 0 is the category bar, whose columns 0 to 4 open rows 1 to 5.
    * Row 6 holds the options and row 7 the info entries. In rows 1 to 5, left and right never land
    * on column 4.
    */
   public ActionInfo[][] menuItems = new ActionInfo[8][5];

   /**
    * Frame of the dumbbell strip, from 0 to 7. Each paint advances it and wraps 7 back to 0, and
    * the strip is shifted left by 24 pixels per frame under a 24-pixel clip.
    */
   private int animFrame;

   /**
    * Slide-in counter for the menu bar. It is set to itemHeight/5 when the row changes. Each
    * normal paint draws the bar 5 pixels lower per remaining step, then decrements it.
    */
   private int menuSlide;

   /**
    * Inset in pixels of the pulsing highlight box. It drops by one per paint and restarts at
    * itemWidth/3.
    */
   private int cursorPulse;

   /**
    * Slow steps since the last key press. Above 2, checkCheat empties the cheat buffer; above 50,
    * the next key press first reloads the images.
    */
   private int idleTicks;

   /**
    * Width of one menu slot: the menu bar image is split into five equal columns.
    */
   private int itemWidth;

   /**
    * Height of the menu bar image. It sets the slide distance and the height of the highlight box.
    */
   private int itemHeight;

   /**
    * Calls to tick left before the next slow step. It is reset to 22 - tempo, so a higher tempo
    * shortens the wait.
    */
   private int tickDelay = 0;

   /**
    * Stage whose figure image loadStateImages last handled; -1 until that method first runs. The
    * debug overlay also shows it.
    */
   int lastImageIndex = -1;

   /**
    * cursor[0] is the column (0-4) inside the row; cursor[1] is the menuItems row (0-7) shown in
    * the bar.
    */
   private int[] cursor = new int[2];

   /**
    * Label of the highlighted entry, rebuilt on each paint with its price appended.
    */
   private String itemLabel = "";

   /**
    * Digits typed while paused, after a leading "#". checkCheat compares it with fixed codes and
    * resets it.
    */
   private String cheatBuffer = "#";

   public Image figureImage;

   /**
    * Scene shown centred during a workout, taken from state.thumbnails.
    */
   public Image sceneImage;

   /**
    * Gauge frame image. Pixel columns 0-19 frame the food and drink bars; columns 20-39 frame
    * fitness and energy.
    */
   public Image displayImage;

   /**
    * One bar image per menuItems row, loaded from menubar0.png to menubar7.png by loadImages.
    */
   private Image[] menuBars = new Image[8];

   private Image[] statusIcons = new Image[4];

   /**
    * Owning MIDlet, used for its display, the help form and exit.
    */
   private fitnessLuderS40 midlet;

   /**
    * Centred splash picture. tick replaces it with girl1.png when the countdown reaches -2.
    */
   private Image introImage;

   /**
    * Horizontal strip of 24-pixel frames, drawn as the loading and workout animation.
    */
   private Image dumbbellImage;

   /**
    * Draws raw stat values over the game screen; a cheat code toggles it.
    */
   private boolean debugOverlay = false;

   /**
    * Commands that toggle the info row 7 and the options row 6; commandAction handles them.
    */
   public Command infoCommand;
   public Command optionsCommand;

   /**
    * Restores saved stats and best time before choosing the greeting, fills the menu table, and
    * loads only the two splash images; the bar and gauge images wait for loadImages.
    */
   public GameCanvas(fitnessLuderS40 midlet)
   {
      super();
      this.midlet = midlet;
      itemWidth = 0;
      itemHeight = 0;
      animFrame = 0;

      infoCommand = new Command(Texts.infoCommand, Command.EXIT, 1);
      optionsCommand = new Command(Texts.optionsLabel, Command.SCREEN, 2);

      // Must run before the clock test below, because clock is read from the "Optionen" store. If
      // the store is missing, the fields keep their initial values.
      loadOptions();
      loadHighScore();
      // A clock above 0 after loading picks the returning greeting with "/time"; otherwise the
      // welcome, title and name lines are queued.
      if (state.clock > 0)
      {
         state.say(Texts.knowEachOtherSinceText, "gruen");
         state.say("/time", "gruen");
      }
      else
      {
         state.say(Texts.welcomeText, "gruen");
         state.say(Texts.gameTitle, "gelb");
         state.say(Texts.girlName, "gelb");
      }
      // -4 starts the splash. Each slow step in tick raises it by one and loads girl1.png at -2.
      // At -1 tick calls loadImages and sets 1, so play starts on the fourth slow step.
      state.state = -4;
      cursorPulse = 0;
      idleTicks = 0;
      menuSlide = 0;
      cursor[0] = 0;
      cursor[1] = 0;
      try
      {
         dumbbellImage = Image.createImage("/hantelanim.png");
      }
      catch (Exception e1)
      {
         e1.printStackTrace();
      }

      try
      {
         introImage = Image.createImage("/intro0.png");
      }
      catch (Exception e1)
      {
         e1.printStackTrace();
      }

      // Row 0 entries carry no values; activate uses them only to open rows 1 to 5.
      menuItems[0][0] =  new ActionInfo(Texts.snackLabel, 0, 0, 0, 0, 0, 0, 0);
      menuItems[0][1] =  new ActionInfo(Texts.drinkItemLabel, 0, 0, 0, 0, 0, 0, 0);
      menuItems[0][2] =  new ActionInfo(Texts.warmupLabel, 0, 0, 0, 0, 0, 0, 0);
      menuItems[0][3] =  new ActionInfo(Texts.bodybuildingLabel, 0, 0, 0, 0, 0, 0, 0);
      menuItems[0][4] =  new ActionInfo(Texts.wellnessLabel, 0, 0, 0, 0, 0, 0, 0);

      // Optionen
      menuItems[6][0] = new ActionInfo(Texts.saveLabel, 0,0,0,0, 0, 0, 0);
      menuItems[6][1] = new ActionInfo(Texts.restartMenuLabel, 0,0,0,0, 0, 0, 0);
      menuItems[6][2] = new ActionInfo(Texts.helpMenuLabel, 0,0,0,0,0, 0, 0);
      menuItems[6][3] =  new ActionInfo(Texts.leaveLabel, 0,0,0,0,0, 0, 0);
      menuItems[6][4] =  new ActionInfo(Texts.changeTempoLabel, 0,0,0,0,0, 0, 0);

      // Infos
      menuItems[7][0] =  new ActionInfo(Texts.breakLabel, 0,0,0,0, 0, 0, 0);
      menuItems[7][1] =  new ActionInfo(Texts.infoMenuLabel, 0,0,0,0,0, 0, 0);
      menuItems[7][2] =  new ActionInfo(Texts.bestTimeLabel, 0,0,0,0,0, 0, 0);
      menuItems[7][3] =  new ActionInfo(Texts.bestTimeResetLabel, 0,0,0,0,0, 0, 0);
      menuItems[7][4] =  new ActionInfo(Texts.statusLabel, 0,0,0,0,0, 0, 0);

      // Lebensmittel
      menuItems[1][0] = new ActionInfo(Texts.muesliBarLabel, -40, 100, 0, 20, 40,0, 0);
      menuItems[1][1] = new ActionInfo(Texts.saladLabel, -50, 170, 0, 10, 20,0, 0);
      menuItems[1][2] = new ActionInfo(Texts.turkeyCutletLabel, -110, 400, 0, 00, 40,0, 0);
      menuItems[1][3] = new ActionInfo(Texts.appleLabel, -20, 100, 0, 00, 0,0, 0);
      menuItems[1][4] = new ActionInfo(Texts.backCommand, 0,0,0,0,0, 0, 0);

      // Getränke
      menuItems[2][0] = new ActionInfo(Texts.waterLabel, -20, 0, 90, 00, 0,0, 0);
      menuItems[2][1] = new ActionInfo(Texts.energyDrinkItemLabel, -50, 0, 80, 20, 80,0, 0);
      menuItems[2][2] = new ActionInfo(Texts.milkLabel, -40, 0, 120, 00, 30,0, 0);
      menuItems[2][3] = new ActionInfo(Texts.orangeJuiceLabel, -30, 0, 120, 00, 0,0, 0);
      menuItems[2][4] = new ActionInfo(Texts.backCommand, 0,0,0,0,0, 0, 0);

      // Warm up
      menuItems[3][0] = new ActionInfo(Texts.ergometerLabel, 0, -25, -15, 100, -40, 1, 0);
      menuItems[3][1] = new ActionInfo(Texts.gymnasticsLabel, 0, -40, -25, 150, -70, 2, 0);

      menuItems[3][2] = new ActionInfo(Texts.gymnastics2Label, 0, -60, -35, 200, -90, 3, 0);

      menuItems[3][3] = new ActionInfo(Texts.climbingLabel, 0, -85, -45, 250, -120, 4, 0);

      menuItems[3][4] = new ActionInfo(Texts.backCommand, 0, 0, 0, 0, 0, 0, 0);

      // Training
      menuItems[4][0] = new ActionInfo(Texts.barbellLabel, 0, -50,-30, -300, -200, 1, 0);
      menuItems[4][1] = new ActionInfo(Texts.legExtensionLabel, 0, -80, -50, -400, -300, 2, 0);
      menuItems[4][2] = new ActionInfo(Texts.benchPressLabel, 0, -120, -70, -500, -400, 3, 0);
      menuItems[4][3] = new ActionInfo(Texts.torsoTwistLabel, 0, -170, -90, -600, -500, 4, 0);
      menuItems[4][4] = new ActionInfo("Zurück", 0, 0, 0, 0, 0, 0, 0);

      // Wellness
      menuItems[5][0] = new ActionInfo(Texts.swimmingLabel, 0, 0, 0, 0, 500, 1, 0);
      menuItems[5][1] = new ActionInfo(Texts.showerLabel, 0, 0, 0, 0, 600, 2, 0);
      menuItems[5][2] = new ActionInfo(Texts.whirlpoolLabel, 0, 0, 0, 0, 700, 3, 0);
      menuItems[5][3] = new ActionInfo(Texts.relaxLabel, 0, 0, 0, 0, 800, 4, 0);
      menuItems[5][4] = new ActionInfo("Zurück", 0, 0, 0, 0, 0, 0, 0);
   }

   /**
    * Loads the in-game images once the splash ends; any file that fails to load is printed and
    * stays null. itemWidth and itemHeight come from menubar0.png, so every bar is laid out on that
    * first bar's five-column grid. Thumbnail 0 and girl image 1 give the first scene and figure.
    */
   public void loadImages()
   {
      for (int i = 0; i < 8; i++)
      {
         try
         {
            menuBars[i] = Image.createImage("/menubar" + i + ".png");
         }
         catch (Exception e1)
         {
            e1.printStackTrace();
         }
      }

      try
      {
         displayImage = Image.createImage("/anzeige.png");
      }
      catch (Exception e1)
      {
         e1.printStackTrace();
      }

      itemWidth = menuBars[0].getWidth() / 5;
      itemHeight = menuBars[0].getHeight();

      try
      {
         sceneImage = Image.createImage(state.thumbnails[0]);
      }
      catch (Exception e1)
      {
         e1.printStackTrace();
      }

      try
      {
         figureImage = Image.createImage(state.girlImages[1]);
      }
      catch (Exception e1)
      {
         e1.printStackTrace();
      }

      try
      {
         dumbbellImage = Image.createImage("/hantelanim.png");
      }
      catch (Exception e1)
      {
         e1.printStackTrace();
      }
   }

   /**
    * Starts a new game on the same canvas: state.reset, then loadHighScore to read the stored best
    * time back in, then the welcome lines. The cursor returns to row 0, column 0. A collection is
    * requested before the stage-1 figure image is allocated.
    */
   public void restart()
   {
      state.reset();
      loadHighScore();
      state.say(Texts.welcomeText, "gruen");
      state.say(Texts.gameTitle, "gelb");
      state.say(Texts.girlName, "gelb");

      cursor[0] = 0;
      cursor[1] = 0;

      System.gc();

      try
      {
         figureImage = Image.createImage(state.girlImages[1]);
      }
      catch (Exception e1)
      {
         e1.printStackTrace();
      }
   }

   /**
    * Called repeatedly from outside. Every call drains workRate. The splash countdown, cheat
    * check, game step and image refresh run only when tickDelay has counted down to 0.
    */
   public void tick()
   {
      System.gc();
      // Messages decay only while state is above 0, so they stay put during the splash and while
      // paused.
      if (state.state > 0)
      {
         state.decayMessages(60);
      }

      // workRate is the remaining workout progress. Tempo 3 or 4 subtracts workStep twice per
      // call, so a workout ends in half the calls.
      if (state.workRate > 0)
      {
         state.workRate = state.workRate - state.workStep;
         if (state.tempo > 2)
         {
            state.workRate = state.workRate - state.workStep;
         }
      }

      if (tickDelay > 0)
      {
         tickDelay--;
      }
      else
      {
         // The -1 test comes before the increment, so -1 jumps to 1 after loadImages and never
         // passes through 0, the pause state.
         if (state.state < 0)
         {
            if (state.state == -1)
            {
               loadImages();
               cursor[1] = 0;
               cursor[0] = 0;
               state.state = 1;
            }
            else
            {
               state.state++;
            }
            // Tested after the increment, so girl1.png is swapped in on the step that enters -2
            // and is shown for the last two splash steps.
            if (state.state == -2)
            {
               try
               {
                  introImage = Image.createImage("/girl1.png");
               }
               catch (Exception e1)
               {
                  e1.printStackTrace();
               }
               System.gc();
            }
         }

         // Tempo 1 gives 21, so the slow step runs every 22nd call; tempo 4 gives every 19th call.
         tickDelay = 22 - state.tempo;
         idleTicks++;

         // Runs on each slow step before the game step, and may switch pause (0) back to play (1).
         checkCheat();

         if (state.state == 1)
         {
            // The game clock and decisions advance only in play and only when no workout is
            // running.
            if (state.workRate <= 0)
            {
               state.tick(1);
               // A true result reloads the figure at once; the loadStateImages(1) call below then
               // finds the stage unchanged.
               if (state.decideAction())
               {
                  loadStateImages(1);
               }
               // This sits inside the state == 1 test, so the high score is offered once, on the
               // step that ends the game; saveHighScore(false) writes only if clock beats
               // bestTime.
               if (state.state >= 5)
               {
                  saveHighScore(false);
               }
            }
         }

         loadStateImages(1);
         // Once the game is over, the bar is pinned to the options row so restart and exit stay
         // reachable.
         if (state.state >= 5)
         {
            cursor[1] = 6;
         }
      }
   }

   /**
    * Compares the digits typed during pause with five fixed codes. A match resumes play, clears
    * the messages and changes state fields or the debug flag. Matching runs before the reset
    * below, so a six-character buffer ("#" plus five digits) is still compared once before the
    * length test clears it.
    */
   public void checkCheat()
   {
      if (state.state == 0)
      {
         if (cheatBuffer.equals("#9348"))
         {
            state.state = 1;
            state.say("/clear", "");
            state.say("Cheat activated", "rot");
            // 1440 equals 60*24, the step activate uses to unlock columns in rows 4 and 5.
            state.clock = state.clock + 1440;
            state.say("new Time:", "rot");
            state.say("/time", "gelb");
         }
         else if (cheatBuffer.equals("#4353"))
         {
            state.state = 1;
            state.say("/clear", "");
            state.say("Cheat activated", "rot");
            // paint shows money divided by 10, so +100 appears as +10 $.
            state.money = state.money + 100;
            state.say("new Cash:", "rot");
            state.say("$ " + state.money, "gelb");
         }
         else if (cheatBuffer.equals("#78287"))
         {
            state.state = 1;
            state.say("/clear", "");
            state.say("Cheat activated", "rot");
            if (debugOverlay)
                debugOverlay = false;
            else
                debugOverlay = true;
         }
         else if (cheatBuffer.equals("#6295"))
         {
            state.state = 1;
            state.say("/clear", "");
            state.say("Cheat activated", "rot");
            state.money = state.money + 1000;
            // All four stats go to 1000; the gauges cap at 25 pixels, which 1000/40 reaches
            // exactly.
            state.food = 1000;
            state.drink = 1000;
            state.fitness = 1000;
            state.energy = 1000;
            // clock becomes 4320, above the 2880 that column 3 of rows 4 and 5 needs.
            state.clock=60*24*3;
         }
         else if (cheatBuffer.equals("#646"))
         {
            state.state = 1;
            state.say("/clear", "");
            state.say("Cheat activated", "rot");
            state.money = state.money + 0;
            state.food = 1;
            state.drink = 1;
            state.fitness = 1;
            state.energy = 1;
            state.clock=60*24*3;
         }
      }

      // The buffer resets when more than two slow steps pass without a key, so code digits must be
      // typed close together. It also resets once it grows past five characters.
      if (idleTicks > 2)
      {
         cheatBuffer = "#";
      }
      else if (cheatBuffer.length() > 5)
      {
         cheatBuffer = "#";
      }
   }

   /**
    * Draws one of three screens. Negative state gives the splash; a positive workRate gives the
    * workout screen; otherwise the gauges, figure and menu. Messages, the debug overlay and the
    * pause box are drawn over both non-splash screens. animFrame, cursorPulse and menuSlide change
    * on every paint, so those animations run at the repaint rate.
    */
   protected void paint(Graphics graphics)
   {
      if (state.state < 0)
      {
         // -4 and -3 get a red background. -2 and -1 get a white one with title and name drawn
         // twice: dark blue one pixel right and down, under light blue, as a shadow.
         if (state.state < -2)
         {
            graphics.setColor(0xf6, 0x07, 0x0a); //rot
            graphics.fillRect(0, 0, getWidth(), getHeight());
         }
         else if (state.state < 0)
         {
            graphics.setColor(255, 255, 255); //weiss
            graphics.fillRect(0, 0, getWidth(), getHeight());

            graphics.setColor(0, 200, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.setColor(0, 0, 255); //blau
            graphics.drawString(Texts.gameTitle, getWidth() / 2, 2, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(Texts.girlName, getWidth() / 2, 14, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(155, 155, 255); //hellblau
            graphics.drawString(Texts.gameTitle, getWidth() / 2 - 1, 1, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(Texts.girlName, getWidth() / 2 - 1, 13, Graphics.TOP | Graphics.HCENTER);
         }

         graphics.drawImage(introImage, getWidth() / 2 - (introImage.getWidth() / 2), getHeight() / 2 - (introImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);

         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
         graphics.setColor(0, 0, 255); //blau
         graphics.drawString("Loading...", 30, getHeight() - 16, Graphics.TOP | Graphics.LEFT);
         graphics.setColor(255, 255, 255); //weiss
         graphics.drawString("Loading...", 29, getHeight() - 15, Graphics.TOP | Graphics.LEFT);

         int x = 5;
         int y = getHeight() - 24;

         if (animFrame < 7)
         {
            animFrame++;
         }
         else
         {
            animFrame = 0;
         }
         // Clipping to one 24x24 cell and shifting the strip left by animFrame*24 shows only that
         // frame; frame 3 draws the strip at x-72.
         graphics.setClip(x, y, 24, 24);
         graphics.drawImage(dumbbellImage, x - (animFrame * 24), y, Graphics.TOP | Graphics.LEFT);
      }
      else
      {
         if (animFrame < 7)
         {
            animFrame++;
         }
         else
         {
            animFrame = 0;
         }

         int sx = getWidth() / 2 - (sceneImage.getWidth() / 2);
         int sy = getHeight() / 2 - (sceneImage.getHeight() / 2);

         // A positive workRate means a workout is running, so the scene and a progress marker
         // replace the menu. Row 4 gets a white background with light blue lines; the other rows
         // get black with dark blue.
         if (state.workRate > 0)
         {
            if (cursor[1] == 4)
            {
               graphics.setColor(255, 255, 255);
            }
            else
            {
               graphics.setColor(0, 0, 0);
            }
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(0, 0, 155);
            if (cursor[1] == 4)
            {
               graphics.setColor(155, 155, 255);
            }

            // Marker x follows the remaining work, multiplied before dividing. With width 128,
            // workLength 400 and workRate 100, ind is 128*100/400 = 32. Lines from both top
            // corners meet at (ind, 12), and the point moves left as workRate drains.
            int ind = getWidth() * state.workRate / state.workLength;
            graphics.drawLine(0, 0, ind, 12);
            graphics.drawLine(getWidth(), 0, ind, 12);

            graphics.drawImage(sceneImage, sx, sy, Graphics.TOP | Graphics.LEFT);

            // Centres the 24-pixel dumbbell frame on the marker.
            int x = ind -12;
            int y = 0;

            graphics.setClip(x, y, 24, 24);
            graphics.drawImage(dumbbellImage, x - (animFrame * 24), y, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, getWidth(), getHeight());
         }
         else
         {
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
         graphics.setColor(255, 255, 255); //weiss

         graphics.fillRect(0, 0, getWidth(), getHeight());
         graphics.setColor(155, 155, 255); //hellblau
         graphics.fillRect(0, 0, getWidth(), 5);

         // Eleven 2-pixel bands from y=5 to y=26. Band a uses red and green of 155+10a, so the top
         // band is 155 and the lowest (a=10) is 255, blending into the white background.
         for (int a = 10; a >= 0; a--)
         {
            graphics.setColor(155 + (a * 10), 155 + (a * 10), 255); //hellblau
            graphics.fillRect(0, 5 + (a * 2), getWidth(), 2);
         }

         int x = 2;
         int y = 5;

         // Only the left 20 pixels of displayImage are drawn here, as the frame for food and
         // drink.
         graphics.setClip(x, y, 20, 50);
         graphics.drawImage(displayImage, x, y, Graphics.TOP | Graphics.LEFT);
         graphics.setClip(0, 0, getWidth(), getHeight());

         int n = 0;

         //hunger
         x = x + 4;
         // Bar height is the value divided by 40, capped at 25, and grows upward from y=42. Food
         // 600 gives 15 pixels starting at y=27; 1000 or more gives 25. Values under 40 give a
         // height of 0 or less, and no bar appears.
         n = state.food / 40;
         if (n > 25)
         {
            n = 25;
         }
         y = 42 - n;
         graphics.setColor(0, 0, 0); //schwarz
         graphics.fillRect(x, y, 3, n);
         //durst
         x = x + 9;
         n = state.drink / 40;
         if (n > 25)
         {
            n = 25;
         }
         y = 42 - n;
         graphics.fillRect(x, y, 3, n);

         // Drawing the image 20 pixels further left under a 20-pixel clip shows its columns 20 to
         // 39. The two x += 2 steps put the first bar 4 pixels in, as on the left.
         x = getWidth() - 22;

         graphics.setClip(x, 5, 20, 50);
         graphics.drawImage(displayImage, x - 20, 5, Graphics.TOP | Graphics.LEFT);
         graphics.setClip(0, 0, getWidth(), getHeight());
         x = x + 2;

         //fitness
         x = x + 2;
         n = state.fitness / 40;
         if (n > 25)
         {
            n = 25;
         }
         y = 42 - n;
         graphics.fillRect(x, y, 3, n);
         //energie
         x = x + 9;
         n = state.energy / 40;
         if (n > 25)
         {
            n = 25;
         }
         y = 42 - n;
         graphics.fillRect(x, y, 3, n);

         graphics.drawImage(figureImage, getWidth() / 2 - (figureImage.getWidth() / 2), getHeight() / 2 - (figureImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);

         // Game-over box. boxHeight is height/4 + 10, so on a 128-pixel-tall screen the box spans
         // y=32 to y=74.
         if (state.state >= 5)
         {
            int boxStartx = getWidth() / 20;
            int boxWidth = getWidth() - 2 * boxStartx;
            int boxStarty = getHeight() / 4;
            int boxHeight = boxStarty + 10;

            graphics.setColor(0, 0, 0);
            graphics.fillRoundRect(boxStartx, boxStarty, boxWidth, boxHeight, 5, 5);
            graphics.setColor(133, 133, 255);
            graphics.fillRoundRect(boxStartx + 2, boxStarty + 2, boxWidth - 4, boxHeight - 4, 5, 5);

            graphics.setColor(170, 170, 255);
            graphics.fillRoundRect(boxStartx + 2, boxStarty + 2, 10, boxHeight - 4, 5, 5);
            graphics.setColor(220, 220, 255);
            graphics.fillRoundRect(boxStartx + 2, boxStarty + 2, 5, boxHeight - 4, 5, 5);

            graphics.setColor(80, 80, 255);
            graphics.fillRoundRect(boxStartx + boxWidth - 12, boxStarty + 2, 10, boxHeight - 4, 5, 5);
            graphics.setColor(40, 40, 255);
            graphics.fillRoundRect(boxStartx + boxWidth - 7, boxStarty + 2, 5, boxHeight - 4, 5, 5);

            boxStarty = boxStarty + 2;
            graphics.setColor(0, 0, 0); //schwarz
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString( Texts.gameOverTitle, getWidth() / 2, boxStarty + 2, Graphics.TOP | Graphics.HCENTER);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            int bx = getWidth() / 2;
            int by = boxStarty + 5;
            // Only the first matching cause is shown, tested in this order: rest below -200, then
            // food at 0 or less, then drink at 0 or less. If none matches, only the title appears.
            if (state.rest < -200)
            {
               graphics.drawString( Texts.exhaustedLine1, bx, by+10, Graphics.TOP | Graphics.HCENTER);
               graphics.drawString(Texts.exhaustedLine2, bx, by+20, Graphics.TOP | Graphics.HCENTER);
            }
            else if (state.food <= 0)
            {
               graphics.drawString( Texts.starvedLine1, bx, by+10, Graphics.TOP | Graphics.HCENTER);
               graphics.drawString( Texts.starvedLine2, bx, by+20, Graphics.TOP | Graphics.HCENTER);
            }
            else if (state.drink <= 0)
            {
               graphics.drawString( Texts.dehydratedLine1, bx, by+10, Graphics.TOP | Graphics.HCENTER);
               graphics.drawString( Texts.dehydratedLine2, bx, by+20, Graphics.TOP | Graphics.HCENTER);
            }
            by++;
            // The white copy sits one pixel right, and two pixels lower (by+1 and +11 instead of
            // +10) than the black text.
            bx++;
            graphics.setColor(255, 255, 255); //weiss
            if (state.rest < -200)
            {
               graphics.drawString( Texts.exhaustedLine1, bx, by+11, Graphics.TOP | Graphics.HCENTER);
               graphics.drawString(Texts.exhaustedLine2, bx, by+21, Graphics.TOP | Graphics.HCENTER);
            }
            else if (state.food <= 0)
            {
               graphics.drawString( Texts.starvedLine1, bx, by+11, Graphics.TOP | Graphics.HCENTER);
               graphics.drawString( Texts.starvedLine2, bx, by+21, Graphics.TOP | Graphics.HCENTER);
            }
            else if (state.drink <= 0)
            {
               graphics.drawString( Texts.dehydratedLine1, bx, by+11, Graphics.TOP | Graphics.HCENTER);
               graphics.drawString( Texts.dehydratedLine2, bx, by+21, Graphics.TOP | Graphics.HCENTER);
            }
         }

         int mx = 0;
         // menuSlide starts at itemHeight/5, so the bar starts about one bar height below its
         // resting place (a 30-pixel bar gives 6 steps, 30 pixels). It then rises 5 pixels per
         // paint.
         int my = getHeight() - menuBars[cursor[1]].getHeight() + (menuSlide * 5);
         graphics.drawImage(menuBars[cursor[1]], mx, my, Graphics.TOP | Graphics.LEFT);

         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

         // The inset shrinks by one per paint from itemWidth/3 to 0, then jumps back. With
         // itemWidth 24 the box grows from 8 to 24 pixels wide over nine paints.
         if (cursorPulse > 0)
         {
            cursorPulse--;
         }
         else
         {
            cursorPulse = itemWidth/3;
         }
         if (menuSlide > 0)
         {
            menuSlide--;
         }

         graphics.setColor(0, 0, 255); //blau
         // Highlight over slot cursor[0]. Its top is 5 pixels below the bar top, and it shrinks by
         // 2*cursorPulse each way.
         graphics.drawRect(cursor[0] * itemWidth + cursorPulse, my+5 + cursorPulse, itemWidth - (2 * cursorPulse), itemHeight - 5 - (2 * cursorPulse));

         graphics.setColor(0, 0, 0); //schwarz
         graphics.drawString("$: " + (state.money/10), 2, getHeight() - itemHeight - 15, Graphics.TOP | Graphics.LEFT);

         itemLabel = menuItems[cursor[1]][cursor[0]].label;

         // The price is the negated moneyDelta divided by 10, so -40 appears as "(4 $)". Entries
         // with a moneyDelta of 0 show no price.
         if (menuItems[cursor[1]][cursor[0]].moneyDelta != 0)
         {
            itemLabel = itemLabel + "(" + (menuItems[cursor[1]][cursor[0]].moneyDelta * -1 / 10) + " $)";
         }

         graphics.setColor(0, 0, 0); //schwarz
         graphics.drawString(itemLabel, getWidth() / 2, 2, Graphics.TOP | Graphics.HCENTER);
         graphics.setColor(0, 0, 255); //blau
         graphics.drawString(itemLabel, getWidth() / 2 - 1, 1, Graphics.TOP | Graphics.HCENTER);
         }

         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
         // Each used message slot is drawn twice: a black shadow one pixel right and down, then
         // the text in its computed colour.
         for (int i = 0; i < state.messages.length; i++)
         {
            if (state.messages[i].used)
            {
               graphics.setColor(0, 0, 0);

               // Each channel is the base colour plus timeLeft times rateDelta, clamped to 0..255.
               // A positive timeLeft lightens by 1 per unit; zero or below darkens by 5 per unit.
               // Red 100 with timeLeft 30 draws 130; with timeLeft -10 it draws 50.
               int rateDelta = 5;
               if (state.messages[i].timeLeft > 0)
               {
                  rateDelta = 1;
               }

               int messageRed = state.messages[i].red + ((state.messages[i].timeLeft) * rateDelta);
               if (messageRed > 255)
               {
                  messageRed = 255;
               }
               else if (messageRed < 0)
               {
                  messageRed = 0;
               }

               int messageGreen = state.messages[i].green + ((state.messages[i].timeLeft) * rateDelta);
               if (messageGreen > 255)
               {
                  messageGreen = 255;
               }
               else if (messageGreen < 0)
               {
                  messageGreen = 0;
               }

               int messageBlue = state.messages[i].blue + ((state.messages[i].timeLeft) * rateDelta);
               if (messageBlue > 255)
               {
                  messageBlue = 255;
               }
               else if (messageBlue < 0)
               {
                  messageBlue = 0;
               }

               // Messages with more timeLeft sit lower, starting from a third of the height and
               // capped 15 pixels above the bottom. On a 128-pixel-tall screen, timeLeft 20 puts
               // the baseline at 42+20 = 62.
               int messageY = (getHeight() / 3) + (state.messages[i].timeLeft);
               if (messageY > getHeight() - 15)
               {
                  messageY = getHeight() - 15;
               }

               graphics.drawString(state.messages[i].text, getWidth() / 2 + 1, messageY + 1, Graphics.BOTTOM | Graphics.HCENTER);
               graphics.setColor(messageRed, messageGreen, messageBlue);
               graphics.drawString(state.messages[i].text, getWidth() / 2, messageY, Graphics.BOTTOM | Graphics.HCENTER);
            }
         }

         // Raw stats with their cooldowns, the stage and lastImageIndex, shown while the
         // cheat-toggled flag is set.
         if (debugOverlay)
         {
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.setColor(0, 0, 0); //schwarz
            int infoOffset = 30;
            graphics.drawString("Hunger: " + state.food + " >> " + state.cooldowns[0], 5, infoOffset + 10, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Durst: " + state.drink + " >> " + state.cooldowns[1], 5, infoOffset + 20, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Fit: " + state.fitness + " >> " + state.cooldowns[2], 5, infoOffset + 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Ausdauer: " + state.energy + " >> " + state.cooldowns[3], 5, infoOffset + 40, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Zustand" + state.stage + "(" + lastImageIndex + ")", 5, infoOffset + 50, Graphics.TOP | Graphics.LEFT);
         }

         // Drawn last, so the pause box covers the menu, messages and overlay.
         if (state.state == 0)
         {
            graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
            graphics.setColor(0, 0, 55); //dunkelblau
            graphics.fillRect(getWidth() / 2 - 30, getHeight() / 2 - 20, 60, 24);
            graphics.setColor(0, 0, 0); //schwarz
            graphics.drawString( Texts.pauseText, getWidth() / 2, getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
            graphics.setColor(200, 200, 255); //hellblau
            graphics.drawString( Texts.pauseText, getWidth() / 2 + 1, getHeight() / 2 + 1, Graphics.BOTTOM | Graphics.HCENTER);
         }
      }
   }

   /**
    * Each command toggles between its own row and row 0: infoCommand uses row 7, optionsCommand
    * row 6. A game-over state overrides both to row 6.
    */
   public void commandAction(Command command, Displayable displayable)
   {
      if (command== infoCommand)
      {
         if (cursor[1] != 7)
         {
            cursor[1] = 7;
         }
         else{cursor[1]=0;}
      }
      else if (command == optionsCommand)
      {
         if (cursor[1] != 6)
         {
            cursor[1] = 6;
         }
         else{cursor[1] = 0;}
      }

      if (state.state >= 5)
      {
         cursor[1] = 6;
      }
   }

   /**
    * Number keys act directly, and any other key goes through its game action. While paused, each
    * number key also appends its digit to cheatBuffer. A game-over state forces row 6 again after
    * the key is handled.
    */
   protected void keyPressed(int keyCode)
   {
      System.gc();
      // After more than 50 idle slow steps, a key press first reloads figure and scene images
      // unconditionally (mode 2).
      if (idleTicks > 50)
      {
         loadStateImages(2);
      }
      idleTicks = 0;

      int gameAction = getGameAction(keyCode);

      // Key codes -6 and -7 toggle rows 7 and 6, as KEY_NUM1 and KEY_NUM3 do below.
      if (keyCode == -6)
      {
         if( cursor[1] != 7)
         {
            cursor[1] = 7;
         }else{ cursor[1]=0;}
      }

      if (keyCode == -7)
      {
         if( cursor[1] != 6 )
         {
            cursor[1] = 6;
         }else{ cursor[1]=0;}
      }

      if (keyCode == Canvas.KEY_NUM1)
      {
         if( cursor[1] != 7)
         {
            cursor[1] = 7;
         }else{ cursor[1]=0;}
         if (state.state == 0)
         {
            cheatBuffer = cheatBuffer + "1";
         }
      }
      else if (keyCode == Canvas.KEY_NUM2)
      {
         activate();
         if (state.state == 0)
         {
            cheatBuffer = cheatBuffer + "2";
         }
      }
      else if (keyCode == Canvas.KEY_NUM3)
      {
         if (  cursor[1] != 6)
         {
            cursor[1] = 6;
         }else{cursor[1] = 0;}
         if (state.state == 0)
         {
            cheatBuffer = cheatBuffer + "3";
         }
      }
      else if (keyCode == Canvas.KEY_NUM4)
      {
         // Left wraps from column 0 to 3 in rows 1-5 and to 4 in rows 0, 6 and 7. It is ignored
         // while a workout runs.
         if (cursor[0] > 0 && state.workRate <= 0)
         {
            cursor[0]--;
         }
         else if (cursor[0] == 0 && state.workRate <= 0)
         {
            if (cursor[1] > 0 && cursor[1] < 6)
            {
               cursor[0] = 3;
            }
            else
            {
               cursor[0] = 4;
            }
         }
         if (state.state == 0)
         {
            cheatBuffer = cheatBuffer + "4";
         }
      }
      else if (keyCode == Canvas.KEY_NUM5)
      {
         activate();
         if (state.state == 0)
         {
            cheatBuffer = cheatBuffer + "5";
         }
      }
      else if (keyCode == Canvas.KEY_NUM6)
      {
         // Right wraps to 0 after column 3 in rows 1-5 and after column 4 elsewhere, so column 4
         // of rows 1-5 is skipped.
         if (cursor[0] < 4 && state.workRate <= 0)
         {
            cursor[0]++;
            if (cursor[0] == 4 && cursor[1] > 0 && cursor[1] < 6)
            {
               cursor[0] = 0;
            }
         }
         else if (state.workRate <= 0)
         {
            cursor[0] = 0;
         }
         if (state.state == 0)
         {
            cheatBuffer = cheatBuffer + "6";
         }
      }
      else if (keyCode == Canvas.KEY_NUM7)
      {
         if (state.state == 0)
         {
            cheatBuffer = cheatBuffer + "7";
         }
      }
      else if (keyCode == Canvas.KEY_NUM8)
      {
         // Returns to the category row with the slide-in. When the game is over it stays on row 6
         // and repeats the restart hint.
         if (cursor[1] > 0)
         {
            cursor[1] = 0;
            cursor[0] = 0;
            menuSlide = itemHeight / 5;
            if (state.state >= 5)
            {
               cursor[1] = 6;
               state.say(Texts.restartHint, "rot");
            }
         }
         if (state.state == 0)
         {
            cheatBuffer = cheatBuffer + "8";
         }
      }
      else if (keyCode == Canvas.KEY_NUM9)
      {
         if (state.state == 0)
         {
            cheatBuffer = cheatBuffer + "9";
         }
      }
      else if (keyCode == Canvas.KEY_POUND)
      {
         // no action
      }
      else if (keyCode == Canvas.KEY_STAR)
      {
         // no action
      }
      else
      {
         // Game actions mirror the number keys: UP and FIRE activate; LEFT, RIGHT and DOWN match
         // 4, 6 and 8.
         switch (gameAction)
         {
            case UP:
               activate();
               break;
            case LEFT:
               if (cursor[0] > 0 && state.workRate <= 0)
               {
                  cursor[0]--;
               }
               else if (cursor[0] == 0 && state.workRate <= 0)
               {
                  if (cursor[1] > 0 && cursor[1] < 6)
                  {
                     cursor[0] = 3;
                  }
                  else
                  {
                     cursor[0] = 4;
                  }
               }
               break;
            case RIGHT:
               if (cursor[0] < 4 && state.workRate <= 0)
               {
                  cursor[0]++;
                  if (cursor[0] == 4 && cursor[1] > 0 && cursor[1] < 6)
                  {
                     cursor[0] = 0;
                  }
               }
               else if (state.workRate <= 0)
               {
                  cursor[0] = 0;
               }
               break;
            case DOWN:
               if (cursor[1] > 0)
               {
                  cursor[1] = 0;
                  cursor[0] = 0;
                  menuSlide = itemHeight / 5;
                  if (state.state >= 5)
                  {
                     cursor[1] = 6;
                     state.say(Texts.restartHint, "rot");
                  }
               }
               break;
            case FIRE:
               activate();
               break;
            default:
               break;
         }
      }
      if (state.state >= 5)
      {
         cursor[1] = 6;
      }
   }

   /**
    * Acts on the highlighted entry and does nothing while workRate is positive. Row 0 opens a row.
    * Column 4 runs the status report in row 7 and the tempo change elsewhere. Any other entry goes
    * through the clock locks, applyChange and the per-row switch.
    */
   public void activate()
   {
      if (state.state >= 5)
      {
         cursor[1] = 6;
      }

      if (state.workRate <= 0)
      {
         if (cursor[1] == 0)
         {
            // Column n of row 0 opens row n+1 at column 0 with the slide-in; column 2 opens row 3.
            menuSlide = itemHeight / 5;
            cursor[1] = cursor[0] + 1;
            cursor[0] = 0;
         }
         else if (cursor[0] == 4)
         {
            if (cursor[1] == 7)
            {
               if (state.state == 1)
               {
                  state.say("/clear", "weiss");
                  state.say("--------------------", "weiss");
                  state.say( Texts.foodLabel + ": " + (state.food / 10) + "%", "weiss");
                  state.say( Texts.drinkLabel + ": " + (state.drink / 10) + "%", "weiss");
                  state.say( Texts.fitnessLabel + ": " + (state.fitness / 10) + "%", "gelb");
                  state.say( Texts.staminaLabel + ": " + (state.energy / 10) + "%", "gelb");
               }
            }
            else
            {
               if (state.state == 1)
               {
                  // Tempo cycles 1, 2, 3, 4, 1. It sets the slow-step period in tick, and from 3
                  // upward the double drain of workRate.
                  if (state.tempo < 4)
                  {
                     state.tempo++;
                  }
                  else
                  {
                     state.tempo = 1;
                  }
                  state.say( Texts.tempoLabel + state.tempo, "weiss");
               }
            }
         }
         else
         {
            boolean itemOk = false;

            // Columns of rows 4 and 5 unlock as clock grows: column c needs clock of at least
            // (c-1)*1440. Column 1 needs 0, column 2 needs 1440 and column 3 needs 2880. A locked
            // entry only shows messages; itemOk is set, but the switch below checks clock again
            // before starting a workout.
            if (cursor[1] == 4 && state.clock < (cursor[0] - 1) * 1440)
            {
               itemOk = true;
               state.say( Texts.firstOnText + cursor[0] + ".", "rot");
               state.say(Texts.trainingDayText, "rot");
            }
            else if (cursor[1] == 5 && state.clock < (cursor[0] - 1) * 1440)
            {
               itemOk = true;
               state.say( Texts.tomorrowShowText, "rot");
               state.say( Texts.maybeMoreText, "rot");
            }
            else
            {
               // Passes the entry's seven values in this order. The result gates the messages and
               // workout start below.
               itemOk = state.applyChange( menuItems[cursor[1]][cursor[0]].moneyDelta, //cash
                     menuItems[cursor[1]][cursor[0]].foodDelta, //hunger
                     menuItems[cursor[1]][cursor[0]].drinkDelta, //drink
                     menuItems[cursor[1]][cursor[0]].fitnessDelta, //fitness
                     menuItems[cursor[1]][cursor[0]].energyDelta, //energy
                     menuItems[cursor[1]][cursor[0]].mode,
                     menuItems[cursor[1]][cursor[0]].trainingCountDelta);
            }

            // A sleeping character with trainingCount over 400 is woken to stage 1 and gets its
            // image reloaded. This runs after every item activation.
            if (state.asleep && state.trainingCount > 400)
            {
               state.setStage( 1, null, 1);
               state.asleep = false;
               state.say(Texts.yesPleaseText, "weiss");
               loadStateImages(1);
            }

            switch (cursor[1])
            {
               case 1:
                  if (itemOk)
                  {
                     state.say(state.pickPhrase("lecker"), "gruen");
                  }
                  break;

               case 2:
                  if (itemOk)
                  {
                     state.say(state.pickPhrase("lecker"), "gruen");
                  }
                  break;

               case 3:
                  if (itemOk)
                  {
                     state.say( "/clear", "");
                     state.say(Texts.phewText, "gruen");
                     // The second startWorkout argument is fitnessDelta/8 in integer division, so
                     // 100 gives 12. The scene is chosen from state.mode after startWorkout.
                     state.startWorkout(cursor[0], menuItems[cursor[1]][cursor[0]].fitnessDelta / 8);
                     try
                     {
                        sceneImage = Image.createImage(state.thumbnails[state.mode]);
                     }
                     catch (Exception e1)
                     {
                        e1.printStackTrace();
                     }
                  }
                  System.gc();
                  break;
               case 4:
                  if (itemOk && state.clock >= (cursor[0] - 1) * 1440)
                  {
                     state.say( "/clear", "");
                     state.say(Texts.phewText, "gruen");
                     // energyDelta/8 is negated, so -200 gives 25. This row's scenes are
                     // thumbnails[mode + 4].
                     state.startWorkout(cursor[0], -1 * (menuItems[cursor[1]][cursor[0]].energyDelta / 8));
                     try
                     {
                        sceneImage = Image.createImage(state.thumbnails[state.mode + 4]);
                     }
                     catch (Exception e1)
                     {
                        e1.printStackTrace();
                     }
                  }
                  System.gc();
                  break;
               case 5:
                  if (itemOk && state.clock >= (cursor[0] - 1) * 1440)
                  {
                     state.say( "/clear", "");
                     state.say(Texts.feelsGoodText, "gruen");
                     // Uses energyDelta/8 as it is, and scenes from thumbnails[mode + 8].
                     state.startWorkout(cursor[0], (menuItems[cursor[1]][cursor[0]].energyDelta / 8));
                     try
                     {
                        sceneImage = Image.createImage(state.thumbnails[state.mode + 8]);
                     }
                     catch (Exception e1)
                     {
                        e1.printStackTrace();
                     }
                     System.gc();
                  }
                  break;

               case 6:
                  switch (cursor[0])
                  {
                     case 0:
                        // Saving is refused when the game is over or paused; otherwise the eight
                        // stats go to the "Optionen" store.
                        if (state.state >= 5)
                        {
                           state.say(Texts.restartHint, "rot");
                        }
                        else if (state.state != 0)
                        {
                           saveOptions();
                           state.say(Texts.savedText, "gruen");
                        }
                        break;
                     case 1:
                        if (state.state != 0)
                        {
                           restart();
                        }
                        break;
                     case 2:
                        midlet.display.setCurrent(midlet.helpForm);
                        break;
                     case 3:
                        // The best time is offered for saving before the MIDlet exits.
                        saveHighScore(false);
                        midlet.exitApp();
                        break;
                  }
                  break;

               case 7:
                  switch (cursor[0])
                  {
                     case 0:
                        // Toggles pause. Entering pause empties cheatBuffer, so only digits typed
                        // during this pause count.
                        if (state.state != 0)
                        {
                           state.state = 0;
                           cheatBuffer = "#";
                        }
                        else
                        {
                           state.state = 1;
                        }
                        break;
                     case 1:
                        if (state.state >= 5)
                        {
                           state.say( "/clear", "");
                           state.say( Texts.knewEachOtherText, "weiss");
                           state.say( "/time", "weiss");
                        }
                        else if (state.state != 0)
                        {
                           state.say( "/clear", "");
                           state.say( Texts.knowEachOtherText, "weiss");
                           state.say( "/time", "weiss");
                        }
                        break;
                     case 2:
                        if (state.state != 0)
                        {
                           state.say( "/clear", "");
                           state.say( Texts.yourBestResultText, "gruen");
                           state.say( Texts.isAtText, "gruen");
                           state.say( "/highscore", "gruen");
                        }
                        break;
                     case 3:
                        if (state.state != 0)
                        {
                           // forceSave is needed to store 0, because an unforced save only writes
                           // when clock beats bestTime.
                           state.bestTime = 0;
                           saveHighScore(true);
                           state.say( "/clear", "");
                           state.say( Texts.highscoreLabel, "gruen");
                           state.say( Texts.resetDoneText, "gruen");
                        }
                        break;
                     default:
                        break;
                  }
                  break;
            }
         }
      }
   }

   /**
    * Writes bestTime as a single int into the "HS" store. An unforced call does nothing unless
    * clock is larger than bestTime, and then copies clock into bestTime first. A forced call
    * writes bestTime as it is.
    */
   public void saveHighScore(boolean forceSave)
   {
      if (forceSave || state.clock>state.bestTime)
      {
         if (!forceSave)
            state.bestTime = state.clock;
         ByteArrayOutputStream ostream = new ByteArrayOutputStream();
         DataOutputStream ds = new DataOutputStream(ostream);
         try
         {
            ds.writeInt(state.bestTime);
         }
         catch (IOException e)
         {}
         RecordStore rs = null;

         try
         {
            // The store is deleted first, so opening without create usually fails. The catch then
            // creates a fresh store, whose first added record gets id 1, the id loadHighScore
            // reads.
            RecordStore.deleteRecordStore("HS");
         }
         catch (Exception e1)
         {
            e1.printStackTrace();
         }

         try
         {
            byte[] record = ostream.toByteArray();
            rs = RecordStore.openRecordStore("HS", false);
            rs.setRecord(1, record, 0, record.length);
         }
         catch (RecordStoreException e)
         {
            try
            {
               byte[] record = ostream.toByteArray();
               rs = RecordStore.openRecordStore("HS", true);
               rs.addRecord(record, 0, record.length);
            }
            catch (RecordStoreException e1)
            {
               e.printStackTrace();
            }
         }
         finally
         {
            try
            {
               ds.close();
               ostream.close();
               if (rs != null)
                  rs.closeRecordStore();
            }
            catch (Exception e1)
            {
               e1.printStackTrace();
            }
         }
      }
   }

   /**
    * Reads the int in record 1 of "HS" into bestTime. A missing store or record leaves bestTime
    * unchanged.
    */
   public void loadHighScore()
   {
      RecordStore rs = null;

      try
      {
         rs = RecordStore.openRecordStore("HS", false);
         byte[] record = rs.getRecord(1);
         ByteArrayInputStream istream = new ByteArrayInputStream(record);
         DataInputStream ds = new DataInputStream(istream);

         try
         {
            state.bestTime = ds.readInt();
         }
         catch (IOException e)
         {}
      }
      catch (RecordStoreException e)
      {
         e.printStackTrace();
      }
      finally
      {
         try
         {
            if (rs != null)
               rs.closeRecordStore();
         }
         catch (Exception e1)
         {
            e1.printStackTrace();
         }
      }
   }

   /**
    * Writes eight stats as ints in a fixed order: money, drink, food, fitness, energy,
    * trainingCount, rest, clock. loadOptions must read them in that same order. It uses the same
    * delete, open, then create-and-add steps as saveHighScore, so the data ends up in record 1.
    */
   public void saveOptions()
   {
      ByteArrayOutputStream ostream = new ByteArrayOutputStream();
      DataOutputStream ds = new DataOutputStream(ostream);

      try
      {
         ds.writeInt(state.money);
         ds.writeInt(state.drink);
         ds.writeInt(state.food);
         ds.writeInt(state.fitness);
         ds.writeInt(state.energy);
         ds.writeInt(state.trainingCount);
         ds.writeInt(state.rest);
         ds.writeInt(state.clock);
      }
      catch (IOException e)
      {}
      RecordStore rs = null;

      try
      {
         RecordStore.deleteRecordStore("Optionen");
      }
      catch (Exception e1)
      {
         e1.printStackTrace();
      }

      try
      {
         byte[] record = ostream.toByteArray();
         rs = RecordStore.openRecordStore("Optionen", false);
         rs.setRecord(1, record, 0, record.length);
      }
      catch (RecordStoreException e)
      {
         try
         {
            byte[] record = ostream.toByteArray();
            rs = RecordStore.openRecordStore("Optionen", true);
            rs.addRecord(record, 0, record.length);
         }
         catch (RecordStoreException e1)
         {
            e.printStackTrace();
         }
      }
      finally
      {
         try
         {
            ds.close();
            ostream.close();
            if (rs != null)
               rs.closeRecordStore();
         }
         catch (Exception e1)
         {
            e1.printStackTrace();
         }
      }
   }

   /**
    * Reads record 1 of "Optionen" back in the write order. If the record is shorter, readInt hits
    * the end of the stream: fields read before that point take the stored values and the rest keep
    * their current ones.
    */
   public void loadOptions()
   {
      RecordStore rs = null;

      try
      {
         rs = RecordStore.openRecordStore("Optionen", false);
         byte[] record = rs.getRecord(1);
         ByteArrayInputStream istream = new ByteArrayInputStream(record);
         DataInputStream ds = new DataInputStream(istream);

         try
         {
            state.money = ds.readInt();
            state.drink = ds.readInt();
            state.food = ds.readInt();
            state.fitness = ds.readInt();
            state.energy = ds.readInt();
            state.trainingCount = ds.readInt();
            state.rest = ds.readInt();
            state.clock = ds.readInt();
         }
         catch (IOException e)
         {}
      }
      catch (RecordStoreException e)
      {
         e.printStackTrace();
      }
      finally
      {
         try
         {
            if (rs != null)
               rs.closeRecordStore();
         }
         catch (Exception e1)
         {
            e1.printStackTrace();
         }
      }
   }

   /**
    * Mode 1 reloads the figure only when state.stage differs from lastImageIndex. Mode 2 reloads
    * the figure and the scene from thumbnails[state.mode] regardless. In every mode lastImageIndex
    * is then set to the current stage and a collection is requested.
    */
   public void loadStateImages( int mode)
   {
      switch( mode)
      {
      case 1:
         if(
               lastImageIndex != state.stage
               )
         {
            try
            {
               figureImage = Image.createImage(state.girlImages[state.stage]);
            }
            catch (Exception e1)
            {
               e1.printStackTrace();
            }
         }
         break;
      case 2:
         try
         {
            figureImage = Image.createImage(state.girlImages[state.stage]);
         }
         catch (Exception e1)
         {
            e1.printStackTrace();
         }

         try
         {
            sceneImage = Image.createImage(state.thumbnails[state.mode]);
         }
         catch (Exception e1)
         {
            e1.printStackTrace();
         }
      }

         lastImageIndex = state.stage;

         System.gc();
   }
}
