// Stand-in for the directory integration engine's AgentThread: runs a profile's agent once.
package oracle.ldap.odip.engine;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.directory.Attribute;

public class AgentThread extends Thread
{
  private Profile prof;

  public AgentThread(Profile p)
  {
    prof = p;
  }

  /**
   * Runs the command of the profile's orclodipagentexecommand, a program path relative to the
   * home in oracle.ldap.odi.ohome followed by its arguments, and waits for it.
   */
  public void run()
  {
    try
    {
      Attribute cmdAttr = prof.attrs.get("orclodipagentexecommand");
      if (cmdAttr == null)
        return;
      Vector cmd = new Vector();
      StringTokenizer st = new StringTokenizer((String)cmdAttr.get());
      while (st.hasMoreTokens())
        cmd.addElement(st.nextToken());
      String prog = (String)cmd.elementAt(0);
      if (!new File(prog).isAbsolute())
        cmd.setElementAt(System.getProperty("oracle.ldap.odi.ohome") + "/" + prog, 0);
      System.out.println("Running agent " + prof.name + ": " + cmd);
      Process p = new ProcessBuilder(cmd).inheritIO().start();
      System.out.println("Agent " + prof.name + " ended with status " + p.waitFor());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
