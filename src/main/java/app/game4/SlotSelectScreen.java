package app.game4;

/**
 * Singleton screen for three character slots. A null entry in names marks an empty slot.
 */
public final class SlotSelectScreen extends BaseScreen implements Listener {
   private static SlotSelectScreen instance;
   private int itemWidth = 48;
   private int itemHeight = 85;
   private int itemGap;
   private int startX;
   private int startY;
   public int selectedIndex;
   public int[] headIds;
   public int[] bodyIds;
   public int[] legIds;
   public int[] weaponIds;
   public int[] levels;
   public String[] names;
   public String[] descriptions;
   public byte[] iconTypes;
   private Button okButton;
   private int confirmTimer;
   public boolean allEmpty = true;
   public static String selectedName;

   static {
      Static.regClass(47);
      initStatics();
   }

   public static SlotSelectScreen getInstance() {
      if(instance == null) {
         instance = new SlotSelectScreen();
      }

      return instance;
   }

   /**
    * The shift binds weaker than the minus, so the whole free width is halved. At width 240
    * without touch: (240 - 144 >> 1) - 5 = 43. Touch screens wider than 200 recompute the layout
    * with 74-wide cells.
    */
   public SlotSelectScreen() {
      if(GameState.screenWidth < 160) {
         this.itemWidth = 32;
      }

      this.itemGap = 7;
      this.startX = (GameState.screenWidth - 3 * this.itemWidth >> 1) - 5;
      this.startY = GameState.centerY - (this.itemHeight >> 1) + 10;
      if(GameState.touchMode && GameState.screenWidth > 200) {
         this.itemWidth = 74;
         this.itemGap = 25;
         this.itemHeight = 110;
         this.startX = (GameState.screenWidth - 3 * this.itemWidth >> 1) - 20;
         this.startY = GameState.centerY - (this.itemHeight >> 1);
         if(GameState.screenWidth < 320) {
            this.itemGap = 6;
            this.startX = (GameState.screenWidth - 3 * this.itemWidth >> 1) - 6;
         }
      }

      super.leftButton = null;
      this.okButton = new Button(ClientConstants.okLabel, this, 1000, (Object)null);
      super.centerButton = new Button("", this, 1000, (Object)null);
      super.rightButton = new Button(ClientConstants.exitLabel, this, 1001, (Object)null);
      super.leftButton = this.okButton;
      // Touch mode keeps only the exit button, and slots are confirmed by tapping.
      if(GameState.touchMode) {
         super.centerButton = null;
         super.leftButton = null;
      }

      if(GameState.touchMode && GameState.screenWidth >= 320) {
         super.rightButton.x = GameState.screenWidth / 2 + 88;
         super.rightButton.y = GameState.screenHeight - 26;
      }

   }

   /**
    * An empty slot opens the menu instead of sending a name.
    */
   private void confirmSelection() {
      if(this.names[this.selectedIndex] != null) {
         selectedName = this.names[this.selectedIndex];
         PacketSender.getInstance().sendTextCommand(this.names[this.selectedIndex]);
         GameState.setStatus(ClientConstants.loadingStatus);
         GameState.loading = true;
      } else {
         Menu.getInstance().show();
      }

   }

   public final void updateInput() {
      super.updateInput();
      // Keys 6 and 4 step the selection right and left, wrapping within 0..2.
      if(GameState.keys[6]) {
         ++this.selectedIndex;
         if(this.selectedIndex >= 3) {
            this.selectedIndex = 0;
         }
      }

      if(GameState.keys[4]) {
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            this.selectedIndex = 2;
         }
      }

      // The slot comes from the pointer offset divided by the cell pitch. With 48 + 7 = 55, an
      // offset of 120 gives slot 2. The trailing gap lies inside the hit area, so the result is
      // clamped.
      if(GameState.pointerPressed && GameState.contains(this.startX, this.startY, 3 * (this.itemWidth + this.itemGap), this.itemHeight)) {
         int slot;
         if((slot = (GameState.pointerX - this.startX) / (this.itemWidth + this.itemGap)) > 2) {
            slot = 2;
         }

         if(slot < 0) {
            slot = 0;
         }

         this.selectedIndex = slot;
      }

