/*
 * Drives the game's intro and front-end screens on a full-screen Nokia canvas, chosen by the
 * static stage value: three timed splash images (1 to 3), a title with a flashing prompt (4), the
 * main menu (5), choosing two players (6) and choosing an opponent team (7). The constructor loads
 * the assets for the starting stage and starts a thread whose run method steps through the splash
 * stages. It then loops every 100 ms to keep the music going, animate and repaint. keyPressed
 * moves between stages and edits the selection fields that paint reads. The loading flag blanks
 * the screen to a loading message and makes keyPressed ignore keys while assets load or are
 * released. Choosing a team releases resources, stops the loop and hands the display to a
 * BallGameCanvas.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
   /**
    * Transform values in the DirectGraphics set: 8192 and 16384 are the horizontal and vertical
    * flips, and 90, 180 and 270 are the rotations.
    */
   static final int[] rotationTable = new int[]{0, 8192, 16384, 90, 180, 270};
   private Image logoImage = null;
   private Image titleImage = null;
   private int menuIndex = 0;
   /**
    * Static, so it outlives this canvas: a new GameCanvas starts at whatever stage the last one
    * left, and any value other than 1 skips the splash sequence.
    */
   public static byte stage = 1;
   /**
    * Grey level of the title prompt. run moves it by flashStep each tick and reverses at the
    * bounds, so it swings between 140 and 250: it climbs by 10 from 150 to 250, which is above
    * 245, then falls to 140, which is below 150.
    */
   private int flashAlpha = 150;
   private int flashStep = 10;
   /**
    * The label at index 2 is rewritten from soundOn by loadTitle and by the menu toggle. Index 1
    * is skipped in navigation while no saved progress exists.
    */
   private String[] menuItems = new String[]{"\u65b0\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u58f0\u97f3\u5173", "\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"};
   private Actor playerView;
   private Image avatarOne;
   private Image avatarTwo;
   private Image avatarThree;
   private Image bodyImage;
   /**
    * Index 0 to 2 of the player currently shown on the selection screen; it is copied into
    * playerView.type.
    */
   private byte playerIndex;
   private int teamIndex;
   /**
    * Picks are stored one-based so that 0 means not yet chosen; BallGameCanvas receives them minus
    * one.
    */
   private int playerOneChoice;
   private int playerTwoChoice;
   private String promptText = "1.\u9009\u62e9\u8fd9\u4e2a\u7403\u5458\u5417\uff1f";
   private String[] statLabels = new String[]{"\u59d3\u540d:", "\u8bc4\u4ef7:", "\u7279\u6280:"};
   private String[] statValues = new String[]{"", "", ""};
   private String[] teamNames = new String[]{"\u94f6\u8272\u8fd0\u7403\u4eba", "\u5f69\u8272\u8fd0\u7403\u4eba", "NBA \u767d\u91d1", "NBA \u8d85\u8f6f", "\u91d1\u8272\u7ecf\u5178"};
   /**
    * Highest team index the player may start. Teams with a larger index are drawn as ???? and
    * cannot be chosen.
    */
   private byte unlockedTeams = 0;
   public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
   public static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
   private boolean soundOn;
   private boolean musicStarted;
   private Thread gameThread = null;
   private boolean running = true;
   /**
    * Set while assets load or are released; during that time paint shows only the loading text and
    * keyPressed drops keys.
    */
   private boolean loading;

   /**
    * When stage is 1, only the first splash image is loaded here and run loads the rest later;
    * otherwise the title and player assets are loaded here. Stage 7 restores both picks from the
    * arguments. The thread is started last, so run sees the loaded assets.
    */
   public GameCanvas(int unlocked, int playerOne, int playerTwo) {
      if (stage == 1) {
         this.loadLogo();
      } else {
         this.loadTitle();
         this.loadPlayerAssets();
      }

      this.unlockedTeams = (byte)unlocked;
      if (stage == 7) {
         this.playerOneChoice = playerOne;
         this.playerTwoChoice = playerTwo;
      }

      if (this.gameThread == null) {
         this.gameThread = new Thread(this);
         this.gameThread.start();
      }

   }

   /**
    * At stage 1 each splash image is shown for 2 seconds; logoImage is swapped and stage advanced
    * before each repaint, and the menu assets are loaded on reaching stage 4. The loop then runs
    * until running is cleared by exit or by releaseResources.
    */
   public final void run() {
      if (stage == 1) {
         this.repaint();
         // serviceRepaints makes the paint finish before the sleep, so each image stays up for the
         // full delay.
         this.serviceRepaints();

         try {
            Thread.sleep(2000L);
         } catch (Exception ignored) {
         }

         try {
            this.logoImage = null;
            this.logoImage = Image.createImage("/Logo.png");
         } catch (IOException ignored) {
         }

         stage = 2;
         this.repaint();
         this.serviceRepaints();

         try {
            Thread.sleep(2000L);
         } catch (Exception ignored) {
         }

         try {
            this.logoImage = null;
            this.logoImage = Image.createImage("/100.png");
         } catch (IOException ignored) {
         }

         stage = 3;
         this.repaint();
         this.serviceRepaints();

         try {
            Thread.sleep(2000L);
         } catch (Exception ignored) {
         }

         stage = 4;
         this.loadTitle();
         this.loadPlayerAssets();
      }

      while(this.running) {
         // Music starts once after the splash. The next check restarts the same track whenever the
         // player reports it has stopped, which keeps it looping.
         if (!this.musicStarted && this.soundOn && stage != 1) {
            Ball_MIDlet.soundPlayer.play(0);
            this.musicStarted = true;
         }

         if (this.soundOn && SoundPlayer.isStopped()) {
            Ball_MIDlet.soundPlayer.play(0);
         }

         // Only stages 4 and 6 animate: the prompt's brightness and the preview sprite's frame.
         if (stage == 4) {
            this.flashAlpha += this.flashStep;
            if (this.flashAlpha > 245) {
               this.flashStep = -this.flashStep;
            } else if (this.flashAlpha < 150) {
               this.flashStep = -this.flashStep;
            }
         } else if (stage == 6) {
            this.playerView.advanceFrame();
         }

         this.repaint();
         this.serviceRepaints();

         try {
            Thread.sleep(100L);
         } catch (Exception ignored) {
         }
      }

   }

   /**
    * Every stage draws into the 176x208 area centred on (88, 104). Anchor 3 centres both ways, 17
    * centres horizontally at the top, and 20 places the text at its top left.
    */
   protected final void paint(Graphics graphics) {
      if (this.loading) {
         graphics.setColor(0, 0, 0);
         graphics.fillRect(0, 0, 176, 208);
         graphics.setFont(smallFont);
         graphics.setColor(255, 255, 255);
         graphics.drawString("\u8f7d\u5165\u4e2d...", 88, 104, 17);
      } else if (stage == 1) {
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, 0, 176, 208);
         if (this.logoImage != null) {
            graphics.drawImage(this.logoImage, 88, 104, 3);
         }
      } else if (stage == 2) {
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, 0, 176, 208);
         if (this.logoImage != null) {
            graphics.drawImage(this.logoImage, 88, 104, 3);
         }
      } else if (stage == 3) {
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, 0, 176, 208);
         if (this.logoImage != null) {
            graphics.drawImage(this.logoImage, 88, 104, 3);
         }
      } else {
         int index;
         if (stage == 4) {
            if (this.titleImage != null) {
               graphics.drawImage(this.titleImage, 88, 104, 3);
            }

            graphics.setColor(this.flashAlpha, this.flashAlpha, this.flashAlpha);
            graphics.setFont(smallFont);
            graphics.drawString("\u6309\u4efb\u610f\u952e\u5f00\u59cb", 88, 180, 17);
         } else if (stage == 5) {
            graphics.setColor(50, 50, 50);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setColor(5395827);
            graphics.drawLine(0, 82, 176, 82);
            graphics.drawLine(0, 163, 176, 163);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 83, 176, 80);
            graphics.setFont(largeFont);
            graphics.setColor(239, 230, 82);
            graphics.drawString("\u704c\u7bee\u98de\u4eba2VS2", 88, 30, 17);
            graphics.setColor(255, 0, 0);
            // Redrawing the title in red through an 8-pixel-high clip from x 0 to 127 colours only
            // the top band of the yellow text inside that clip.
            graphics.setClip(0, 30, 128, 8);
            graphics.drawString("\u704c\u7bee\u98de\u4eba2VS2", 88, 30, 17);
            graphics.setClip(0, 0, 176, 208);

            for(index = 0; index < this.menuItems.length; ++index) {
               graphics.setFont(smallFont);
               if (this.menuIndex != index) {
                  graphics.setColor(120, 120, 120);
               } else {
                  graphics.setColor(250, 250, 250);
               }

               // Rows sit 16 pixels apart from y 85, so the five items span y 85 to 149, inside
               // the black band from 83 to 162.
               graphics.drawString(this.menuItems[index], 88, 85 + 16 * index, 17);
            }
         } else if (stage == 6) {
            graphics.setColor(50, 50, 50);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setColor(5395827);
            graphics.drawLine(0, 82, 176, 82);
            graphics.drawLine(0, 163, 176, 163);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 83, 176, 80);
            graphics.setFont(largeFont);
            graphics.setColor(239, 230, 82);
            graphics.drawString("\u9009\u62e9\u4eba\u7269", 88, 30, 17);
            graphics.setColor(255, 0, 0);
            graphics.setClip(0, 30, 128, 8);
            graphics.drawString("\u9009\u62e9\u4eba\u7269", 88, 30, 17);
            graphics.setClip(0, 0, 176, 208);
            graphics.setColor(16741681);
            graphics.setFont(smallFont);
            graphics.drawString("\u786e\u5b9a", 15, 165, 17);
            graphics.drawString("\u8fd4\u56de", 163, 165, 17);
            graphics.setColor(255, 255, 255);
            graphics.drawString(this.promptText, 88, 148, 17);
            // The preview and stats show while a pick is still open; once both picks are made only
            // the prompt remains.
            if (this.playerOneChoice == 0 || this.playerTwoChoice == 0) {
               this.playerView.drawPreview(graphics, this.bodyImage, this.avatarOne, this.avatarTwo, this.avatarThree);

               for(index = 0; index < this.statLabels.length; ++index) {
                  graphics.setFont(smallFont);
                  graphics.setColor(250, 250, 250);
                  graphics.drawString(this.statLabels[index], 60, 90 + 16 * index, 20);
               }

               for(index = 0; index < this.statValues.length; ++index) {
                  graphics.setFont(smallFont);
                  graphics.setColor(250, 250, 250);
                  graphics.drawString(this.statValues[index], 90, 90 + 16 * index, 20);
               }
            }
         } else if (stage == 7) {
            graphics.setColor(50, 50, 50);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setColor(5395827);
            graphics.drawLine(0, 82, 176, 82);
            graphics.drawLine(0, 163, 176, 163);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 83, 176, 80);
            graphics.setFont(largeFont);
            graphics.setColor(239, 230, 82);
            graphics.drawString("\u9009\u62e9\u6311\u6218\u961f\u4f0d", 88, 30, 17);
            graphics.setColor(255, 0, 0);
            graphics.setClip(0, 30, 128, 8);
            graphics.drawString("\u9009\u62e9\u6311\u6218\u961f\u4f0d", 88, 30, 17);
            graphics.setClip(0, 0, 176, 208);
            graphics.setColor(16741681);
            graphics.setFont(smallFont);
            graphics.drawString("\u786e\u5b9a", 15, 165, 17);

            for(index = 0; index < this.teamNames.length; ++index) {
               graphics.setFont(smallFont);
               if (this.teamIndex != index) {
                  graphics.setColor(120, 120, 120);
               } else {
                  graphics.setColor(250, 250, 250);
               }

               // teams beyond the unlocked count are hidden
               if (index <= this.unlockedTeams) {
                  graphics.drawString(this.teamNames[index], 88, 88 + 16 * index, 17);
               } else {
                  graphics.drawString("????", 88, 88 + 16 * index, 17);
               }
            }
         }
      }

   }

   private void loadLogo() {
      this.loading = true;

      try {
         // If the load fails, logoImage stays null and paint draws only the white background.
         this.logoImage = Image.createImage("/128x128_m.png");
      } catch (IOException ignored) {
      }

      this.loading = false;
   }

   private void loadTitle() {
      this.loading = true;
      this.logoImage = null;

      try {
         this.titleImage = Image.createImage("/biaoti.png");
      } catch (IOException ignored) {
      }

      // Sound is on only when loadSound returns 34, the same value the menu toggle saves for on;
      // any other value disables the player.
      if (Ball_MIDlet.instance.loadSound() == 34) {
         this.soundOn = true;
      } else {
         Ball_MIDlet.soundPlayer.disable();
         this.soundOn = false;
      }

      if (this.soundOn) {
         this.menuItems[2] = "\u58f0\u97f3\u5f00";
      } else {
         this.menuItems[2] = "\u58f0\u97f3\u5173";
      }

      this.loading = false;
   }

   private void loadPlayerAssets() {
      this.loading = true;
      // The Actor is the animated preview on the selection screen. The head and body images come
      // from the data.lib archive through Sprites.loadImage; a failure stops the loads, leaving
      // that image and the later ones null.
      this.playerView = new Actor((byte)0, false, (byte)0, 33, 125, 0, (byte)3, false);

      try {
         this.avatarOne = Sprites.loadImage("/tou1.png", "data.lib");
         this.avatarTwo = Sprites.loadImage("/tou2.png", "data.lib");
         this.avatarThree = Sprites.loadImage("/tou3.png", "data.lib");
         this.bodyImage = Sprites.loadImage("/renwu1.png", "data.lib");
      } catch (Exception ignored) {
      }

      this.loading = false;
   }

   // Draws one frame of a horizontal sprite strip; with a transform the frame index is mirrored.
   public static final synchronized void drawFrame(int frame, int x, int y, int width, int height, Image image, DirectGraphics directGraphics, Graphics graphics, int transform) {
      // Frames at x 176 or beyond are skipped. The clip is a width by height window whose bottom
      // centre is (x, y), and the strip is shifted left by frame * width so only that frame falls
      // inside it. Example: with width 20 on a 100-wide strip, a transform turns frame 1 into 5 -
      // 2 = 3; at x 50 the clip starts at 40 and the strip is drawn at -20.
      if (x < 176) {
         graphics.setClip(x - width / 2, y - height, width, height);
         if (transform != 0) {
            frame = image.getWidth() / width - (frame + 1);
         }

         directGraphics.drawImage(image, x - width / 2 - frame * width, y - height, 20, transform);
         // Restores the full-screen clip that later drawing expects.
         graphics.setClip(0, 0, 176, 208);
      }
   }

   /**
    * Key code -6 is treated as FIRE whatever game action it maps to. At stage 4 any key opens the
    * menu. Stage 6 reads raw key codes, while stages 5 and 7 use game actions.
    */
   public final void keyPressed(int keyCode) {
      if (!this.loading) {
         int action = this.getGameAction(keyCode);
         if (keyCode == -6) {
            action = FIRE;
         }

         if (stage == 4) {
            stage = 5;
         } else {
            if (stage == 5) {
               switch(action) {
               case UP:
               case LEFT:
                  --this.menuIndex;
                  // Refreshes savedUnlocked so the continue entry (index 1) is skipped while it is 0.
                  // Moving up from 2 lands on 0, and moving down from 0 lands on 2.
                  Ball_MIDlet.instance.loadState();
                  if (Ball_MIDlet.savedUnlocked == 0 && this.menuIndex == 1) {
                     --this.menuIndex;
                  }

                  if (this.menuIndex < 0) {
                     this.menuIndex = this.menuItems.length - 1;
                  }
                  break;
               case RIGHT:
               case DOWN:
                  ++this.menuIndex;
                  Ball_MIDlet.instance.loadState();
                  if (Ball_MIDlet.savedUnlocked == 0 && this.menuIndex == 1) {
                     ++this.menuIndex;
                  }

                  this.menuIndex %= this.menuItems.length;
                  break;
               case FIRE:
                  switch(this.menuIndex) {
                  case 0:
                     stage = 6;
                     this.updatePlayerLabels();
                     return;
                  case 1:
                     stage = 7;
                     // Continue: the saved unlocked count and both saved picks go straight to team
                     // selection, skipping player choice.
                     Ball_MIDlet.instance.loadState();
                     this.unlockedTeams = Ball_MIDlet.savedUnlocked;
                     this.playerOneChoice = Ball_MIDlet.savedFirstPick;
                     this.playerTwoChoice = Ball_MIDlet.savedSecondPick;
                     return;
                  case 2:
                     this.soundOn = !this.soundOn;
                     if (this.soundOn) {
                        this.menuItems[2] = "\u58f0\u97f3\u5f00";
                     } else {
                        this.menuItems[2] = "\u58f0\u97f3\u5173";
                     }

                     // Turning sound on stops any playing sound before enabling the player and
                     // restarting track 0. The choice is saved as 34 for on and 0 for off.
                     // Exceptions from the player or from storage are swallowed, and the label
                     // stays flipped.
                     try {
                        if (this.soundOn) {
                           SoundPlayer.stopSound();
                           Ball_MIDlet.soundPlayer.enable();
                           Ball_MIDlet.soundPlayer.play(0);
                           Ball_MIDlet.instance.saveSound((byte)34);
                        } else {
                           Ball_MIDlet.soundPlayer.disable();
                           Ball_MIDlet.instance.saveSound((byte)0);
                        }
                     } catch (Exception ignored) {
                     }
                     break;
                  case 3:
                     // HelpCanvas receives this canvas, and this canvas's thread keeps running in
                     // the meantime.
                     Display.getDisplay(Ball_MIDlet.instance).setCurrent(new HelpCanvas(this));
                     break;
                  case 4:
                     // Clearing running ends the run loop before the MIDlet exits.
                     this.running = false;
                     Ball_MIDlet.exitApp();
                     return;
                  }
               }

               this.repaint();
            } else {
               if (stage == 6) {
                  switch(keyCode) {
                  // Key -7 undoes the most recent pick, the second before the first; with no picks
                  // made it returns to the menu.
                  case -7:
                     if (this.playerTwoChoice != 0) {
                        this.playerTwoChoice = 0;
                        this.promptText = "2.\u9009\u62e9\u8fd9\u4e2a\u7403\u5458\u5417\uff1f";
                        break;
                     }

                     if (this.playerOneChoice != 0) {
                        this.playerOneChoice = 0;
                        this.promptText = "1.\u9009\u62e9\u8fd9\u4e2a\u7403\u5458\u5417\uff1f";
                        break;
                     }

                     if (this.playerOneChoice == 0) {
                        stage = 5;
                     }
                     break;
                  case -6:
                     // After the first pick the view moves to the next player not yet taken.
                     // Example: confirming index 0 sets playerOneChoice to 1 and moves the view to
                     // index 1.
                     if (this.playerOneChoice == 0) {
                        this.playerOneChoice = this.playerIndex + 1;
                        ++this.playerIndex;
                        this.playerIndex %= 3;

                        while(this.playerIndex == this.playerOneChoice - 1) {
                           ++this.playerIndex;
                           this.playerIndex %= 3;
                        }

                        this.playerView.type = this.playerIndex;
                        this.updatePlayerLabels();
                        this.promptText = "2.\u9009\u62e9\u8fd9\u4e2a\u7403\u5458\u5417\uff1f";
                     } else if (this.playerOneChoice != 0 && this.playerTwoChoice == 0) {
                        // Second pick: the view then moves to the only player left, so picks 1 and
                        // 2 leave index 2, and the prompt changes. A further confirm, once both
                        // picks are set, opens team selection.
                        this.playerTwoChoice = this.playerIndex + 1;
                        ++this.playerIndex;
                        this.playerIndex %= 3;

                        while(true) {
                           if (this.playerIndex != this.playerTwoChoice - 1 && this.playerIndex != this.playerOneChoice - 1) {
                              this.playerView.type = this.playerIndex;
                              this.updatePlayerLabels();
                              this.promptText = "\u6e38\u620f\u662f\u5426\u5f00\u59cb\uff1f";
                              break;
                           }

                           ++this.playerIndex;
                           this.playerIndex %= 3;
                        }
                     } else if (this.playerTwoChoice != 0) {
                        stage = 7;
                     }
                     break;
                  default:
                     break;
                  case -4:
                  case -2:
                     // Browsing works only while the second pick is open, and it steps over the
                     // first pick; the Actor is switched to the new type before the labels
                     // refresh.
                     if (this.playerTwoChoice == 0) {
                        ++this.playerIndex;
                        this.playerIndex %= 3;

                        while(this.playerIndex == this.playerOneChoice - 1) {
                           ++this.playerIndex;
                           this.playerIndex %= 3;
                        }

                        this.playerView.type = this.playerIndex;
                        this.playerView.setType(this.playerView.type, true);
                        this.updatePlayerLabels();
                     }
                     break;
                  case -3:
                  case -1:
                     // Same as the forward case, but it steps down and wraps 0 to 2.
                     if (this.playerTwoChoice == 0) {
                        --this.playerIndex;
                        if (this.playerIndex < 0) {
                           this.playerIndex = 2;
                        }

                        while(this.playerIndex == this.playerOneChoice - 1) {
                           --this.playerIndex;
                           if (this.playerIndex < 0) {
                              this.playerIndex = 2;
                           }
                        }

                        this.playerView.type = this.playerIndex;
                        this.playerView.setType(this.playerView.type, true);
                        this.updatePlayerLabels();
                     }
                  }

                  this.repaint();
                  return;
               }

               if (stage == 7) {
                  switch(action) {
                  case UP:
                  case LEFT:
                     --this.teamIndex;
                     if (this.teamIndex < 0) {
                        this.teamIndex = this.teamNames.length - 1;
                     }
                     break;
                  case RIGHT:
                  case DOWN:
                     ++this.teamIndex;
                     this.teamIndex %= this.teamNames.length;
                     break;
                  case FIRE:
                     // FIRE on a locked team does nothing.
                     if (this.teamIndex > this.unlockedTeams) {
                        return;
                     }

                     // Resources are released before the game canvas is built, which frees the
                     // menu images and stops this thread first.
                     this.releaseResources();
                     boolean lastTeam = false;
                     // lastTeam marks the highest unlocked team.
                     if (this.teamIndex == this.unlockedTeams) {
                        lastTeam = true;
                     }

                     // Team 0 maps to type 3 and team 4 to type 7. The picks are converted back
                     // to zero-based.
                     byte opponentType = (byte)(this.teamIndex + 3);
                     Display.getDisplay(Ball_MIDlet.instance).setCurrent(new BallGameCanvas(opponentType, this.playerOneChoice - 1, this.playerTwoChoice - 1, lastTeam, this.unlockedTeams));
                  }

                  this.repaint();
                  return;
               }
            }

         }
      }
   }

   /**
    * Fills the stat values for player types 0 to 2; any other type keeps the previous values.
    */
   private void updatePlayerLabels() {
      if (this.playerView.type == 0) {
         this.statValues[0] = "\u963f\u5f3a";
         this.statValues[1] = "A";
         this.statValues[2] = "\u704c\u7bee";
      } else if (this.playerView.type == 1) {
         this.statValues[0] = "\u5143\u4ed4";
         this.statValues[1] = "A";
         this.statValues[2] = "\u52a0\u901f";
      } else if (this.playerView.type == 2) {
         this.statValues[0] = "\u6bdb\u54e5";
         this.statValues[1] = "B";
         this.statValues[2] = "\u5fc5\u4e2d";
      }

   }

   /**
    * Paints the loading screen synchronously before dropping everything, and clears running so run
    * exits after its current tick.
    */
   private void releaseResources() {
      this.loading = true;
      this.repaint();
      this.serviceRepaints();
      this.running = false;
      System.gc();
      this.logoImage = null;
      this.titleImage = null;
      this.menuItems = null;
      this.playerView = null;
      this.avatarOne = null;
      this.avatarTwo = null;
      this.avatarThree = null;
      this.bodyImage = null;
      SoundPlayer.stopSound();
   }
}
