package game2;

/**
 * Picks one of three characters shown side by side. Keys 4 and 6 move the selection and wrap
 * around. A tap selects a box, and a release over the boxes activates it five ticks later.
 */
public final class CharacterSelectScreen extends BaseScreen implements Listener {
   private static CharacterSelectScreen instance;
   private int itemWidth = 48;
   private int itemHeight = 85;
   private int gap;
   private int startX;
   private int startY;
   /**
    * -1 means nothing is selected; a release outside the boxes sets it.
    */
   public int selected;
   /**
    * These arrays are filled from outside and need at least three entries, since paint reads
    * indexes 0 to 2.
    */
   public int[] headIds;
   public int[] bodyIds;
   public int[] legIds;
   public int[] weaponIds;
   public int[] levels;
   public String[] names;
   public String[] descriptions;
   public byte[] iconTypes;
   private Button selectButton;
   private int pendingDelay;
   public boolean noEntries = true;
   public static String selectedName;

   static {
      Static.regClass(47);
      initStatics();
   }

   public static CharacterSelectScreen getInstance() {
      if(instance == null) {
         instance = new CharacterSelectScreen();
      }

      return instance;
   }

   public CharacterSelectScreen() {
      if(GameState.width < 160) {
         this.itemWidth = 32;
      }

      this.gap = 7;
      // Shift binds looser than minus, so this centres the three boxes and then moves 5 px left.
      // For width 176 and itemWidth 48: (176 - 144) / 2 - 5 = 11.
      this.startX = (GameState.width - 3 * this.itemWidth >> 1) - 5;
      this.startY = GameState.centerY - (this.itemHeight >> 1) + 10;
      // Wide high-res screens get bigger boxes. Below width 320 the gap drops to 6 so all three
      // fit. At width 240 startX is 3, and the last box ends at 237.
      if(GameState.highRes && GameState.width > 200) {
         this.itemWidth = 74;
         this.gap = 25;
         this.itemHeight = 110;
         this.startX = (GameState.width - 3 * this.itemWidth >> 1) - 20;
         this.startY = GameState.centerY - (this.itemHeight >> 1);
         if(GameState.width < 320) {
            this.gap = 6;
            this.startX = (GameState.width - 3 * this.itemWidth >> 1) - 6;
         }
      }

      // Order matters: left becomes the select button, and high-res then drops left and right so
      // only the back key remains.
      super.leftButton = null;
      this.selectButton = new Button(ClientConstants.labelConfirm, this, 1000, null);
      // Blank label on the right, but it raises the same event 1000 as select.
      super.rightButton = new Button("", this, 1000, null);
      super.centerButton = new Button(ClientConstants.backLabel, this, 1001, null);
      super.leftButton = this.selectButton;
      if(GameState.highRes) {
         super.rightButton = null;
         super.leftButton = null;
      }

      // From width 320 up, the back key gets a fixed spot 88 px right of centre and 26 px above
      // the bottom.
      if(GameState.highRes && GameState.width >= 320) {
         super.centerButton.x = GameState.width / 2 + 88;
         super.centerButton.y = GameState.height - 26;
      }

   }

   private void activateSelected() {
      // An empty slot returns to the login menu instead of sending anything.
      if(this.names[this.selected] != null) {
         selectedName = this.names[this.selected];
         PacketSender.getInstance().sendChannel(this.names[this.selected]);
         GameState.setStatus(ClientConstants.connectingMsg);
         // Stays true until the map load task clears it.
         GameState.loading = true;
      } else {
         Menu.getInstance().show();
      }
   }

   public final void update() {
      super.update();
      if(GameState.keys[6]) {
         ++this.selected;
         if(this.selected >= 3) {
            this.selected = 0;
         }
      }

      if(GameState.keys[4]) {
         --this.selected;
         if(this.selected < 0) {
            this.selected = 2;
         }
      }

      int column;
      if(GameState.pointerPressed && GameState.hitTest(this.startX, this.startY, 3 * (this.itemWidth + this.gap), this.itemHeight)) {
         // Column comes from the tap's x and is clamped to 0..2, since the hit box includes the
         // trailing gap. With startX 11 and cells of 55, x 130 gives 119 / 55 = 2.
         if((column = (GameState.pointerX - this.startX) / (this.itemWidth + this.gap)) > 2) {
            column = 2;
         }

         if(column < 0) {
            column = 0;
         }

         this.selected = column;
      }

      if(GameState.pointerReleased) {
         if(GameState.hitTest(this.startX, this.startY, 3 * (this.itemWidth + this.gap), this.itemHeight)) {
            // A release only arms a five-tick delay; tick() does the activation.
            this.pendingDelay = 5;
         } else {
            this.selected = -1;
         }
      }

      // Clears keys and pointer so this frame's input is not handled again.
      GameState.endFrame();
      GameState.clearPointer();
   }

