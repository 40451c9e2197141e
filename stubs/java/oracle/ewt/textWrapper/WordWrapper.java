// Stand-in for the GUI toolkit's word wrapper: breaks text into lines at spaces.
package oracle.ewt.textWrapper;

import java.awt.FontMetrics;
import java.util.StringTokenizer;
import java.util.Vector;

public class WordWrapper
{
    private static WordWrapper wrapper = new WordWrapper();

    public static WordWrapper getTextWrapper()
    {
        return wrapper;
    }

    /**
     * Returns the lines of text no wider than width (a single longer word keeps a line of its
     * own). A newline in the text always starts a line.
     */
    public Vector wrap(String text, FontMetrics fm, int width)
    {
        Vector lines = new Vector();
        StringTokenizer paras = new StringTokenizer(text, "\n");
        while (paras.hasMoreTokens())
        {
            StringTokenizer words = new StringTokenizer(paras.nextToken(), " ");
            String line = "";
            while (words.hasMoreTokens())
            {
                String word = words.nextToken();
                if (line.length() > 0 && fm.stringWidth(line + " " + word) > width)
                {
                    lines.addElement(line);
                    line = word;
                } else
                    line = line.length() > 0 ? line + " " + word : word;
            }
            lines.addElement(line);
        }
        return lines;
    }
}
