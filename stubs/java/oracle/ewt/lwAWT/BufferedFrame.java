// Stand-in for the GUI toolkit's double-buffered frame: a Swing frame (Swing buffers by itself).
package oracle.ewt.lwAWT;

import javax.swing.JFrame;

public class BufferedFrame extends JFrame
{
}