   public final void tick() {
      // The shared counter wraps back to 100 once past 3 × width + 100. Width 176 wraps after 628.
      if(++Player.idleTicks > GameState.width * 3 + 100) {
         Player.idleTicks = 100;
      }

      if(this.pendingDelay > 0) {
         --this.pendingDelay;
         // A release outside the boxes during the wait sets selected to -1, which cancels the
         // activation.
         if(this.pendingDelay == 0 && this.selected >= 0) {
            this.activateSelected();
         }
      }

   }

   public final void onEnter() {
      // Map resources are released and garbage collected before the screen is entered.
      MapManager.clear();
      System.gc();
      super.onEnter();

      this.noEntries = true;
      for(int i = 0; i < this.names.length; ++i) {
         if(this.names[i] != null) {
            this.noEntries = false;
            break;
         }
      }

      // With no characters at all, the login menu is shown straight away.
      if(this.noEntries) {
         Menu.getInstance().show();
      }

   }

   public final void paint(ClientConfig g) {
      GameState.drawBackground(g);

      int index;
      for(index = 0; index < 3; ++index) {
         if(this.selected == index) {
            Drawer.drawSelected(this.startX + index * (this.itemWidth + this.gap), this.startY, this.itemWidth, this.itemHeight, g);
         } else {
            Drawer.drawNormal(this.startX + index * (this.itemWidth + this.gap), this.startY, this.itemWidth, this.itemHeight, g);
         }

         Drawer.drawFrame(this.startX + index * (this.itemWidth + this.gap), this.startY, this.itemWidth, this.itemHeight, g);
      }

      for(index = 0; index < 3; ++index) {
         if(this.names[index] != null) {
            Sprite headSprite = Player.sprites[this.headIds[index]];
            Sprite bodySprite = Player.sprites[this.bodyIds[index]];
            Sprite legSprite = Player.sprites[this.legIds[index]];
            Sprite weaponSprite = Player.sprites[this.weaponIds[index]];
            // The head falls back to the sprite for the slot's icon type if it has fewer than 8
            // frames, or any frame is missing or has its image not loaded.
            if(headSprite.frames != null && headSprite.frames.length >= 8) {
               for(int frame = 0; frame < headSprite.frames.length; ++frame) {
                  if(headSprite.frames[frame] == null || !Tile.isLoaded(headSprite.frames[frame].image)) {
                     GameState2.getPosition();
                     headSprite = GameState2.getSprite(this.iconTypes[index]);
                     break;
                  }
               }
            } else {
               GameState2.getPosition();
               headSprite = GameState2.getSprite(this.iconTypes[index]);
            }

            // Horizontal centre of this slot's box.
            int cellX = this.startX + index * (this.itemWidth + this.gap) + this.itemWidth / 2;
            if(!GameState.highRes) {
               // Low-res draws the figure 16 px below the box's middle, with the selected
               // character's name, level and details above the boxes.
               int baseY = this.startY + this.itemHeight / 2 + 16;
               // Drawn weapon, head, body, then legs, so later parts cover earlier ones.
               // frameTable[0][part] holds the frame index, an x offset and a y offset, and the y
               // offset is subtracted.
               Tile.draw(g, weaponSprite.frames[GameState2.frameTable[0][3][0]].image, cellX + GameState2.frameTable[0][3][1] + weaponSprite.frames[GameState2.frameTable[0][3][0]].offsetX, baseY - GameState2.frameTable[0][3][2] + weaponSprite.frames[GameState2.frameTable[0][3][0]].offsetY, 0, 0);
               Tile.draw(g, headSprite.frames[GameState2.frameTable[0][0][0]].image, cellX + GameState2.frameTable[0][0][1] + headSprite.frames[GameState2.frameTable[0][0][0]].offsetX, baseY - GameState2.frameTable[0][0][2] + headSprite.frames[GameState2.frameTable[0][0][0]].offsetY, 0, 0);
               Tile.draw(g, bodySprite.frames[GameState2.frameTable[0][1][0]].image, cellX + GameState2.frameTable[0][1][1] + bodySprite.frames[GameState2.frameTable[0][1][0]].offsetX, baseY - GameState2.frameTable[0][1][2] + bodySprite.frames[GameState2.frameTable[0][1][0]].offsetY, 0, 0);
               Tile.draw(g, legSprite.frames[GameState2.frameTable[0][2][0]].image, cellX + GameState2.frameTable[0][2][1] + legSprite.frames[GameState2.frameTable[0][2][0]].offsetX, baseY - GameState2.frameTable[0][2][2] + legSprite.frames[GameState2.frameTable[0][2][0]].offsetY, 0, 0);
               if(this.selected == index) {
                  Fonts.fontBold.drawText(g, ClientConstants.labels[0] + ": " + this.names[index], GameState.centerX, this.startY - 45, 2);
                  Fonts.fontSmall.drawText(g, ClientConstants.labels[1] + ": " + this.levels[index], GameState.centerX, this.startY - 28, 2, Fonts.textColor);
                  Fonts.fontSmall.drawText(g, this.descriptions[index], GameState.centerX, this.startY - 16, 2, Fonts.textColor);
               }
            } else {
               // High-res draws the figure 5 px above the middle, with name and level inside each
               // box.
               int baseY = this.startY + this.itemHeight / 2 - 5;
               Tile.draw(g, weaponSprite.frames[GameState2.frameTable[0][3][0]].image, cellX + GameState2.frameTable[0][3][1] + weaponSprite.frames[GameState2.frameTable[0][3][0]].offsetX, baseY - GameState2.frameTable[0][3][2] + weaponSprite.frames[GameState2.frameTable[0][3][0]].offsetY, 0, 0);
               Tile.draw(g, headSprite.frames[GameState2.frameTable[0][0][0]].image, cellX + GameState2.frameTable[0][0][1] + headSprite.frames[GameState2.frameTable[0][0][0]].offsetX, baseY - GameState2.frameTable[0][0][2] + headSprite.frames[GameState2.frameTable[0][0][0]].offsetY, 0, 0);
               Tile.draw(g, bodySprite.frames[GameState2.frameTable[0][1][0]].image, cellX + GameState2.frameTable[0][1][1] + bodySprite.frames[GameState2.frameTable[0][1][0]].offsetX, baseY - GameState2.frameTable[0][1][2] + bodySprite.frames[GameState2.frameTable[0][1][0]].offsetY, 0, 0);
               Tile.draw(g, legSprite.frames[GameState2.frameTable[0][2][0]].image, cellX + GameState2.frameTable[0][2][1] + legSprite.frames[GameState2.frameTable[0][2][0]].offsetX, baseY - GameState2.frameTable[0][2][2] + legSprite.frames[GameState2.frameTable[0][2][0]].offsetY, 0, 0);
               Fonts.fontBold.drawText(g, this.names[index], cellX, this.startY + this.itemHeight / 2 + 5, 2);
               Fonts.fontSmall.drawText(g, ClientConstants.labels[1] + ": " + this.levels[index], cellX, this.startY + this.itemHeight / 2 + 22, 2);
               // Details only on screens wider than 200.
               if(GameState.width > 200) {
                  Fonts.fontSmall.drawText(g, this.descriptions[index], cellX, this.startY + this.itemHeight / 2 + 34, 2);
               }
            }
         }
      }

      super.paint(g);
   }

   public final void handleEvent(int eventId, Object data) {
      switch(eventId) {
      case 1000:
         // Ignored while nothing is selected.
         if(this.selected >= 0) {
            this.activateSelected();
         }
         return;
      case 1001:
         // Back disconnects and then refreshes the canvas.
         ConnectionFactory.getInstance().disconnect();
         GameState.canvas.refresh();
         return;
      default:
      }
   }

   public static void initStatics() {
      // Empty until a character is chosen.
      selectedName = "";
   }

   public static void clears() {
      // Dropping the instance makes the next getInstance build a fresh screen.
      instance = null;
      selectedName = null;
   }
}
