package game2;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

public final class TextBoxListener implements CommandListener {
   private ClientFlags screen;
   private final TextBox textBox;

   TextBoxListener(ClientFlags screen, TextBox textBox) {
      this.screen = screen;
      this.textBox = textBox;
   }

   /**
    * Any command closes the box, but only the OK label stores the text; the canvas returns to full
    * screen and is flagged for refresh.
    */
   public final void commandAction(Command command, Displayable displayable) {
      if(command.getLabel().equals(ClientConstants.labelOk)) {
         this.screen.setValue(this.textBox.getString());
      }

      Display.getDisplay(GameMidlet.instance).setCurrent(ScreenHolder.mainCanvas);
      ((Canvas)ScreenHolder.mainCanvas).setFullScreenMode(true);
      this.screen.needsRefresh = true;
   }
}
