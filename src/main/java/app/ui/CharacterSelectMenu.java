package app.ui;

public final class CharacterSelectMenu extends CommandScreen implements Listener {
   private static CharacterSelectMenu instance;
   /**
    * The default card is 48x85. Screens narrower than 160 px get 32-px cards, and the large layout
    * below replaces all sizes.
    */
   private int cardWidth = 48;
   private int cardHeight = 85;
   private int cardGap;
   private int cardsX;
   private int cardsY;
   public int selected;
   public int[] headIds;
   public int[] bodyIds;
   public int[] legIds;
   public int[] backIds;
   public int[] levels;
   public String[] names;
   public String[] descriptions;
   public byte[] fallbackIds;
   private Button enterButton;
   private int selectDelay;
   public boolean empty = true;
   public static String selectedName;

   static {
      Static.regClass(47);
      initStatics();
   }

   public static CharacterSelectMenu getInstance() {
      if (instance == null) {
         instance = new CharacterSelectMenu();
      }

      return instance;
   }

   public CharacterSelectMenu() {
      if (GameContext.screenWidth < 160) {
         this.cardWidth = 32;
      }

      this.cardGap = 7;
      // Minus binds before the shift, so this is (width - 3 cards) >> 1, minus 5. At width 176: 16
      // - 5 = 11.
      this.cardsX = (GameContext.screenWidth - 3 * this.cardWidth >> 1) - 5;
      this.cardsY = GameContext.screenBottom - (this.cardHeight >> 1) + 10;
      // At width 240: (240 - 222) >> 1 = 9, and the narrow case gives cardsX 3 with 6-px gaps. At
      // width 320 the row starts at 29 with 25-px gaps.
      if (GameContext.largeLayout && GameContext.screenWidth > 200) {
         this.cardWidth = 74;
         this.cardGap = 25;
         this.cardHeight = 110;
         this.cardsX = (GameContext.screenWidth - 3 * this.cardWidth >> 1) - 20;
         this.cardsY = GameContext.screenBottom - (this.cardHeight >> 1);
         if (GameContext.screenWidth < 320) {
            this.cardGap = 6;
            this.cardsX = (GameContext.screenWidth - 3 * this.cardWidth >> 1) - 6;
         }
      }

      super.leftCommand = null;
      this.enterButton = new Button(ClientConstants.enterLabel, this, 1000, null);
      // The center command sends the same 1000 event as Enter. The large layout removes both,
      // leaving touch input and Back.
      super.centerCommand = new Button("", this, 1000, null);
      super.rightCommand = new Button(ClientConstants.backLabel, this, 1001, null);
      super.leftCommand = this.enterButton;
      if (GameContext.largeLayout) {
         super.centerCommand = null;
         super.leftCommand = null;
      }

      if (GameContext.largeLayout && GameContext.screenWidth >= 320) {
         super.rightCommand.x = GameContext.screenWidth / 2 + 88;
         super.rightCommand.y = GameContext.screenHeight - 26;
      }

   }

   private void enterGame() {
      // nothing is selected after a tap outside the cards
      if (this.selected < 0) {
         return;
      }

      // A null name marks an empty slot, which opens the menu instead of entering the game.
      if (this.names[this.selected] != null) {
         selectedName = this.names[this.selected];
         NetworkSender.getInstance().sendNamedAction(this.names[this.selected]);
         GameContext.changeState(ClientConstants.loadingMessage);
         GameContext.loading = true;
      } else {
         Menu.getInstance().show();
      }

   }

   public final void handleSoftKeys() {
      super.handleSoftKeys();
      // Keys 6 and 4 step right and left, wrapping across three slots. From -1, right gives 0 and
      // left gives 2.
      if (GameContext.keys[6]) {
         ++this.selected;
         if (this.selected >= 3) {
            this.selected = 0;
         }
      }

      if (GameContext.keys[4]) {
         --this.selected;
         if (this.selected < 0) {
            this.selected = 2;
         }
      }

      if (GameContext.pointerDown && GameContext.inRegion(this.cardsX, this.cardsY, 3 * (this.cardWidth + this.cardGap), this.cardHeight)) {
         // Each column covers a card plus its trailing gap. With cardsX 11, width 48 and gap 7,
         // pointerX 70 gives 59 / 55 = column 1.
         int column = (GameContext.pointerX - this.cardsX) / (this.cardWidth + this.cardGap);
         if (column > 2) {
            column = 2;
         }

         if (column < 0) {
            column = 0;
         }

         this.selected = column;
      }

      // A release inside the row restarts the 5-tick delay. A release outside sets -1, which
      // cancels any pending entry.
      if (GameContext.pointerReleased) {
         if (GameContext.inRegion(this.cardsX, this.cardsY, 3 * (this.cardWidth + this.cardGap), this.cardHeight)) {
            this.selectDelay = 5;
         } else {
            this.selected = -1;
         }
      }

      // Input is consumed every frame, so one press or release acts only once.
      GameContext.clearPointer();
      GameContext.clearKeys();
   }

