/*
 * Base screen holding the left, center and right soft-key buttons of the bottom command bar.
 * show() hides the previous GameContext.currentScreen, makes this one current and switches the
 * canvas to full-screen. handleSoftKeys() turns key flags, or pointer hits found by checkHit(),
 * into button activations, and paint() draws the bar. The static sizes set by initStatics() and
 * updateLayout() define the hit areas, and checkHit() writes hitSlot while the pointer is over one
 * of them. When the session's sessionCommands flag is set, the session's left and right commands
 * take the place of this screen's own.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;

public class CommandScreen {
	public Button leftCommand;
	public Button centerCommand;
	public Button rightCommand;
	// hitSlot: -1 none, 0 left, 1 center, 2 right soft key area
	public static int barPadding, buttonWidth, buttonHeight, hitSlot;
    
	public CommandScreen() { }

    public void handleKey(int keyCode) { }
    public void update() { }

    public void show() {
        GameContext.resetInput();
        GameContext.resetPointer();
        if( GameContext.currentScreen != null ) {
        	GameContext.currentScreen.hide();
        }
        GameContext.currentScreen = this;
        ((Canvas)ScreenHolder.canvas).setFullScreenMode( true );
    }

    public void hide() { }
	
    /**
     * Low-res screens get the taller 26 px bar, others 24. Until this runs, buttonHeight keeps the
     * 22 set in initStatics.
     */
    public static void updateLayout() {
        if(GameContext.lowRes) {
            buttonHeight = 26;
        } else {
            buttonHeight = 24;
        }
    }
    
    /**
     * Key flags 5, 12 and 13 drive the center, left and right slots. A slot that fires clears its
     * key flag, hitSlot and actionReady. Because checkHit() needs actionReady, later slots in the
     * same call can then fire only by key. The center slot always activates this screen's own
     * centerCommand. Pointer tests use the current screen's buttons, which may belong to another
     * instance.
     */
    public void handleSoftKeys() {
        if( GameContext.keys[5] || checkHit( ((CommandScreen) GameContext.currentScreen).centerCommand ) ) {
            GameContext.keys[5] = false;
            hitSlot = -1;
            GameContext.actionReady = false;
            if( centerCommand != null ) {
				centerCommand.activate();
            }
        }

        if( GameContext.keys[12] || checkHit( GameContext.currentScreen.leftCommand ) ) {
            GameContext.keys[12] = false;
            hitSlot = -1;
            GameContext.actionReady = false;
            if( Session.current().sessionCommands ) {
                if( Session.current().leftCommand != null ) {
                    Session.current().leftCommand.activate();
                }
            } else if( leftCommand != null ) {
                leftCommand.activate();
            }
        }

        if( GameContext.keys[13] || checkHit( ((CommandScreen) GameContext.currentScreen).rightCommand ) ) {
            GameContext.keys[13] = false;
            hitSlot = -1;
            GameContext.actionReady = false;
            if( Session.current().sessionCommands ) {
                if( Session.current().rightCommand != null ) {
                    Session.current().rightCommand.activate();
                }
            } else if( rightCommand != null ) {
                rightCommand.activate();
            }
        }
    }

    /**
     * Buttons with a nonzero width and height answer from isPressed(). Zero-sized ones are tested
     * against fixed areas buttonWidth wide that run from 5 px above the bar to 5 px past the
     * screen bottom: left at x 0, center at (screenWidth - buttonWidth) >> 1, right at screenWidth
     * - buttonWidth. For example, a 240x320 screen at scale 1 with buttonHeight 24 gives a center
     * area of x 85..155, y 291..325. hitSlot is set whenever the pointer is over an area, but a
     * true result also needs pointerDown and actionReady.
     */
    public static boolean checkHit( Button command ) {
        if( command == null ) {
            return false;
        }

        if( command.width == 0 || command.height == 0 ) {
            // With a menu open, the menu's leftCommand sits in the center area and the ListMenu
            // buttons sit in the side areas. The right area also accepts the session's
            // rightCommand.
            if( GameContext.menu != null ) {
                if( GameContext.menu.leftCommand != null && GameContext.hitTest( (GameContext.screenWidth - buttonWidth) >> 1, GameContext.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10 ) ) {
                    hitSlot = 1;
                    if( command == GameContext.menu.leftCommand && GameContext.pointerDown && GameContext.actionReady ) {
                        return true;
                    }
                }

                if( ((ListMenu)GameContext.menu).leftButton != null && GameContext.hitTest( 0, GameContext.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10 ) ) {
                    hitSlot = 0;
                    if( command == ((ListMenu)GameContext.menu).leftButton && GameContext.pointerDown && GameContext.actionReady ) {
                        return true;
                    }
                }

                if( ((ListMenu)GameContext.menu).rightButton != null && GameContext.hitTest( GameContext.screenWidth - buttonWidth, GameContext.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10 ) ) {
                    hitSlot = 2;
                    if( ( command == ((ListMenu)GameContext.menu).rightButton || command == Session.current().rightCommand ) && GameContext.pointerDown && GameContext.actionReady ) {
                        return true;
                    }
                }
            } else {
                if( command == GameContext.currentScreen.leftCommand && GameContext.hitTest( 0, GameContext.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10 ) ) {
                    hitSlot = 0;
                    if( GameContext.pointerDown && GameContext.actionReady ) {
                        return true;
                    }
                }

                if( command == ((CommandScreen) GameContext.currentScreen).rightCommand && GameContext.hitTest( GameContext.screenWidth - buttonWidth, GameContext.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10 ) ) {
                    hitSlot = 2;
                    if( GameContext.pointerDown && GameContext.actionReady ) {
                        return true;
                    }
                }

                if( ( command == ((CommandScreen) GameContext.currentScreen).centerCommand || Dialog.active != null ) && GameContext.hitTest( (GameContext.screenWidth - buttonWidth) >> 1, GameContext.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10 ) ) {
                    hitSlot = 1;
                    if( GameContext.pointerDown && GameContext.actionReady ) {
                        return true;
                    }
                }
            }
        } else {
            return command.isPressed();
        }
        return false;
    }

    /**
     * Draws in screen coordinates, clipped to the screen plus one row. A Dialog's center button
     * comes first, then session commands; an open menu or a hidden HUD leaves only the background.
     */
    public void paint(GraphicsContext gc) {
        gc.translate(-gc.originX(), -gc.originY());
        gc.clipRect(0, 0, GameContext.screenWidth, GameContext.screenHeight+1);
        BarRenderer.drawBackground(gc);

        if( Dialog.active != null ) {
            BarRenderer.drawBar(gc, null, Dialog.active.centerButton, null);
        } else if( Session.current().sessionCommands ) {
            BarRenderer.drawBar(gc, Session.current().leftCommand, Session.current().centerCommand, Session.current().rightCommand);
        } else if( (GameContext.menu != null) || GameContext.hud.hidden ){
            return;
        } else {
            BarRenderer.drawBar(gc, leftCommand, centerCommand, rightCommand);
        }
    }
    
	static {
		Static.regClass(42);
		initStatics();
	}
	/**
	 * buttonWidth is 70 px per scale unit, so 140 at scale 2.
	 */
	public static void initStatics() { 
	    barPadding = FontRegistry.defaultFont.getHeight() + 8;
	    buttonWidth = (GraphicsContext.scale * 70);
	    buttonHeight = 22;
	    hitSlot = -1;
	}
	/**
	 * hitSlot ends at 0, the left-slot code rather than -1; initStatics() sets it back to -1.
	 */
	public static void clears() {
	    barPadding = 0;
	    buttonWidth = 0;
	    buttonHeight = 0;
	    hitSlot = 0;
	}
}
