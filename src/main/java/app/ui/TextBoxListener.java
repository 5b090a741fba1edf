package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

public final class TextBoxListener implements CommandListener {
   private ClientFlags owner;
   private final TextBox textBox;

   TextBoxListener(ClientFlags owner, TextBox textBox) {
      this.owner = owner;
      this.textBox = textBox;
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command.getLabel().equals(ClientConstants.confirmLabel)) {
         this.owner.setInput(this.textBox.getString());
      }

      Display.getDisplay(GameMidlet.instance).setCurrent(ScreenHolder.canvas);
      ((Canvas)ScreenHolder.canvas).setFullScreenMode(true);
      this.owner.needsRefresh = true;
   }
}
