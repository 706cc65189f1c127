/*
 * Drives the EntidadesAWT applet from tests as its host and its user would. The constructor turns
 * the name, value pairs into the stub's parameters and shows the applet in a frame. It then runs
 * init through run, the same way every later widget step goes to the event thread. The reading
 * helpers fetch private fields of the applet by reflection. The dialog helpers find the dialog
 * that is showing and read its labels or press its buttons. The failures list is filled by the
 * process-wide default handler and is checked only in close, so a test should end by calling
 * close.
 */
package entidades;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The applet as its host starts it (an AppletStub that answers getParameter, in a shown Frame),
 * and the user's steps on its widgets and dialogs, each run on the event thread.
 */
class Form
{
   final EntidadesAWT applet=new EntidadesAWT();
   final Frame frame=new Frame("Entidades");
   /**
    * A Vector is used because the event thread adds to this list while the test thread reads it in
    * close.
    */
   final java.util.List<Throwable> failures=new java.util.Vector<Throwable>();

   /** Parameters as name, value pairs. */
   Form(String... parameters) throws Exception
   {
      final Map<String, String> values=new HashMap<String, String>();

      // Entries are taken two at a time, so an odd count throws on the last name, and a repeated
      // name keeps its last value. For example, Form("a", "1", "b", "2") gives {a=1, b=2}.
      for (int i=0; i<parameters.length; i+=2)
         values.put(parameters[i], parameters[i+1]);

      // Steps go through invokeLater, which does not pass their exceptions back to the caller.
      // This handler collects them so that close can report them.
      Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
      applet.setStub(new AppletStub()
      {
         public boolean isActive() { return(true); }
         public URL getDocumentBase() { return(null); }
         public URL getCodeBase() { return(null); }
         // The stub answers only from the map, so a parameter that was not given comes back as
         // null.
         public String getParameter(String name) { return(values.get(name)); }
         public AppletContext getAppletContext() { return(null); }
         public void appletResize(int width, int height) { }
      });
      // The applet is added and the frame is shown before init runs. invokeAndWait makes the
      // constructor wait until the frame is visible.
      EventQueue.invokeAndWait(() -> { frame.add(applet); frame.setSize(1000, 720); frame.setVisible(true); });
      // init goes through run so that a modal dialog opened during init does not block the
      // constructor.
      run(() -> { applet.init(); applet.validate(); });
   }

   /** Runs a step on the event thread and returns once it ends or shows a modal dialog. */
   void run(Runnable step) throws Exception
   {
      EventQueue.invokeLater(step);
      // The empty task runs only after the step has ended, or after the step has opened a modal
      // dialog, because that dialog keeps pumping the queue. Calling invokeAndWait on the step
      // itself would block until the dialog closed.
      EventQueue.invokeAndWait(() -> { });
   }

   <T> T get(String name) throws Exception
   {
      // getDeclaredField sees only fields declared in EntidadesAWT itself. A wrong name throws
      // NoSuchFieldException. A wrong type throws ClassCastException where the caller assigns the
      // result.
      Field field=EntidadesAWT.class.getDeclaredField(name);
      field.setAccessible(true);
      return((T)field.get(applet));
   }

   String text(String field) throws Exception
   {
      return(this.<TextField>get(field).getText());
   }

   boolean enabled(String component) throws Exception
   {
      return(this.<Component>get(component).isEnabled());
   }

   /** Sets the text as typed and releases a key, which the applet listens to. */
   void type(String field, String text) throws Exception
   {
      TextField textField=get(field);
      // An empty text sends '\b' as the key character; otherwise the last character is sent. For
      // example, typing "12" sets the text to "12" and releases '2'.
      run(() -> { textField.setText(text); textField.dispatchEvent(new KeyEvent(textField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, text.isEmpty() ? '\b' : text.charAt(text.length()-1))); });
   }

   /** Types every character as a keyboard does: pressed, typed and released. */
   void typeKeys(String field, String keys) throws Exception
   {
      TextField textField=get(field);

      // Each character is its own step, so listeners finish and the queue drains before the next
      // character.
      for (char c : keys.toCharArray())
         run(() ->
         {
            textField.dispatchEvent(new KeyEvent(textField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            textField.dispatchEvent(new KeyEvent(textField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            textField.dispatchEvent(new KeyEvent(textField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, c));
         });
   }

   void press(String button) throws Exception
   {
      Button b=get(button);
      // The command is the button's label, as a click would give.
      run(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
   }

   void choose(String choice, String item) throws Exception
   {
      Choice c=get(choice);
      // The item is selected before the event is dispatched, so a listener that reads the
      // selection sees the new item.
      run(() -> { c.select(item); c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED)); });
   }

   void check(String radio) throws Exception
   {
      Checkbox c=get(radio);
      // The state is set first so that listeners see the box as checked.
      run(() -> { c.setState(true); c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(), ItemEvent.SELECTED)); });
   }

   void selectLine(String list, int index) throws Exception
   {
      List l=get(list);
      // Only the selection changes here; no ItemEvent is dispatched.
      run(() -> l.select(index));
   }

   java.util.List<String> items(String component) throws Exception
   {
      Object c=get(component);

      // Any component that is not a List is cast to Choice, so other types throw
      // ClassCastException.
      if (c instanceof List)
         return(Arrays.asList(((List)c).getItems()));

      String[] items=new String[((Choice)c).getItemCount()];

      for (int i=0; i<items.length; i++)
         items[i]=((Choice)c).getItem(i);

      return(Arrays.asList(items));
   }

   /** The open dialog's message, its lines joined by "\n", or null when none is open. */
   String dialog() throws Exception
   {
      Dialog d=openDialog();

      if (d==null)
         return(null);

      StringBuilder message=new StringBuilder();

      // Component 0 is taken as a container of Labels, one per line. For example, labels "A" and
      // "B" give "A\nB".
      for (Component c : ((Container)d.getComponent(0)).getComponents())
         message.append(message.length()==0 ? "" : "\n").append(((Label)c).getText());

      return(message.toString());
   }

   /** Presses a button of the open dialog and returns the dialog's message. */
   String answer(String button) throws Exception
   {
      // The message is read before any press, because pressing may close the dialog.
      String message=dialog();

      // Component 1 holds the buttons. Every button with the given label is pressed. If none
      // matches, nothing is pressed but the message is still returned.
      for (Component c : ((Container)openDialog().getComponent(1)).getComponents())
      {
         if (((Button)c).getLabel().equals(button))
            run(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, button)));
      }

      return(message);
   }

   private Dialog openDialog() throws Exception
   {
      // Draining the queue first lets a dialog opened by a pending step become visible. The first
      // showing Dialog in getWindows order is returned.
      EventQueue.invokeAndWait(() -> { });

      for (Window w : Window.getWindows())
      {
         if (w instanceof Dialog && w.isShowing())
            return((Dialog)w);
      }

      return(null);
   }

   /** Closes every window; a step that threw on the event thread fails the test here. */
   void close() throws Exception
   {
      EventQueue.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });

      // Only the first failure becomes the cause, and the list is never cleared.
      if (failures.isEmpty()==false)
         throw new AssertionError("thrown on the event thread", failures.get(0));
   }
}
