/*
 * Base screen with three soft buttons, left, center and right, along the bottom edge. activate
 * makes it the current screen and deactivates the previous one. handleInput maps keys 5, 12 and
 * 13, or pointer taps found by isPressed, to button presses, and sends them to the soft menu's
 * items while that menu is open. The static sizes are set by initStatics when the class loads,
 * computeButtonHeight can override the height, and clears zeroes them. paint draws the background
 * and then one set of buttons.
 */
package app.ui2;

import javax.microedition.lcdui.Canvas;

public class BaseScreen
{
	/**
	 * Set to the font height plus 8; for example, a height of 16 gives 24.
	 */
	public static int panelWidth;
	public Button leftItem, centerItem, rightItem;
	/**
	 * buttonWidth is 70 times the scale, so a scale of 2 gives 140; hoverIndex is -1 when no zone
	 * is hovered.
	 */
	public static int buttonWidth, buttonHeight, hoverIndex;

	/**
	 * Runs initStatics at class load, so Fonts.font must already be set or getHeight fails.
	 */
	static
	{
		Static.regClass( 42 );
		initStatics( );
	}

	/**
	 * The outgoing screen gets deactivate before it is replaced; activating the current screen
	 * again calls deactivate on itself.
	 */
	public void activate( )
	{
		AppState.resetInput( );
		AppState.resetPointer( );
		if ( AppState.currentScreen != null )
			AppState.currentScreen.deactivate( );
		AppState.currentScreen = this;
		( ( Canvas ) ScreenHolder.current ).setFullScreenMode( true );
	}

	public void deactivate( )
	{
	}

	/**
	 * Must run after initStatics, because a later initStatics resets the height to 22.
	 */
	public static void computeButtonHeight( )
	{
		// Overrides the default of 22 set in initStatics.
		if ( AppState.compact )
			buttonHeight = 26;
		else
			buttonHeight = 24;
	}

	public void onKeyPressed( int keyCode )
	{
	}

	public void onPause( )
	{
	}

	/**
	 * Center, left and right are checked in that order, and all three can fire in one call. Each
	 * branch clears its key flag and clickArmed before pressing, so the pointer checks in
	 * isPressed stop matching until the click is armed again.
	 */
	public void handleInput( )
	{
		if ( AppState.keysDown[ 5 ] || isPressed( AppState.currentScreen.centerItem ) )
		{
			AppState.keysDown[ 5 ] = false;
			hoverIndex = -1;
			AppState.clickArmed = false;
			if ( centerItem != null )
				centerItem.press( );
		}

		if ( AppState.keysDown[ 12 ] || isPressed( ( ( BaseScreen ) AppState.currentScreen ).leftItem ) )
		{
			AppState.keysDown[ 12 ] = false;
			hoverIndex = -1;
			AppState.clickArmed = false;
			// While the soft menu is open, the left key acts only on the menu's left item, and
			// does nothing if that item is null.
			if ( SoftMenu.instance( ).menuOpen )
			{
				if ( SoftMenu.instance( ).menuLeft != null )
					SoftMenu.instance( ).menuLeft.press( );
			}
			else if ( leftItem != null )
				leftItem.press( );
		}

		if ( AppState.keysDown[ 13 ] || isPressed( ( ( BaseScreen ) AppState.currentScreen ).rightItem ) )
		{
			AppState.keysDown[ 13 ] = false;
			hoverIndex = -1;
			AppState.clickArmed = false;
			if ( SoftMenu.instance( ).menuOpen )
			{
				if ( SoftMenu.instance( ).menuRight != null )
					SoftMenu.instance( ).menuRight.press( );
			}
			else if ( rightItem != null )
				rightItem.press( );
		}
	}