   public final void update() {
      // idleTicks wraps back to 100, not 0, after passing 3 × width + 100.
      if (++Player.idleTicks > GameContext.screenWidth * 3 + 100) {
         Player.idleTicks = 100;
      }

      if (this.selectDelay > 0) {
         --this.selectDelay;
         // The game is entered only if a slot is still selected when the delay ends.
         if (this.selectDelay == 0 && this.selected >= 0) {
            this.enterGame();
         }
      }

   }

   public final void show() {
      MapManager.clearMap();
      System.gc();
      super.show();

      // With no named slot, the menu is shown. names must be non-null here.
      for(int i = 0; i < this.names.length; ++i) {
         if (this.names[i] != null) {
            this.empty = false;
            break;
         }
      }

      if (this.empty) {
         Menu.getInstance().show();
      }

   }

   public final void paint(GraphicsContext graphics) {
      GameContext.paintFrame(graphics);

      int slot;
      // Frames get their own pass so no frame is drawn over an avatar.
      for(slot = 0; slot < 3; ++slot) {
         if (this.selected == slot) {
            BarRenderer.drawSelected(this.cardsX + slot * (this.cardWidth + this.cardGap), this.cardsY, this.cardWidth, this.cardHeight, graphics);
         } else {
            BarRenderer.drawNormal(this.cardsX + slot * (this.cardWidth + this.cardGap), this.cardsY, this.cardWidth, this.cardHeight, graphics);
         }

         BarRenderer.drawFrame(this.cardsX + slot * (this.cardWidth + this.cardGap), this.cardsY, this.cardWidth, this.cardHeight, graphics);
      }

      for(slot = 0; slot < 3; ++slot) {
         if (this.names[slot] != null) {
            // Only the head has a fallback. It is used when the parts are missing, number fewer
            // than 8, or any part is not ready.
            Sprite head = Player.sprites[this.headIds[slot]];
            Sprite body = Player.sprites[this.bodyIds[slot]];
            Sprite legs = Player.sprites[this.legIds[slot]];
            Sprite back = Player.sprites[this.backIds[slot]];
            // use the default head while its tiles are not ready
            if (head.parts != null && head.parts.length >= 8) {
               for(int part = 0; part < head.parts.length; ++part) {
                  if (head.parts[part] == null || !Tile.isReady(head.parts[part].tile)) {
                     head = GameState2.getLocal().loadSprite(this.fallbackIds[slot]);
                     break;
                  }
               }
            } else {
               head = GameState2.getLocal().loadSprite(this.fallbackIds[slot]);
            }

            int centerX = this.cardsX + slot * (this.cardWidth + this.cardGap) + this.cardWidth / 2;
            int baseY;
            if (GameContext.largeLayout) {
               baseY = this.cardsY + this.cardHeight / 2 - 5;
               // spriteOffsets[0][k] holds the tile index, the x offset and an upward y offset.
               // The back layer is drawn first so the others cover it.
               Tile.drawTile(graphics, back.parts[GameState2.spriteOffsets[0][3][0]].tile, centerX + GameState2.spriteOffsets[0][3][1] + back.parts[GameState2.spriteOffsets[0][3][0]].offsetX, baseY - GameState2.spriteOffsets[0][3][2] + back.parts[GameState2.spriteOffsets[0][3][0]].offsetY, 0, 0);
               Tile.drawTile(graphics, head.parts[GameState2.spriteOffsets[0][0][0]].tile, centerX + GameState2.spriteOffsets[0][0][1] + head.parts[GameState2.spriteOffsets[0][0][0]].offsetX, baseY - GameState2.spriteOffsets[0][0][2] + head.parts[GameState2.spriteOffsets[0][0][0]].offsetY, 0, 0);
               Tile.drawTile(graphics, body.parts[GameState2.spriteOffsets[0][1][0]].tile, centerX + GameState2.spriteOffsets[0][1][1] + body.parts[GameState2.spriteOffsets[0][1][0]].offsetX, baseY - GameState2.spriteOffsets[0][1][2] + body.parts[GameState2.spriteOffsets[0][1][0]].offsetY, 0, 0);
               Tile.drawTile(graphics, legs.parts[GameState2.spriteOffsets[0][2][0]].tile, centerX + GameState2.spriteOffsets[0][2][1] + legs.parts[GameState2.spriteOffsets[0][2][0]].offsetX, baseY - GameState2.spriteOffsets[0][2][2] + legs.parts[GameState2.spriteOffsets[0][2][0]].offsetY, 0, 0);
               // The large layout labels every card. The description is drawn only above 200 px
               // width.
               FontRegistry.nameFont.drawText(graphics, this.names[slot], centerX, this.cardsY + this.cardHeight / 2 + 5, 2);
               FontRegistry.smallFont.drawText(graphics, ClientConstants.statLabels[1] + ": " + this.levels[slot], centerX, this.cardsY + this.cardHeight / 2 + 22, 2);
               if (GameContext.screenWidth > 200) {
                  FontRegistry.smallFont.drawText(graphics, this.descriptions[slot], centerX, this.cardsY + this.cardHeight / 2 + 34, 2);
               }
            } else {
               baseY = this.cardsY + this.cardHeight / 2 + 16;
               Tile.drawTile(graphics, back.parts[GameState2.spriteOffsets[0][3][0]].tile, centerX + GameState2.spriteOffsets[0][3][1] + back.parts[GameState2.spriteOffsets[0][3][0]].offsetX, baseY - GameState2.spriteOffsets[0][3][2] + back.parts[GameState2.spriteOffsets[0][3][0]].offsetY, 0, 0);
               Tile.drawTile(graphics, head.parts[GameState2.spriteOffsets[0][0][0]].tile, centerX + GameState2.spriteOffsets[0][0][1] + head.parts[GameState2.spriteOffsets[0][0][0]].offsetX, baseY - GameState2.spriteOffsets[0][0][2] + head.parts[GameState2.spriteOffsets[0][0][0]].offsetY, 0, 0);
               Tile.drawTile(graphics, body.parts[GameState2.spriteOffsets[0][1][0]].tile, centerX + GameState2.spriteOffsets[0][1][1] + body.parts[GameState2.spriteOffsets[0][1][0]].offsetX, baseY - GameState2.spriteOffsets[0][1][2] + body.parts[GameState2.spriteOffsets[0][1][0]].offsetY, 0, 0);
               Tile.drawTile(graphics, legs.parts[GameState2.spriteOffsets[0][2][0]].tile, centerX + GameState2.spriteOffsets[0][2][1] + legs.parts[GameState2.spriteOffsets[0][2][0]].offsetX, baseY - GameState2.spriteOffsets[0][2][2] + legs.parts[GameState2.spriteOffsets[0][2][0]].offsetY, 0, 0);
               if (this.selected == slot) {
                  // Only the selected slot's details are shown, above the row at cardsY - 45, -28
                  // and -16.
                  FontRegistry.nameFont.drawText(graphics, ClientConstants.statLabels[0] + ": " + this.names[slot], GameContext.textX, this.cardsY - 45, 2);
                  FontRegistry.smallFont.drawText(graphics, ClientConstants.statLabels[1] + ": " + this.levels[slot], GameContext.textX, this.cardsY - 28, 2, FontRegistry.textColor);
                  FontRegistry.smallFont.drawText(graphics, this.descriptions[slot], GameContext.textX, this.cardsY - 16, 2, FontRegistry.textColor);
               }
            }
         }
      }

      super.paint(graphics);
   }

   public final void handleEvent(int event, Object data) {
      switch(event) {
      case 1000:
         // enterGame checks the selection itself, so no guard is needed here.
         this.enterGame();
         break;
      case 1001:
         ConnectionFactory.getInstance().disconnect();
         GameContext.display.refresh();
      }

   }

   public static void initStatics() {
      selectedName = "";
   }

   /**
    * This leaves selectedName null, not the "" that initStatics sets.
    */
   public static void clears() {
      instance = null;
      selectedName = null;
   }
}
