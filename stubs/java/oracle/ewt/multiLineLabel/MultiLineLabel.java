// Stand-in for the GUI toolkit's multi-line label: a label whose text wraps to its width.
package oracle.ewt.multiLineLabel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JLabel;

import oracle.ewt.textWrapper.WordWrapper;

public class MultiLineLabel extends JLabel
{
    private WordWrapper wrapper;
    private float ratio = 4;

    public MultiLineLabel(WordWrapper wrapper, String text)
    {
        super(text);
        this.wrapper = wrapper;
    }

    /**
     * The preferred size is the narrowest one whose width is at least ratio times its height.
     */
    public void setPreferredAspectRatio(float ratio)
    {
        this.ratio = ratio;
        revalidate();
    }

    public Dimension getPreferredSize()
    {
        FontMetrics fm = getFontMetrics(getFont());
        int width = 100;
        int lines = wrapper.wrap(getText(), fm, width).size();
        while (width < lines * fm.getHeight() * ratio)
        {
            width += 10;
            lines = wrapper.wrap(getText(), fm, width).size();
        }
        return new Dimension(width, lines * fm.getHeight());
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    protected void paintComponent(Graphics g)
    {
        g.setFont(getFont());
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        Vector lines = wrapper.wrap(getText(), fm, getWidth());
        for (int i = 0; i < lines.size(); i++)
            g.drawString((String)lines.elementAt(i), 0, fm.getAscent() + i * fm.getHeight());
    }
}