	// Soft buttons sit along the bottom edge; hoverIndex is 0 for left, 1 for center, 2 for right
	public static boolean isPressed( Button button )
	{
		// Buttons with a nonzero type and slot answer by isReady. Other buttons are hit-tested
		// against bottom zones that reach 5 px above and below the button. For example, with a
		// height of 320 and a button height of 24, a zone starts at y 291 and is 34 tall.
		// hoverIndex changes whenever the pointer is inside a zone, but true needs pointerDown and
		// clickArmed too.
		if ( button == null )
			return false;
		else if ( button.type != 0 && button.slot != 0 )
			return button.isReady( );
		else
		{
			// With a toolbar, the right zone matches the toolbar's centerItem or the soft menu's
			// right item.
			if ( AppState.toolbar != null )
			{
				if ( ( ( Toolbar ) AppState.toolbar ).centerButton != null )
				{
					if ( AppState.inBounds( ( AppState.screenWidth - buttonWidth ) >> 1, AppState.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10 ) )
					{
						hoverIndex = 1;
						if ( button == ( ( Toolbar ) AppState.toolbar ).centerButton && AppState.pointerDown && AppState.clickArmed )
							return true;
					}
				}

				if ( ( ( Toolbar ) AppState.toolbar ).leftButton != null )
				{
					if ( AppState.inBounds( 0, AppState.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10 ) )
					{
						hoverIndex = 0;
						if ( button == ( ( Toolbar ) AppState.toolbar ).leftButton && AppState.pointerDown && AppState.clickArmed )
							return true;
					}
				}

				if ( AppState.toolbar.centerItem != null )
				{
					if ( AppState.inBounds( AppState.screenWidth - buttonWidth, AppState.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10 ) )
					{
						hoverIndex = 2;
						if ( ( button == AppState.toolbar.centerItem || button == SoftMenu.instance( ).menuRight ) && AppState.pointerDown && AppState.clickArmed )
							return true;
					}
				}
			}
			else
			{
				if ( button == ( ( BaseScreen ) AppState.currentScreen ).leftItem )
				{
					if ( AppState.inBounds( 0, AppState.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10 ) )
					{
						hoverIndex = 0;
						if ( AppState.pointerDown && AppState.clickArmed )
						{
							return true;
						}
					}
				}
				if ( button == ( ( BaseScreen ) AppState.currentScreen ).rightItem )
				{
					if ( AppState.inBounds( AppState.screenWidth - buttonWidth, AppState.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10 ) )
					{
						hoverIndex = 2;
						if ( AppState.pointerDown && AppState.clickArmed )
							return true;
					}
				}
				// A showing popup makes the center zone match any button passed in.
				if ( button == AppState.currentScreen.centerItem || Popup.current != null )
				{
					if ( AppState.inBounds( ( AppState.screenWidth - buttonWidth ) >> 1, AppState.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10 ) )
					{
						hoverIndex = 1;
						if ( AppState.pointerDown && AppState.clickArmed )
							return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Resets translation to the origin and clips to the screen plus one row. The popup wins over
	 * the open menu, and the screen's own buttons are drawn only when there is no toolbar and the
	 * overlay is hidden.
	 */
	public void paint( ProtocolConstants g )
	{
		g.translate( -g.getTranslateX( ), -g.getTranslateY( ) );
		g.clipRect( 0, 0, AppState.screenWidth, AppState.screenHeight + 1 );
		Drawer.drawBackground( g );
		if ( Popup.current != null )
			Drawer.drawButtons( g, null, Popup.current.layout, null );
		else if ( SoftMenu.instance( ).menuOpen )
			Drawer.drawButtons( g, SoftMenu.instance( ).menuLeft, SoftMenu.instance( ).menuCenter, SoftMenu.instance( ).menuRight );
		else if ( AppState.toolbar == null && !AppState.overlay.visible )
			Drawer.drawButtons( g, leftItem, centerItem, rightItem );
	}

	public static void initStatics( )
	{
		panelWidth = Fonts.font.getHeight( ) + 8;
		buttonWidth = 70 * ProtocolConstants.scale;
		buttonHeight = 22;
		hoverIndex = -1;
	}

	/**
	 * Sizes and hit zones stay zero until initStatics runs again.
	 */
	public static void clears( )
	{
		panelWidth = 0;
		buttonWidth = 0;
		buttonHeight = 0;
		// hoverIndex ends at 0 here, not the -1 that initStatics sets.
		hoverIndex = 0;
	}
}
