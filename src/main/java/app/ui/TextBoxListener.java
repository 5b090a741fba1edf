package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

public final class TextBoxListener implements CommandListener {
   private ClientFlags screen;
   private final TextBox textBox;

   TextBoxListener(ClientFlags screen, TextBox textBox) {
      this.screen = screen;
      this.textBox = textBox;
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command.getLabel().equals(ClientConstants.confirmLabel)) {
         this.screen.setInput(this.textBox.getString());
      }

      Display.getDisplay(GameMidlet.AJ).setCurrent(Display2.canvas);
      ((Canvas)Display2.canvas).setFullScreenMode(true);
      this.screen.needsRefresh = true;
   }
}