      // A release inside the cells arms a five-tick delay before confirming. A release outside
      // sets the selection to -1, which also cancels that pending confirm.
      if(GameState.pointerReleased) {
         if(GameState.contains(this.startX, this.startY, 3 * (this.itemWidth + this.itemGap), this.itemHeight)) {
            this.confirmTimer = 5;
         } else {
            this.selectedIndex = -1;
         }
      }

      // Keys and pointer are cleared every update so the same input is not handled twice.
      GameState.clearKeys();
      GameState.clearPointer();
   }

   public final void updateTimers() {
      // idleTicks wraps back to 100 once it passes 3 * screenWidth + 100, which is 820 at width
      // 240.
      if(++Player.idleTicks > GameState.screenWidth * 3 + 100) {
         Player.idleTicks = 100;
      }

      if(this.confirmTimer > 0) {
         --this.confirmTimer;
         if(this.confirmTimer == 0 && this.selectedIndex >= 0) {
            this.confirmSelection();
         }
      }

   }

   /**
    * Frees map data and requests garbage collection before the base refresh. If every slot is
    * empty, it goes straight to the menu.
    */
   public final void checkEmptySlots() {
      MapManager.clear();
      System.gc();
      super.checkEmptySlots();

      this.allEmpty = true;
      for(int i = 0; i < this.names.length; ++i) {
         if(this.names[i] != null) {
            this.allEmpty = false;
            break;
         }
      }

      if(this.allEmpty) {
         Menu.getInstance().show();
      }

   }

   public final void paintSlots(ClientConfig g) {
      GameState.drawBase(g);

      int slot;
      for(slot = 0; slot < 3; ++slot) {
         if(this.selectedIndex == slot) {
            Drawer.drawSelected(this.startX + slot * (this.itemWidth + this.itemGap), this.startY, this.itemWidth, this.itemHeight, g);
         } else {
            Drawer.drawUnselected(this.startX + slot * (this.itemWidth + this.itemGap), this.startY, this.itemWidth, this.itemHeight, g);
         }

         Drawer.drawBorder(this.startX + slot * (this.itemWidth + this.itemGap), this.startY, this.itemWidth, this.itemHeight, g);
      }

      for(slot = 0; slot < 3; ++slot) {
         if(this.names[slot] != null) {
            // Only the head sprite is checked below. Body, leg and weapon indices must already
            // point at sprites with usable frames.
            Sprite headSprite = Player.sprites[this.headIds[slot]];
            Sprite bodySprite = Player.sprites[this.bodyIds[slot]];
            Sprite legSprite = Player.sprites[this.legIds[slot]];
            Sprite weaponSprite = Player.sprites[this.weaponIds[slot]];
            // Fall back to the default sprite when the frames are missing or incomplete
            if(headSprite.frames != null && headSprite.frames.length >= 8) {
               for(int j = 0; j < headSprite.frames.length; ++j) {
                  if(headSprite.frames[j] == null || !Tile.isValid(headSprite.frames[j].data)) {
                     headSprite = GameState2.getSprite(this.iconTypes[slot]);
                     break;
                  }
               }
            } else {
               headSprite = GameState2.getSprite(this.iconTypes[slot]);
            }

            int slotCenterX = this.startX + slot * (this.itemWidth + this.itemGap) + this.itemWidth / 2;
            // Without touch, details appear only for the selected slot, centred above the cells.
            // With touch, every slot gets a name and level underneath, and a description only when
            // the width is over 200.
            if(!GameState.touchMode) {
               int baseY = this.startY + this.itemHeight / 2 + 16;
               // Parts are drawn weapon, head, body, leg, so each later part paints over the
               // earlier ones.
               Tile.draw(g, weaponSprite.frames[GameState2.partOffsets[0][3][0]].data, slotCenterX + GameState2.partOffsets[0][3][1] + weaponSprite.frames[GameState2.partOffsets[0][3][0]].offsetX, baseY - GameState2.partOffsets[0][3][2] + weaponSprite.frames[GameState2.partOffsets[0][3][0]].offsetY, 0, 0);
               Tile.draw(g, headSprite.frames[GameState2.partOffsets[0][0][0]].data, slotCenterX + GameState2.partOffsets[0][0][1] + headSprite.frames[GameState2.partOffsets[0][0][0]].offsetX, baseY - GameState2.partOffsets[0][0][2] + headSprite.frames[GameState2.partOffsets[0][0][0]].offsetY, 0, 0);
               Tile.draw(g, bodySprite.frames[GameState2.partOffsets[0][1][0]].data, slotCenterX + GameState2.partOffsets[0][1][1] + bodySprite.frames[GameState2.partOffsets[0][1][0]].offsetX, baseY - GameState2.partOffsets[0][1][2] + bodySprite.frames[GameState2.partOffsets[0][1][0]].offsetY, 0, 0);
               Tile.draw(g, legSprite.frames[GameState2.partOffsets[0][2][0]].data, slotCenterX + GameState2.partOffsets[0][2][1] + legSprite.frames[GameState2.partOffsets[0][2][0]].offsetX, baseY - GameState2.partOffsets[0][2][2] + legSprite.frames[GameState2.partOffsets[0][2][0]].offsetY, 0, 0);
               if(this.selectedIndex == slot) {
                  Fonts.titleFont.drawText(g, ClientConstants.slotLabels[0] + ": " + this.names[slot], GameState.centerX, this.startY - 45, 2);
                  Fonts.smallFont.drawText(g, ClientConstants.slotLabels[1] + ": " + this.levels[slot], GameState.centerX, this.startY - 28, 2, Fonts.textColor);
                  Fonts.smallFont.drawText(g, this.descriptions[slot], GameState.centerX, this.startY - 16, 2, Fonts.textColor);
               }
            } else {
               int baseY = this.startY + this.itemHeight / 2 - 5;
               Tile.draw(g, weaponSprite.frames[GameState2.partOffsets[0][3][0]].data, slotCenterX + GameState2.partOffsets[0][3][1] + weaponSprite.frames[GameState2.partOffsets[0][3][0]].offsetX, baseY - GameState2.partOffsets[0][3][2] + weaponSprite.frames[GameState2.partOffsets[0][3][0]].offsetY, 0, 0);
               Tile.draw(g, headSprite.frames[GameState2.partOffsets[0][0][0]].data, slotCenterX + GameState2.partOffsets[0][0][1] + headSprite.frames[GameState2.partOffsets[0][0][0]].offsetX, baseY - GameState2.partOffsets[0][0][2] + headSprite.frames[GameState2.partOffsets[0][0][0]].offsetY, 0, 0);
               Tile.draw(g, bodySprite.frames[GameState2.partOffsets[0][1][0]].data, slotCenterX + GameState2.partOffsets[0][1][1] + bodySprite.frames[GameState2.partOffsets[0][1][0]].offsetX, baseY - GameState2.partOffsets[0][1][2] + bodySprite.frames[GameState2.partOffsets[0][1][0]].offsetY, 0, 0);
               Tile.draw(g, legSprite.frames[GameState2.partOffsets[0][2][0]].data, slotCenterX + GameState2.partOffsets[0][2][1] + legSprite.frames[GameState2.partOffsets[0][2][0]].offsetX, baseY - GameState2.partOffsets[0][2][2] + legSprite.frames[GameState2.partOffsets[0][2][0]].offsetY, 0, 0);
               Fonts.titleFont.drawText(g, this.names[slot], slotCenterX, this.startY + this.itemHeight / 2 + 5, 2);
               Fonts.smallFont.drawText(g, ClientConstants.slotLabels[1] + ": " + this.levels[slot], slotCenterX, this.startY + this.itemHeight / 2 + 22, 2);
               if(GameState.screenWidth > 200) {
                  Fonts.smallFont.drawText(g, this.descriptions[slot], slotCenterX, this.startY + this.itemHeight / 2 + 34, 2);
               }
            }
         }
      }

      super.paintSlots(g);
   }

   public final void onCommand(int command, Object data) {
      switch(command) {
      case 1000:
         this.confirmSelection();
         return;
      // Closes the connection before quitting. There is no return here, so it falls into the empty
      // default.
      case 1001:
         ConnectionFactory.getInstance().close();
         GameState.host.quit();
      default:
      }
   }

   public static void initStatics() {
      selectedName = "";
   }

   /**
    * Drops the singleton so the next getInstance rebuilds the layout. selectedName stays null
    * until initStatics runs again.
    */
   public static void clears() {
      instance = null;
      selectedName = null;
   }
}
