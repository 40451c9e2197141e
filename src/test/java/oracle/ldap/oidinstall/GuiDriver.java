/*
 * Runs the assistant on one thread while the main thread works through the steps in order. For
 * each step it polls all showing windows until await finds the step's target. The main loop then
 * types into a text field on the event thread, prints and dismisses an alert, or clicks a button.
 * A title step only waits, so it holds the later steps until the right page is up.
 */
package oracle.ldap.oidinstall;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.ewt.alert.Alert;
import oracle.ewt.wizard.WizardDialog;

/**
 * Test helper run in a child JVM: GuiDriver OIDCA-ARGS -- STEPS. Starts OiDCA with the arguments
 * and works its windows as a user would, one step at a time: title:TEXT (wait for a window with
 * that title end), field:N=VALUE (the N-th text field of the wizard page), check:TEXT, alert
 * (print its message, click OK), and back, next, finish or cancel (the wizard button of that
 * name). The program ends the JVM with its own exit status; a step that finds nothing to act on
 * within 5 minutes, or a program still running 2 minutes after the last step, ends it with 3.
 */
public class GuiDriver
{
    public static void main(String[] args) throws Exception
    {
        // Without "--", indexOf gives -1 and copyOfRange(args, 0, -1) throws, so the separator is
        // required.
        int dash = Arrays.asList(args).indexOf("--");
        final String[] oidcaArgs = (String[])Arrays.copyOfRange(args, 0, dash);
        new Thread()
        {
            public void run()
            {
                OiDCA.main(oidcaArgs);
            }
        }.start();
        for (int i = dash + 1; i < args.length; i++)
        {
            System.out.println("step " + args[i]);
            // A step with no colon keeps its whole text as both kind and arg, because substring(0)
            // is the full string. "next" gives kind next and arg next; "field:2=5000" gives kind
            // field and arg "2=5000".
            int colon = args[i].indexOf(':');
            String kind = colon < 0 ? args[i] : args[i].substring(0, colon);
            final String arg = args[i].substring(colon + 1);
            final Component c = await(kind, arg);
            // The text is set with invokeAndWait, so it is in place before the next step starts
            // looking.
            if (kind.equals("field"))
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        ((JTextField)c).setText(arg.substring(arg.indexOf('=') + 1));
                    }
                });
            else if (kind.equals("alert"))
            {
                // Prints every label of the alert so tests can look for it after "alert: ".
                Vector all = components((Container)c);
                for (int j = 0; j < all.size(); j++)
                    if (all.elementAt(j) instanceof JLabel)
                        System.out.println("alert: " + ((JLabel)all.elementAt(j)).getText());
                // Then waits for an enabled button in an Alert window and clicks the first one
                // found in component order.
                click((AbstractButton)await("button", ""));
            } else if (!kind.equals("title"))
                click((AbstractButton)c);
        }
        // A program still running after the last step reaches this deadline and ends with status
        // 3.
        Thread.sleep(120000);
        System.out.println("program did not exit");
        System.exit(3);
    }

    /** Clicks later on the event thread, since the click may open a modal dialog. */
    static void click(final AbstractButton b)
    {
        // With invokeAndWait, a doClick that opens a modal dialog would block until the dialog
        // closes, and the main thread must go on to drive that dialog.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                b.doClick();
            }
        });
    }

    /** Waits for a showing window or component that the step acts on. */
    static Component await(String kind, String arg) throws Exception
    {
        // 1500 polls at 200 ms each gives the 5-minute limit.
        for (int t = 0; t < 1500; t++)
        {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
            {
                Window w = windows[i];
                if (!w.isShowing())
                    continue;
                String title = w instanceof Dialog ? ((Dialog)w).getTitle()
                    : w instanceof Frame ? ((Frame)w).getTitle() : null;
                // Since && binds tighter than ||, this reads as (title step and title ends with
                // arg) or (alert step and window is an Alert).
                if (kind.equals("title") && title != null && title.endsWith(arg)
                    || kind.equals("alert") && w instanceof Alert)
                    return w;
                Vector all = components(w);
                Vector fields = new Vector();
                for (int j = 0; j < all.size(); j++)
                {
                    Component c = (Component)all.elementAt(j);
                    if (!c.isShowing() || !c.isEnabled())
                        continue;
                    // Text fields count only in a WizardDialog, and only if showing and enabled.
                    // Each window starts its own count.
                    if (c instanceof JTextField && w instanceof WizardDialog)
                        fields.addElement(c);
                    // A button matches a check step by its exact text, a button step by being in
                    // an Alert, and any other kind by a component name equal to the kind inside a
                    // wizard dialog.
                    if (c instanceof AbstractButton
                        && (kind.equals("check") && arg.equals(((AbstractButton)c).getText())
                        || kind.equals("button") && w instanceof Alert
                        || kind.equals(c.getName()) && w instanceof WizardDialog))
                        return c;
                }
                // For field:2=x, n is 2, and it must be below the number of fields found in this
                // window; every other kind gets -1 and never matches here.
                int n = kind.equals("field") ? Integer.parseInt(arg.substring(0, arg.indexOf('='))) : -1;
                if (n >= 0 && n < fields.size())
                    return (Component)fields.elementAt(n);
            }
            Thread.sleep(200);
        }
        System.out.println("nothing for " + kind + ":" + arg);
        System.exit(3);
        return null;
    }

    /**
     * Depth-first list with each parent before its children; this order fixes the numbers used by
     * field steps.
     */
    static Vector components(Container parent)
    {
        Vector all = new Vector();
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            all.addElement(children[i]);
            if (children[i] instanceof Container)
                all.addAll(components((Container)children[i]));
        }
        return all;
    }
}
