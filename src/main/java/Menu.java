/*
 * Draws a popup menu and its nested submenus from one string table, and turns key presses into
 * selection commands. Each table row starts with a key followed by labels. The root menu uses key
 * 0; choosing entry i of a menu keyed k opens row k.i as a submenu, or queues the command string
 * k.i when no such row exists. handleKey passes keys down to the open submenu, and render draws
 * the chain of menus side by side and hands any queued command to the BallGameCanvas listener.
 * Style fields set by applyStyle are copied into each submenu when it is created.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Menu {
   private boolean showBorder = true;
   private int borderColor = 4536064;
   private boolean showFill = true;
   private int fillColor = 14399488;
   private int itemWidth = 1;
   private int menuHeight = 1;
   private boolean showSeparators = true;
   private int separatorColor = 4536064;
   private boolean showItemBox = true;
   private int itemBoxColor = 6966786;
   private int itemWidthPx = 1;
   private int itemHeight = 1;
   /**
    * Number of labels in the menu. drawItems resets it from the row it draws, and handleKey uses
    * it to bound the selection.
    */
   private int itemCount = 1;
   private int highlightColor = 65535;
   private int selectedIndex = 0;
   private int textColor = 16777215;
   /**
    * Set by the return key. The owner drops a closed submenu on the next key or render, and a
    * closed root menu reports CLOSE.
    */
   boolean closed = false;
   private int itemGap = 0;
   private Menu submenu;
   private boolean isSubmenu;
   private int scrollX = 0;
   private int scrollY = 0;
   private boolean scrolling = false;
   private int scrollOffsetX = 0;
   /**
    * Vertical scroll offset, zero or negative; minus its value divided by itemHeight gives the
    * first visible row.
    */
   private int scrollOffsetY = 0;
   /**
    * Large default, so every entry is visible unless setScroll sets a smaller window.
    */
   private int maxVisible = 8388607;
   private String name = "0";
   private String[][] items;
   private String[] currentItems;
   /**
    * Command waiting for render to deliver; takeCommand clears it after reading it.
    */
   private String pendingCommand;
   BallGameCanvas listener;
   private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   /**
    * Key code that closes this menu. The two jump keys move the selection by several entries
    * at once.
    */
   int returnCode = -7;
   private static int jumpBackKey = -3;
   private static int jumpForwardKey = -4;
   /**
    * Width of the widest label in pixels, measured on the first draw and kept for later draws.
    */
   private int cachedMaxWidth = -1;
   private int padding = 10;

   public Menu(String title) {
   }

   /**
    * A submenu shares the owner's table and copies its style. Its label row is looked up from the
    * owner's name and selected index, which is the same key handleKey passes as menuName.
    */
   private Menu(String menuName, Menu owner) {
      this.items = owner.items;
      this.showBorder = owner.showBorder;
      this.showFill = owner.showFill;
      this.showSeparators = owner.showSeparators;
      this.showItemBox = owner.showItemBox;
      this.highlightColor = owner.highlightColor;
      this.itemGap = owner.itemGap;
      this.scrolling = owner.scrolling;
      this.maxVisible = owner.maxVisible;
      this.textColor = owner.textColor;
      this.padding = owner.padding;
      this.name = menuName;
      this.currentItems = owner.findItems((new StringBuffer()).append(owner.name).append(".").append(owner.selectedIndex).toString());
      this.isSubmenu = true;
   }

   /**
    * Also re-resolves the rows of any open submenu chain against the new table. itemCount here is
    * the number of rows minus one, until drawItems sets it from the labels.
    */
   public final void setItems(String[][] entries, int x, int y) {
      this.items = entries;
      this.scrollX = x;
      this.scrollY = y;
      this.currentItems = this.findItems(this.name);
      this.pendingCommand = null;
      this.itemCount = entries.length - 1;

      for(Menu menu = this.submenu; menu != null; menu = menu.submenu) {
         menu.items = entries;
         menu.currentItems = menu.findItems(menu.name);
      }

   }

   /**
    * Resets the scroll position; visible is the number of rows shown at once.
    */
   public final void setScroll(boolean enabled, int visible) {
      this.scrolling = enabled;
      this.scrollOffsetX = 0;
      this.scrollOffsetY = 0;
      this.maxVisible = visible;
   }

   /**
    * Returns the command of the deepest open menu and clears it, so a selection is reported once.
    * A closed root menu with nothing queued reports CLOSE.
    */
   private String takeCommand() {
      if (this.submenu != null && !this.submenu.closed) {
         return this.submenu.takeCommand();
      } else {
         if (this.closed && !this.isSubmenu && this.pendingCommand == null) {
            this.pendingCommand = "CLOSE";
         }

         String command = this.pendingCommand;
         this.pendingCommand = null;
         return command;
      }
   }

   // Entries are rows whose first element is the menu key and the rest are the item labels.
   private String[] findItems(String key) {
      // Null rows, null keys and rows without a label are skipped; the first match wins, and null
      // means no such menu.
      if (this.items != null) {
         for(int index = 0; index < this.items.length; ++index) {
            if (this.items[index] != null && this.items[index].length > 1 && this.items[index][0] != null && this.items[index][0].compareTo(key) == 0) {
               return this.items[index];
            }
         }
      }

      return null;
   }

   private void drawBox(Graphics graphics, int x, int y, int width, int height, int color, boolean filled) {
      graphics.setColor(color);
      if (filled) {
         // Corners use a 6 by 6 arc.
         graphics.fillRoundRect(x, y, width, height, 6, 6);
      } else {
         graphics.drawRoundRect(x, y, width, height, 6, 6);
      }

   }

   private void drawItems(Graphics graphics, String[] entries, int x, int y) {
      // Nothing is drawn for a null row or for a row with no labels.
      if (entries != null && entries.length >= 2) {
         int count = entries.length - 1;
         this.itemCount = count;
         Font currentFont = graphics.getFont();
         int width;
         // The key at index 0 is measured too. The width starts at 4, and a widest width above 20
         // loses 2 pixels: 50 gives 48, so itemWidthPx is 58 and itemWidth is 62.
         if (this.cachedMaxWidth == -1) {
            this.cachedMaxWidth = 4;

            for(int index = entries.length - 1; index >= 0; --index) {
               if (entries[index] != null && (width = currentFont.stringWidth(entries[index])) > this.cachedMaxWidth) {
                  this.cachedMaxWidth = width;
               }
            }

            if (this.cachedMaxWidth > 20) {
               this.cachedMaxWidth -= 2;
            }
         }

         this.itemHeight = this.padding + 4;
         this.itemWidthPx = this.cachedMaxWidth + 10;
         graphics.translate(x, y);
         int visible = count;
         if (this.scrolling && count > this.maxVisible) {
            visible = this.maxVisible;
         }

         this.itemWidth = this.itemWidthPx + 4;
         // With padding 10 (itemHeight 14), a gap of 1 and 3 visible rows, the menu is 14*3 + 2 +
         // 6 = 50 pixels high.
         this.menuHeight = this.itemHeight * visible + (visible - 1) * this.itemGap + 6;
         if (this.showFill) {
            this.drawBox(graphics, 0, 0, this.itemWidth - 1, this.menuHeight - 1, this.fillColor, true);
         }

         if (this.showBorder) {
            this.drawBox(graphics, 0, 0, this.itemWidth - 1, this.menuHeight - 2, this.borderColor, false);
         }

         // Example: an offset of -28 with itemHeight 14 makes row 2 the first drawn; the loop
         // stops after maxVisible rows or at the last label.
         int first = -(this.scrollOffsetY / this.itemHeight);
         if (first < 0) {
            first = 0;
         }

         int last = first + this.maxVisible;
         if (last > this.itemCount) {
            last = this.itemCount;
         }

         if (this.scrolling) {
            graphics.translate(this.scrollOffsetX, this.scrollOffsetY);
         }

         for(int index = first; index < last; ++index) {
            if (this.showItemBox) {
               // The top margin is half the space left after the rows, e.g. (50 - 42 - 2 + 1) / 2
               // = 3.
               this.drawBox(graphics, (this.itemWidth - this.itemWidthPx + 1) / 2 + 1, (this.menuHeight - this.itemHeight * visible - (visible - 1) * this.itemGap + 1) / 2 + 1 + index * this.itemHeight + index * this.itemGap, this.itemWidthPx - 2, this.itemHeight - 2, this.itemBoxColor, true);
            }

            String label;
            // A null label ends the list early.
            if ((label = entries[index + 1]) == null) {
               break;
            }

            if (index == this.selectedIndex) {
               graphics.setColor(this.highlightColor);
            } else {
               graphics.setColor(this.textColor);
            }

            // Labels that start with this character and are longer than three characters are cut
            // to their first three.
            if (label.startsWith("无") && label.length() > 3) {
               label = label.substring(0, 3);
            }

            graphics.drawString(label, (this.itemWidth + 1) / 2, (this.menuHeight - this.itemHeight * visible - (visible - 1) * this.itemGap + 1) / 2 + index * this.itemHeight + index * this.itemGap + 1, 17);
            if (this.showSeparators) {
               this.drawBox(graphics, (this.itemWidth - this.itemWidthPx + 1) / 2, (this.menuHeight - this.itemHeight * visible - (visible - 1) * this.itemGap + 1) / 2 + index * this.itemHeight + index * this.itemGap, this.itemWidthPx - 1, this.itemHeight - 1, this.separatorColor, false);
            }
         }

         if (this.scrolling) {
            graphics.translate(-this.scrollOffsetX, -this.scrollOffsetY);
         }

         graphics.translate(-x, -y);
      }
   }

   /**
    * Keys -5, KEY_NUM5 and -6 select the entry: if a row named name.index exists it opens as a
    * submenu, otherwise that same string is queued as the command. Keys -2 and KEY_NUM8 move down;
    * -1 and KEY_NUM2 move up.
    */
   public final synchronized void handleKey(int keyCode) {
      int index = this.selectedIndex;
      if (this.submenu != null && this.submenu.closed) {
         this.submenu = null;
      }

      if (this.submenu != null) {
         this.submenu.handleKey(keyCode);
      } else {
         // the side keys jump five entries at a time
         int steps = 5;
         int direction = 0;
         if (keyCode == jumpForwardKey) {
            direction = 1;
         } else if (keyCode == jumpBackKey) {
            direction = -1;
         } else {
            steps = 1;
            switch(keyCode) {
            case -5:
            case Canvas.KEY_NUM5:
            case -6:
               String key = (new StringBuffer()).append(this.name).append(".").append(index).toString();
               if (this.findItems(key) != null) {
                  this.submenu = new Menu(key, this);
               }

               if (this.submenu == null) {
                  this.pendingCommand = (new StringBuffer()).append(this.name).append(".").append(index).toString();
                  return;
               }
               break;
            default:
               if (keyCode == this.returnCode) {
                  this.closed = true;
               }
               break;
            case -2:
            case Canvas.KEY_NUM8:
               ++index;
               break;
            case -1:
            case Canvas.KEY_NUM2:
               --index;
            }
         }

         // Each pass stores the index before adding the direction, so a forward jump from entry
         // 0 ends on entry 4. When scrolling, the index is clamped and the window moves one row at
         // its edges, with the offset never above 0. Otherwise the index wraps around.
         while(steps-- > 0) {
            if (this.scrolling) {
               if (index < 0) {
                  index = 0;
               } else if (index >= this.itemCount) {
                  index = this.itemCount - 1;
               }

               // Example with maxVisible 4, itemHeight 14 and gap 0: reaching index 3 at offset 0
               // moves the offset to -14, and returning to index 1 at -14 moves it back to 0.
               if (index != this.itemCount - 1 && index == this.maxVisible - this.scrollOffsetY / this.itemHeight - 1) {
                  this.scrollOffsetY -= this.itemHeight + this.itemGap;
               } else if (index != 0 && index == -this.scrollOffsetY / this.itemHeight) {
                  this.scrollOffsetY += this.itemHeight + this.itemGap;
               }

               if (this.scrollOffsetY > 0) {
                  this.scrollOffsetY = 0;
               }
            }

            if (index < 0) {
               index = this.itemCount - 1;
            }

            if (index >= this.itemCount) {
               index = 0;
            }

            this.selectedIndex = index;
            index += direction;
         }

      }
   }

   /**
    * Drawing happens before the command is taken, so the frame that queued it still shows the
    * menu.
    */
   public final void render(Graphics graphics) {
      if (this.submenu != null && this.submenu.closed) {
         this.submenu = null;
      }

      graphics.setFont(this.font);
      this.drawMenuAt(graphics, this.scrollX, this.scrollY);
      String command = this.takeCommand();
      if (this.listener != null && command != null) {
         this.listener.menuSelected(this, command);
      }

   }

   private void drawMenuAt(Graphics graphics, int x, int y) {
      // Keeps the right edge inside the 176-pixel width.
      if (x + this.itemWidth > 176) {
         x = 176 - this.itemWidth;
      }

      if (y + this.menuHeight > 176) {
         y = 208 - this.menuHeight;
      }

      if (!this.closed) {
         this.drawItems(graphics, this.currentItems, x, y);
      }

      if (this.submenu != null) {
         // The submenu opens to the right, overlapping by one pixel, level with the selected row.
         this.submenu.drawMenuAt(graphics, x - 1 + this.itemWidth, y + this.selectedIndex * this.itemHeight + this.selectedIndex * this.itemGap);
      }

   }

   /**
    * Labels sit one place after the key, so selectedIndex 0 reads element 1. An index out of
    * range, or no row at all, gives null.
    */
   public final String getSelectedItem() {
      if (this.submenu != null) {
         return this.submenu.getSelectedItem();
      } else {
         return this.currentItems != null && this.selectedIndex + 1 < this.currentItems.length ? this.currentItems[this.selectedIndex + 1] : null;
      }
   }

   /**
    * Style -1 hides all boxes and lines and changes the text colours; style 0 sets a one-pixel
    * gap; other values change nothing. Submenus created later copy these settings.
    */
   public final void applyStyle(int style, int option) {
      switch(style) {
      case -1:
         this.showFill = false;
         this.showBorder = false;
         this.showItemBox = false;
         this.showSeparators = false;
         this.textColor = 65535;
         this.highlightColor = 16773037;
         this.itemGap = 0;
         this.padding = 9;
         break;
      default:
         break;
      case 0:
         this.itemGap = 1;
         this.padding = 10;
      }

   }
}
