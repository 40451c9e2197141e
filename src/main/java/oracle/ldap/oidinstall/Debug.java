/*
 * Keeps one static log stream and level. init opens the file for appending once, log writes only
 * when the level is above zero, and logAlways writes every time but needs init to have run first.
 */
package oracle.ldap.oidinstall;

import java.io.FileOutputStream;
import java.io.PrintStream;

public class Debug
{
    private static int mDebugLevel = 0;
    private static PrintStream pOut=null;
    public static boolean init(String logFileName, int level)
    {
		if(pOut==null)
		{
			try
			{
				pOut = new PrintStream(new FileOutputStream(logFileName,true));
				mDebugLevel = level;
			}catch(Exception e)
			{
				// On failure output goes to System.out with the level left at 0, so only logAlways
				// prints.
				System.out.println("Debug: Error in Opening Log file : "+logFileName);
				pOut = System.out;
				return false;
			}
		}
		return true;
    }

	public static void log(String message)
	{
	    if (mDebugLevel > 0)
	    {
		pOut.println(message);
	    }
	}
	public static void logAlways(String message)
	{
		pOut.println(message);
	}
	public static void end()
	{
		if(pOut!=null)
			pOut.close();
	}
	public static PrintStream getStream ()
	{
		return pOut;
	}
}
